/*
 * Shows the user's orders with status 10 in a list and lets each one be cancelled or paid. The
 * order query, cancel, pay submit and pay query all go through the base class's net().post with
 * request codes 0 to 3, and success() dispatches on that code. Paying runs in a fixed order. The
 * adapter's payment callback picks the matching row from the last query. showPaySheet then opens a
 * bottom sheet with a 30-minute countdown from that row's create time. The pay button submits the
 * chosen pay type, and the returned pay data goes to UnifyPayPlugin. When the fragment starts
 * again, a pay query decides whether to leave for the full order list.
 */
package com.lanreno.douyanapp.minemodel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderBeanTwo;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.homemodel.bean.PayBean;
import com.lanreno.douyanapp.homemodel.bean.PayMentBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.actity.AllOrderFormActivity;
import com.lanreno.douyanapp.minemodel.adapter.StayPaymentAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stay_Payment_Fragment extends BaseFragment {

    private RecyclerView mStayPaymentRecylerView;
    private PopupWindow popupWindow;
    private View contentView;
    private StayPaymentAdapter stayPaymentAdapter;
    private String token;
    private TextView mTime;
    /**
     * Pay type picked in the sheet: "1" for the WeChat radio, "2" for the Alipay radio, and empty
     * until one is checked. It is not reset by showPaySheet, so a reopened sheet keeps the last
     * choice.
     */
    private String pay = "";
    private OrderBeanTwo orderBeanTwo;
    /**
     * Latest status-10 query result. payment() searches its rows, so it must be loaded before an
     * order can be paid.
     */
    private OrderQueryBean orderQueryBean;
    /**
     * Order being paid. onStart reads it again for the pay status query after the pay app returns.
     */
    private String payOrderId;
    /**
     * Row of the order being paid; it supplies the price and the create time to the sheet and the
     * countdown.
     */
    private OrderQueryBean.RowsBean payRow;


    @Override
    protected void initData() {
        // The token is read before the first query because every request here sends it as the
        // authorization header.
        token = SharedPreUtils.getString(getActivity(), "token");
        OrderQuery();
    }

    @Override
    protected void initView(View view) {
        mStayPaymentRecylerView = get(R.id.stay_payment_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mStayPaymentRecylerView.setLayoutManager(linearLayoutManager);
        stayPaymentAdapter = new StayPaymentAdapter(getActivity());
        mStayPaymentRecylerView.setAdapter(stayPaymentAdapter);
        stayPaymentAdapter.setOnCircleListener(new StayPaymentAdapter.OnCircleListener() {
            @Override
            public void cancel(String orderId) {
                // Nothing is sent until the positive button is pressed; the negative button only
                // closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("取消订单")
                        .setMessage("您确定要取消订单吗？")
                        .setIcon(R.drawable.logo)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HashMap<String, String> values = new HashMap<>();
                                values.put("authorization", token);
                                values.put("Content-Type", "application/json");
                                setHead(values);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("orderId", orderId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                // Request code 1 routes the reply to the cancel branch of
                                // success(), which re-queries the list on error code 0.
                                net(false, false).post(1, "/app/order/cancel", body);
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }

            @Override
            public void payment(String orderId, String orderPrice) {
                payOrderId = orderId;
                // Ids are compared as strings against each row; the last match wins. With no
                // match, payRow keeps its earlier value. Example: orderId "57" matches a row whose
                // getOrderId() is 57.
                for (OrderQueryBean.RowsBean row : orderQueryBean.getRows()) if (orderId.equals("" + row.getOrderId())) payRow = row;
                showPaySheet();
            }
        });
    }

    /**
     * Builds a fresh sheet on each call and replaces the popupWindow and mTime fields, so later
     * code and the countdown act only on the newest sheet.
     */
    public void showPaySheet() {
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_layout, null);
        final RadioGroup radioGroup = contentView.findViewById(R.id.radio_group);
        TextView textView = contentView.findViewById(R.id.text_view_pay_price);
        // The price and the countdown come from the tapped order's row of the latest query.
        textView.setText("￥" + payRow.getOrderPrice());
        mTime = contentView.findViewById(R.id.text_view_time);
        RelativeLayout mLayoutFinish = contentView.findViewById(R.id.relatview_layout_finish);
        // The sheet is full width with its height fitted to its content. It is focusable and
        // outside-touchable, so a tap outside it can dismiss it.
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
        openPopWindow(contentView);
        mLayoutFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.checkbox_wechat) {
                    pay = "1";
                } else if (checkedId == R.id.checkbox_alipay) {
                    pay = "2";
                }

            }
        });
        // Maps the chosen pay type to the payType sent to the server: "1" to wx.appPreOrder and
        // "2" to trade.precreate. With no type chosen, it only shows a toast.
        contentView.findViewById(R.id.button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(pay)) {
                    ToPayFor(payOrderId, "wx.appPreOrder");
                } else if ("2".equals(pay)) {
                    ToPayFor(payOrderId, "trade.precreate");
                } else {
                    toast("请选择支付类型");
                }
            }
        });
        // Fills the label at once, so it does not stay blank for the first second.
        setText();
        // Starts the one-second countdown; a sheet opened again replaces the earlier chain. The
        // label is recomputed from the create time on each tick, so late messages don't make it
        // drift.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * Tick budget of 1800 one-second ticks, which is 30 minutes. It only bounds how long the chain
     * runs, since the label itself is computed from the clock.
     */
    private int time = 60 * 30;
    /**
     * Runs the countdown on the thread that created the fragment. Each message 10 refreshes the
     * label and posts the next one a second later until the budget reaches 0. It then clears all
     * messages and resets the budget to 1800.
     */
    public Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==10){
                if (time>0) {
                    time--;
                    setText();
                    handler.sendEmptyMessageDelayed(10, 1000);
                }else {
                    handler.removeCallbacksAndMessages(null);
                    time = 60 * 30;
                }
            }
        }
    };


    /**
     * Parses the row's create time as yyyy-MM-dd HH:mm:ss and shows what remains of 30 minutes
     * from it. A time in another format only logs the exception and leaves the label as it was.
     */
    private void setText(){
        String createTime = payRow.getCreateTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mTime.setText(timeOperation(simpleDateFormat.parse(createTime), 30));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode==0){
            Gson gson = new Gson();
            // Kept in the field rather than a local because payment() looks up rows in it.
            orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            if (orderQueryBean.getErrorCode() == 0) {
                stayPaymentAdapter.setList(orderQueryBean.getRows());
            } else {
                toast(orderQueryBean.getErrorInfo());
            }
        }else if(requestCode==1){
            Gson gson = new Gson();
            SuccesBean succesBean = gson.fromJson(response, SuccesBean.class);
            if(succesBean.getErrorCode()==0){
                OrderQuery();
            }else {
                toast(succesBean.getErrorInfo());
            }
        }else if(requestCode==2){
            Gson gson = new Gson();
            PayMentBean payMentBean = gson.fromJson(response, PayMentBean.class);
            if (payMentBean.getErrorCode() == 0) {
                // The rows object is a JSON string. It is parsed and serialized again before it
                // goes to the pay plugin, and a malformed one only logs the exception.
                String info = payMentBean.getRowsObject();
                try {
                    GoPayAliPay(new JSONObject(info).toString(), pay == "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toast(payMentBean.getErrorInfo());
            }
            Log.e("pay", response);
        }else if(requestCode==3){
            Log.e("ppp",response);
            Gson gson = new Gson();
            PayBean payBean = gson.fromJson(response, PayBean.class);
            boolean paid = payBean.isRowsObject();
            // On error code 0, both outcomes of the pay status open the full order list, close the
            // sheet and finish the host activity. Only the error path stays on this screen.
            if (payBean.getErrorCode() == 0) {
                if (paid) {
                    startActivity(new Intent(getActivity(), AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    getActivity().finish();
                } else {
                    startActivity(new Intent(getActivity(), AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    getActivity().finish();
                }
            } else {
                toast(payBean.getErrorInfo());
            }
        }
    }

    /**
     * Asks for orders with status 10; request code 0 sends the reply to the branch that refills
     * the adapter.
     */
    public void OrderQuery(){
        HashMap<String, String> values = new HashMap<>();
        values.put("authorization",token);
        values.put("Content-Type","application/json");
        setHead(values);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderStatus",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).post(0, "/app/order/query",body);
    }

    /**
     * Sends the order id as a one-element orderIdList along with the pay type. Request code 2
     * hands the reply's pay data to GoPayAliPay.
     */
    public void ToPayFor(String orderId, String type) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("authorization", token);
        setHead(header);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(orderId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderIdList", jsonArray);
            jsonObject.put("payType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("11115555", jsonObject + "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("hhhhw", jsonObject.toString() + "");
        net(false, false).post(2, "/app/pay/submit", body);
    }

    public  void GoPayAliPay(String info, boolean isWX) {
        // Marks that a pay app is being opened, so onStart runs a single pay query on return.
        isForeground = true;
        UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(getActivity());
        UnifyPayRequest msg = new UnifyPayRequest();
        // Channel "01" goes with isWX true and "02" otherwise; only the WeChat path initializes
        // the plugin with an app id.
        msg.payChannel = isWX ? "01" : "02";
        if(isWX){
            String appId = "YOUR_WECHAT_APP_ID";
            payPlugin.initialize(appId);
        }
        msg.payData = info;
        payPlugin.setListener(new UnifyPayListener() {
            @Override public void onResult(String resultCode, String resultInfo) {
                Log.e("resultInfo",resultInfo);
                // The listener only shows a toast when the result code is not "0000"; the order's
                // paid state is read from the server by PayQuery.
                if (!"0000".equals(resultCode)) {
                    toast(resultInfo);
                }
            }
        });
        Log.e("msg",msg+"");

        payPlugin.sendPayRequest(msg);
    }


    private boolean isForeground = false;

    /**
     * Uses request code 3, so the reply decides in success() whether to leave for the order list.
     */
    public void PayQuery(String orderId) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/json");
        header.put("authorization", token);
        setHead(header);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(orderId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false,false).post(3, "/app/pay/query",body);
    }

    public void openPopWindow(View v) {
        // Anchors the sheet to the bottom of the window holding contentView.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Returns true only when it closed a showing sheet, so a caller can treat the back press as
     * handled; otherwise it returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the countdown no longer touches the sheet's label after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, in addition to the initData call.
        OrderQuery();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isForeground) {
            // The flag is cleared before the query, so the query runs once per pay attempt.
            isForeground = false;
            PayQuery(payOrderId);
        }
    }

    public void payment() {
        // Only logs the remaining time for an order created now, which is a full 29:59.
        Log.e("date", "Date获取当前日期时间" + timeOperation(new Date(System.currentTimeMillis()), 30));
    }

    /**
     * The deadline is date plus the given minutes, minus one second. Example: created at 10:00:00
     * with minute 30 gives 10:29:59; at 10:10:00 that leaves 1199 s, which is 19 min 59 s, printed
     * as 19:59.
     */
    public static String timeOperation(Date date, int minute) {
        long m = date.getTime();
        Date endDate = new Date(m + minute * 60L * 1000L - 1000);
        Date now = new Date(System.currentTimeMillis());
        // Whole seconds, truncated, and 0 once the end has passed. Minutes are not capped at two
        // digits, so 100 minutes or more prints three digits.
        Long secondsLeft = Math.max(0L, (endDate.getTime() - now.getTime()) / 1000);
        Long min = secondsLeft / 60;
        Long sec = secondsLeft % 60;
        return (min < 10 ? "0" + Long.toString(min) : Long.toString(min)) + ":" + (sec < 10 ? "0" + Long.toString(sec) : Long.toString(sec));

    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_payment_fragment;
    }
}
