/*
 * Shows one order fetched by its id and offers the actions that suit the order status passed in
 * the Intent: change address, cancel, delete, confirm receipt, view logistics, contact service and
 * pay. Each request method posts JSON with the cached token as the authorization header and a
 * request code from 0 to 5, and success branches on that code to render the order or handle the
 * reply. Paying runs showPaySheet, then ToPayFor, then GoPayAliPay, which hands off to
 * UnifyPayPlugin; onResume then calls PayQuery once. The detail reply fills rowsObject, which the
 * pay sheet and its once-a-second countdown need.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.PayBean;
import com.lanreno.douyanapp.homemodel.bean.PayMentBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.adapter.OrderDetailsAdapter;
import com.lanreno.douyanapp.minemodel.address.AddresQueryActivity;
import com.lanreno.douyanapp.minemodel.bean.OrderDetailsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//订单明细
public class OrderDetailsActivity extends BaseAppCompatActivity {
    private TextView button_update_address;
    private Button mButtonCancelOrder;
    private Button mButtonPayment;
    private Button mButtonRefund;
    private Button mButtonConfirmreceipt;
    private Button mButtonAnotherList;
    private Button mButtonChecklogistics;
    private Button mButtonEvaluate;
    private Button mButtonDelorder;
    /**
     * One panel per order status; initData makes visible the panel that matches the status
     * received in the Intent.
     */
    private RelativeLayout relatview_layout_cancellation_order;
    private RelativeLayout relatview_layout_shipped;
    private RelativeLayout relatview_layout_tobepaid;
    private RelativeLayout relatview_layout_paid;
    private RelativeLayout relatview_layout_tobeevaluated;
    private RelativeLayout relatview_layout_completed;
    private TextView mOrderDetailsName;
    private TextView mOrderDetailsPhone;
    private TextView mOrderDetailsAddress;
    private TextView mOrderDetailsSumPrice;
    private TextView mOrderDetailsFreightPrice;
    private TextView mOrderDetailsPrice;
    private TextView mOrderDetailsNumber;
    private TextView mOrderDetailsNumberTime;
    private TextView mOrderDetailsShopname;
    /**
     * Null until the detail reply (code 0) arrives. setText and showPaySheet read it, so neither
     * can run before that reply.
     */
    private OrderDetailsBean.RowsObjectBean rowsObject;
    private RecyclerView mrecyclerViewOrderDetails;
    private OrderDetailsAdapter orderDetailsAdapter;
    private String token;  //缓存的 token
    /**
     * Null until the first showPaySheet call. onKeyDown checks for null, while the code 5 reply in
     * success dismisses it directly.
     */
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Empty until a radio option is checked in the pay sheet: "1" for WeChat, "2" for Alipay.
     * Being a field, it keeps its value across sheets.
     */
    private String pay="";
    /**
     * Defaults to -1 when the "order" extra is missing; then no branch in initData matches and the
     * layout's own visibility stays.
     */
    private int orderStatus;
    /**
     * Set by GoPayAliPay just before the payment app is launched and cleared in onResume, so
     * returning to this screen queries the payment result once.
     */
    private boolean isForeground = false;
    private TextView mTime;
    /**
     * Tick budget for the countdown: 1800 ticks at one per second is 30 minutes. It only limits
     * how many ticks run; the shown text comes from the clock. If the sheet opens 10 minutes after
     * the order was created, the display reaches 00:00 after about 20 minutes and then keeps
     * showing 00:00 for the remaining ticks.
     */
    private  int time=1800;
    /**
     * Message 10 is the countdown tick; it reposts itself while time is above zero, so one send
     * starts a chain.
     */
    public Handler handler = new Handler() {// 接收消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    if (time>0) {
                        time--;
                        // The label is recomputed from the current clock each tick, so a late or
                        // delayed message does not make the shown time drift.
                        setText();
                        handler.sendEmptyMessageDelayed(10, 1000);
                    }
                    else {
                        // Clearing all callbacks and messages stops the chain. Resetting time to
                        // 1800 lets the next showPaySheet start a full 30-minute run.
                        handler.removeCallbacksAndMessages(null);//时间结束后关闭定时器
                        time=1800;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Writes the remaining time into mTime, which only exists once showPaySheet has inflated the
     * sheet. A createTime that does not match the pattern leaves the label unchanged and only
     * prints the stack trace.
     */
    private void setText() {
        String startTime=rowsObject.getCreateTime();
        Log.e("def",""+rowsObject.getCreateTime());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        try {
            startDate = df.parse(startTime);
            // The deadline is createTime plus 30 minutes less one second. For an order created at
            // 14:00:00, at 14:29:00 this shows 00:59.
            mTime.setText(timeOperation(startDate,30));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Taken from the "orderId" extra; every request body here and the logistics Intent use it.
     */
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initData() {
        // The token becomes the authorization header of every request this screen sends.
        token = SharedPreUtils.getString(this,"token");
        orderStatus = getIntent().getIntExtra("order", -1);
        orderId = getIntent().getStringExtra("orderId");
        //查详情
        OrderQuery();
        // Status codes map to panels: 10 tobepaid, 20 paid, 30 shipped, 40 tobeevaluated, 50
        // completed, 60 cancellation_order. Only status 10 wires the address change; the other
        // branches hide it along with the cancel and payment buttons.
        if (orderStatus== 10) {
            relatview_layout_tobepaid.setVisibility(View.VISIBLE);
            button_update_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivity.this, AddresQueryActivity.class);
                    intent.putExtra("type",1);
                    // Request code 1001 is matched in onActivityResult, which copies the picked
                    // name, phone and address into the labels.
                    startActivityForResult(intent, 1001);
                }
            });

        } else if (orderStatus == 20) {
            relatview_layout_paid.setVisibility(View.VISIBLE);
            button_update_address.setVisibility(View.GONE);
            mButtonCancelOrder.setVisibility(View.GONE);
            mButtonPayment.setVisibility(View.GONE);
            mButtonConfirmreceipt.setVisibility(View.GONE);
            mButtonAnotherList.setVisibility(View.VISIBLE);
        } else if (orderStatus == 30) {
            relatview_layout_shipped.setVisibility(View.VISIBLE);
            button_update_address.setVisibility(View.GONE);
            mButtonCancelOrder.setVisibility(View.GONE);
            mButtonPayment.setVisibility(View.GONE);
            mButtonConfirmreceipt.setVisibility(View.VISIBLE);
            mButtonChecklogistics.setVisibility(View.VISIBLE);

        } else if (orderStatus== 40) {
            relatview_layout_tobeevaluated.setVisibility(View.VISIBLE);
            button_update_address.setVisibility(View.GONE);
            mButtonCancelOrder.setVisibility(View.GONE);
            mButtonPayment.setVisibility(View.GONE);
            mButtonEvaluate.setVisibility(View.VISIBLE);

        } else if (orderStatus == 50) {
            relatview_layout_completed.setVisibility(View.VISIBLE);
            button_update_address.setVisibility(View.GONE);
            mButtonCancelOrder.setVisibility(View.GONE);
            mButtonPayment.setVisibility(View.GONE);
            mButtonChecklogistics.setVisibility(View.VISIBLE);
            mButtonEvaluate.setVisibility(View.VISIBLE);

        } else if (orderStatus== 60) {
            relatview_layout_cancellation_order.setVisibility(View.VISIBLE);
            button_update_address.setVisibility(View.GONE);
            mButtonCancelOrder.setVisibility(View.GONE);
            mButtonPayment.setVisibility(View.GONE);
            mButtonDelorder.setVisibility(View.VISIBLE);
            mButtonAnotherList.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initView() {
        // Binds every view once, sets up the goods list with a vertical layout manager, and
        // registers one click listener for the ids listed at the end of setOnClick.
        relatview_layout_tobeevaluated = get(R.id.relatview_layout_tobeevaluated);
        button_update_address = get(R.id.button_update_address);
        mButtonCancelOrder = get(R.id.button_order_details_cancel_order);
        mButtonPayment = get(R.id.button_order_details_payment);
        mButtonRefund = get(R.id.button_refund);
        mButtonConfirmreceipt = get(R.id.button_confirmreceipt);
        mButtonAnotherList = get(R.id.button_another_list);
        mButtonChecklogistics = get(R.id.button_checklogistics);
        mButtonEvaluate = get(R.id.button_evaluate);
        mButtonDelorder = get(R.id.button_delorder);
        relatview_layout_cancellation_order = get(R.id.relatview_layout_cancellation_order);
        relatview_layout_shipped = get(R.id.relatview_layout_shipped);
        relatview_layout_tobepaid = get(R.id.relatview_layout_tobepaid);
        relatview_layout_paid = get(R.id.relatview_layout_paid);
        relatview_layout_completed = get(R.id.relatview_layout_completed);
        mOrderDetailsName = get(R.id.text_view_order_details_name);
        mOrderDetailsPhone = get(R.id.text_view_order_details_phone);
        mOrderDetailsAddress = get(R.id.text_view_order_details);
        mOrderDetailsSumPrice = get(R.id.text_view_order_details_sum_price);
        mOrderDetailsFreightPrice = get(R.id.text_view_order_details_freight_price);
        mOrderDetailsPrice = get(R.id.text_view_order_details_price);
        mOrderDetailsNumber = get(R.id.text_view_order_details_number);
        mOrderDetailsNumberTime = get(R.id.text_view_order_details_time);
        mOrderDetailsShopname = get(R.id.text_view_order_details_shopname);
        mrecyclerViewOrderDetails = get(R.id.recyclerView_order_details);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mrecyclerViewOrderDetails.setLayoutManager(mLinearLayoutManager);
        // The adapter starts empty; success fills it with the goods list from the detail reply.
        orderDetailsAdapter = new OrderDetailsAdapter(this);
        mrecyclerViewOrderDetails.setAdapter(orderDetailsAdapter);


        // The listener is attached to the ids passed after it; each branch matches one of them by
        // getId().
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, delete and confirm receipt each ask for confirmation first; only the
                // positive button sends the request, and the negative button does nothing.
                if (v.getId() == R.id.button_order_details_cancel_order) {
                    /*
                    这里是取消订单  同时更新订单状态  弹出对话框
                     */
                    //接口 /app/order/cancel
                    new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("取消订单")//设置对话框标题

                            .setMessage("您确定要取消订单吗？")//设置显示的内容

                            .setIcon(R.drawable.logo)//设置对话框图标

                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        /*
                        取消按钮不做任何处理
                         */
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();

                } else if (v.getId() == R.id.button_delorder) {
                  /*
                    这里是删除订单  同时更新订单状态  弹出对话框
                     */
                    new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("删除订单")//设置对话框标题

                            .setMessage("您确定要删除订单吗？")//设置显示的内容

                            .setIcon(R.drawable.logo)//设置对话框图标

                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delorder();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        /*
                        取消按钮不做任何处理
                         */
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                } else if (v.getId() == R.id.button_confirmreceipt) {

                    /*
                        这里是确认按钮   弹出提示对话框
                     */
                    new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("确认收货")//设置对话框标题

                            .setMessage("您确定要收货吗？收货后不可进行退换")//设置显示的内容

                            .setIcon(R.drawable.logo)//设置对话框图标

                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmreceipt();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        /*
                        取消按钮不做任何处理
                         */
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();

                } else if (v.getId() == R.id.button_checklogistics) {
                    /*
                    这是查看物流的按钮  点击后进入  ChaKanWuLiuActivity.class
                     */
                    Intent intent = new Intent(OrderDetailsActivity.this, ChaKanWuLiuActivity.class);
                    // The order id is sent under the "expressNumber" key.
                    intent.putExtra("expressNumber", orderId);
                    startActivity(intent);


                } else if (v.getId() == R.id.button_order_details_payment) {
                    /*
                    这是支付的按钮
                     */
                    showPaySheet();

                } else if (v.getId() == R.id.linear_layout_one) {
                    /*
                    在线客服
                     */
                    Intent intent = new Intent(OrderDetailsActivity.this, ServiceActivity.class);
                    startActivity(intent);
                } else if (v.getId() == R.id.linear_layout_two) {
                    /*
                    拨打电话   弹出框
                     */

                    new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("联系我们")//设置对话框标题

                            .setMessage("联系电话：0000-00000000").setIcon(R.drawable.call_black)

                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call, so no call permission is needed.
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                            phoneIntent.setData(Uri.parse("tel:" + "0000-00000000"));
                            startActivity(phoneIntent);
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        /*
                        取消按钮不做任何处理
                         */
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                } else if (v.getId() == R.id.button_title_left) {
                    // The title bar's left button simply closes the screen.
                    finish();
                }
            }
        }, R.id.button_title_left, R.id.button_order_details_cancel_order, R.id.button_delorder, R.id.button_confirmreceipt, R.id.button_checklogistics, R.id.button_order_details_payment, R.id.linear_layout_one, R.id.linear_layout_two);
    }

    @Override
    public void success(int code, String res) {
        // Replies are told apart only by the request code: 0 detail, 1 cancel, 2 delete, 3 confirm
        // receipt, 4 pay submit, 5 pay status.
        super.success(code, res);
        if (code == 0) {
            // The parsed row is kept in rowsObject, so the pay sheet shows the same price and
            // creation time as these labels.
            OrderDetailsBean orderDetailsBean = new Gson().fromJson(res, OrderDetailsBean.class);
            rowsObject = orderDetailsBean.getRowsObject();
            mOrderDetailsName.setText(rowsObject.getTakeOverName());
            mOrderDetailsPhone.setText(rowsObject.getTakeOverPhone());
            mOrderDetailsAddress.setText(rowsObject.getHomeAddress());
            // Prices are shown as the server sends them, prefixed with the yuan sign and not
            // reformatted.
            mOrderDetailsSumPrice.setText("￥"+rowsObject.getSumPrice());
            mOrderDetailsFreightPrice.setText("￥"+rowsObject.getFreight());
            mOrderDetailsPrice.setText("￥"+rowsObject.getOrderPrice());
            mOrderDetailsNumber.setText("订单编号：" + rowsObject.getOrderNo());
            mOrderDetailsNumberTime.setText("下单时间："+rowsObject.getCreateTime());
            mOrderDetailsShopname.setText(rowsObject.getShopName());
            // Replaces the adapter's list with this order's goods.
            orderDetailsAdapter.setList(rowsObject.getGoodsList());

        } else if (code == 1) {
            /*
              取消订单后返回
               */
            SuccesBean successBean = new Gson().fromJson(res, SuccesBean.class);
            // Cancel, delete and confirm receipt share one pattern: errorCode 0 closes the screen,
            // any other code shows errorInfo and keeps it open.
            if (successBean.getErrorCode() == 0) {
                finish();
            } else {
                toast(successBean.getErrorInfo());
            }

        } else if (code == 2) {
            /*
              删除订单后返回
               */
            Log.e("dd", res);
            SuccesBean successBean = new Gson().fromJson(res, SuccesBean.class);
            if (successBean.getErrorCode() == 0) {
                finish();
            } else {
                toast(successBean.getErrorInfo());
            }
        } else if (code == 3) {
            /*
              确认收货后返回
               */
            SuccesBean successBean = new Gson().fromJson(res, SuccesBean.class);
            if (successBean.getErrorCode() == 0) {
                finish();
            } else {
                toast(successBean.getErrorInfo());
            }
        } else if (code == 4) {
            /*
              提交提单信息
               */
            PayMentBean bean = new Gson().fromJson(res, PayMentBean.class);
            if (bean.getErrorCode() == 0) {
                // rowsObject of the submit reply is a JSON string. Passing it through JSONObject
                // checks that it is an object; if not, JSONException is caught and no payment
                // starts.
                String payData = bean.getRowsObject();
                try {
                    GoPayAliPay(new JSONObject(payData).toString(),"1" == pay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toast(bean.getErrorInfo());
            }
            Log.e("pay", res);
        } else if (code == 5) {
            /*
               查询订单支付状态
               */
            Log.e("ppp", res);
            PayBean bean = new Gson().fromJson(res, PayBean.class);
            boolean paid = bean.isRowsObject();
            if (bean.getErrorCode() == 0) {
                // Both branches do the same thing: open AllOrderFormActivity, close the popup and
                // finish. popupWindow must already exist, so this reply can only be handled after
                // showPaySheet has run.
                if (!paid){
                    startActivity(new Intent(this,AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    finish();
                }else {
                    startActivity(new Intent(this,AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    finish();
                }

            } else {
                // On a failed query the popup stays open and only errorInfo is shown.
                toast(bean.getErrorInfo());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three labels change here; nothing in this method sends the new address to the
        // server.
        if (requestCode == 1001 && resultCode==RESULT_OK) {
            mOrderDetailsName.setText(data.getStringExtra("name"));
            mOrderDetailsPhone.setText(data.getStringExtra("phone"));
            mOrderDetailsAddress.setText(data.getStringExtra("homeAddress"));

        }
    }

    /*
    查看订单详情
     */
    public void OrderQuery() {
        // Every request method repeats these two headers through setHead before calling net, so
        // the token is sent with each call.
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 0: the reply fills the labels and rowsObject in success.
        net(false, false).post(0, "/app/order/detail", body);

    }

    /*
   取消订单
    */
    /*
    Post请求
     */
    public void cancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 1: on errorCode 0 success closes the screen.
        net(false, false).post(1, "/app/order/cancel", body);


    }

    /*
   删除订单
    */

    /*
    post请求
     */
    public void delorder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 2: on errorCode 0 success closes the screen.
        net(false, false).post(2, "/app/order/delete", body);


    }


    /*
  确认收货
   */

    /*
  Post请求
   */
    public void confirmreceipt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 3: on errorCode 0 success closes the screen.
        net(false, false).post(3, "/app/order/confirm", body);


    }

    /*
         提交支付订单
         */
    public void ToPayFor(String id,String payType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("authorization", token);
        setHead(map);
        // The server takes a list of order ids, so the single id is wrapped in an array. payType
        // is the string chosen in showPaySheet: "wx.appPreOrder" for WeChat, "trade.precreate" for
        // Alipay.
        JSONArray jsonArray=new JSONArray();
        jsonArray.put(id);
        JSONObject objectMain = new JSONObject();
        try {
            objectMain.put("orderIdList", jsonArray);
            objectMain.put("payType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For one order the body looks like {"orderIdList":["<id>"],"payType":"trade.precreate"}.
        Log.e("11115555",""+objectMain);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                objectMain.toString());
        Log.e("hhhhw",objectMain.toString());
        // Request code 4: success passes the returned pay data to GoPayAliPay.
        net(false, false).post(4, "/app/pay/submit", body);
    }
    /*
    调起支付（微信或支付宝）
     */
    public void GoPayAliPay(String res,boolean isWX) {
        // isWX true means WeChat (channel "01"), which needs the plugin initialized with
        // the WeChat app id first. False means Alipay (channel "02").
        isForeground = true;
        // The listener and channel are set again on each call, so the latest payment attempt
        // decides which callback shows errors.
        UnifyPayPlugin unifyPayPlugin = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest msg = new UnifyPayRequest();//支付的渠道(微信支付: 01 支付宝支付: 02)
        if (isWX){
            msg.payChannel = "01";
            unifyPayPlugin.initialize("WX_APP_ID_PLACEHOLDER");
        }else {
            msg.payChannel = "02";
        }

//支付数据
        msg.payData =
                res;
//调用统一支付平台统一下单返回的结果
        unifyPayPlugin.setListener(new UnifyPayListener() {

            @Override
            public void onResult(String resultCode, String resultInfo) {
                Log.e("resultInfo", resultInfo);
                // "0000" counts as success and shows nothing; any other code shows resultInfo. The
                // actual payment state is checked afterwards by PayQuery from onResume.
                if (!"0000".equals(resultCode)) {
                    toast(resultInfo);
                }
            }
        });
        Log.e("msg", "" + msg);
        // Control leaves for the payment app here; when this screen resumes, isForeground triggers
        // the status query.
        unifyPayPlugin.sendPayRequest(msg);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On return from the payment app the flag is set: it is cleared before querying, so one
        // payment launch triggers at most one query.
        if (isForeground) {
            isForeground = false;
            PayQuery(orderId);
        }
    }
    /*
查询订单支付状态
*/
    public void PayQuery(String orderId) {
        // Same orderIdList body as ToPayFor but without payType; request code 5, whose reply opens
        // the order list and closes this screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("authorization", token);
        setHead(map);
        JSONArray jsonArray=new JSONArray();
        jsonArray.put(orderId);
        JSONObject objectMain = new JSONObject();
        try {
            objectMain.put("orderIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                objectMain.toString());
        net(false, false).post(5, "/app/pay/query", body);
    }



    /**
     * Builds and shows the payment sheet. It needs rowsObject for the price and the countdown, so
     * before the detail reply it does nothing.
     */
    public void showPaySheet() {
        if (rowsObject == null) return;
        //        1.获得视图
        contentView = LayoutInflater.from(this).inflate(R.layout.pay_layout, null);
//        2.获得初始化控件
        RadioGroup radioGroup = contentView.findViewById(R.id.radio_group);
        TextView mTextView = contentView.findViewById(R.id.text_view_pay_price);
        mTextView.setText("￥"+rowsObject.getOrderPrice());
        // mTime is assigned only here, which is why the countdown can start only after the sheet
        // is built.
        mTime = contentView.findViewById(R.id.text_view_time);
        RelativeLayout relativeLayout = contentView.findViewById(R.id.relatview_layout_finish);
//        3.popWindow对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
//        4.设置popWindow属性
        popupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // sheet can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
        //5.显示popWindow
        openPopWindow(contentView);
        // The finish area only dismisses the sheet; the countdown messages keep being handled.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Each sheet is newly inflated, but pay is a field, so a choice made in an earlier sheet
        // stays in effect until another option is checked.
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

        // Without a choice only a toast appears and no request is sent; "1" maps to the WeChat pay
        // type and "2" to the Alipay pay type.
        contentView.findViewById(R.id.button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(pay)) {
                    ToPayFor(orderId,"wx.appPreOrder");
                } else if ("2".equals(pay)) {
                    ToPayFor(orderId,"trade.precreate");
                } else {
                    toast("请选择支付类型");
                }
            }
        });

        // Shows the remaining time at once, then the handler updates it every second (one tick
        // chain: a sheet opened again replaces the earlier chain).
        setText();
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages ends the tick chain, so setText is not called after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    //显示popupWindow
    public void openPopWindow(View v) {
        // The sheet is shown full width at the bottom edge with no offset, anchored to
        // contentView.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 监听到返回按钮点击事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the payment popup shows, back only closes it and the key is consumed. Otherwise
        // the default handling closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }
    /**
     * Computes the remaining time for a 30-minute window that starts now and only logs it. Traced
     * through timeOperation: the deadline is now plus 1799 seconds, giving 29 minutes and 59
     * seconds, so the log shows 29:59.
     */
    public void payment(){
        //Date获取当前日期的方法
        Date date = new Date(System.currentTimeMillis());
        String currentTime = timeOperation(date,30);
        Log.e("date","Date获取当前日期时间"+currentTime);
    }
    /**
     * 时间操作
     * @param date 即时时间
     * @param minutes 最终支付时间（比如30分钟后去支付）
     * @return
     */
    public static String timeOperation(Date date,int minutes) {
        //设置支付时间：
        Date endDate = new Date(date.getTime()+minutes*60L*1000L-1000L);
        //系统时间：
        Date sysTime = new Date(System.currentTimeMillis());
        //时间差为：
        Long secondsLeft=Math.max(0L, (endDate.getTime()-sysTime.getTime())/1000);
        //下面用最简单的方法，将倒计时简单的处理输出出来
        Long minute=secondsLeft / 60;
        // Example: created at 10:00:00 with minutes 30 gives a deadline of 10:29:59. At
        // 10:05:30 the difference is 1469 s, so minute is 24 and second is 29.
        Long second=secondsLeft % 60;

        // Each part is padded to two digits when below 10, giving for example 24:29 or 05:07. A
        // deadline already past shows 00:00.
        return (minute < 10 ? "0"+Long.toString(minute) : Long.toString(minute))+":"+(second < 10 ? "0"+Long.toString(second) : Long.toString(second));
    }
}
