/*
 * Lets the user confirm an order, pick a delivery address and pay for it. initData reads the entry
 * path from the intent ("1" means a single SKU, otherwise a cart JSON) and posts a pre-submit
 * request, while the default address is queried at the same time. Every response comes back
 * through success, dispatched by request type 0 to 4: default address, pre-submit summary, order
 * creation, payment submission and payment query. Creating an order opens a bottom payment sheet
 * whose countdown is driven by the handler. Choosing a channel submits payment and hands the
 * returned data to the payment plugin; onResume then queries the result for the stored order ids
 * and moves to the order list.
 */
package com.lanreno.douyanapp.homemodel;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanreno.douyanapp.cartmodel.Dingdan;
import com.lanreno.douyanapp.homemodel.adapter.OrderAdapterOne;
import com.lanreno.douyanapp.homemodel.bean.OrderBean;
import com.lanreno.douyanapp.homemodel.bean.OrderBeanTwo;
import com.lanreno.douyanapp.homemodel.bean.PayBean;
import com.lanreno.douyanapp.homemodel.bean.PayMentBean;
import com.lanreno.douyanapp.homemodel.bean.ZhifuBean;
import com.lanreno.douyanapp.minemodel.actity.AllOrderFormActivity;
import com.lanreno.douyanapp.minemodel.address.AddresQueryActivity;
import com.lanreno.douyanapp.minemodel.address.AddressdeFaultBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmationActivity extends BaseAppCompatActivity {

    private TextView mFaultName;
    private TextView mFaultPhone;
    private TextView mFaultDeailedAddress;
    private TextView mOrderNum;
    private TextView mPrice;
    private TextView mZjPrice;
    private TextView mYhPrice;
    private TextView mYfPrice;
    private TextView mJieSuan, text_view_moren;
    /**
     * Ids returned by the order-add response (type 2). The pay button and the query in onResume
     * both read them, so an order must have been created first.
     */
    private List<Integer> orderIdList;
    private RecyclerView mRecyclerViewOrder;
    private OrderAdapterOne orderAdapterOne;
    /**
     * Intent extra "asdf": "1" selects the single-SKU path, and any other value, null included,
     * selects the cart path.
     */
    private String entry;
    /**
     * Address id sent with the add request. It is set by the default-address response or by the
     * picker result, whichever arrives last, and is -1 when the picker returns no id.
     */
    private int receivingId;
    private AddressdeFaultBean addressdeFaultBeans;
    private ArrayList<Dingdan.skuList> cartSkus;
    private OrderBeanTwo orderBeanTwo;
    private OrderBean orderBean;
    private OrderBean.RowsObjectBean rowsObject;
    private AddressdeFaultBean.RowsObjectBean rowsObjectBean;
    private OrderBeanTwo.RowsObjectBean rowsObjects;
    /**
     * Two-decimal price string from the pre-submit response; it stays null until that response
     * succeeds.
     */
    private String orderPrice;
    private TextView mTime;
    private String token;
    private String skuId;
    private String goodsNumber;
    /**
     * Channel chosen in the sheet, "1" or "2". The empty value means nothing is chosen, and the
     * pay button rejects it with a toast.
     */
    private String pay = "";
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Set just before the payment plugin is called, so that the next onResume runs exactly one
     * payment query and clears the flag.
     */
    private boolean isForeground = false;
    /**
     * Number of one-second ticks left: 1800 ticks make 30 minutes. It only bounds how many ticks
     * run, because the shown text is recomputed from createTime on each tick.
     */
    private int time = 1800;
    /**
     * Message 10 is one countdown tick. While time is above zero, the tick decrements it,
     * refreshes the label and schedules the next tick one second later. At zero it drops pending
     * messages and resets time to 1800 for a later sheet.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                if (time > 0) {
                    time--;
                    setText();
                    handler.sendEmptyMessageDelayed(10, 1000);

                } else {
                    handler.removeCallbacksAndMessages(null);
                    time = 1800;

                }
            }

        }
    };

    /**
     * Shows the time left in the 30-minute window counted from the created order's createTime.
     * Needs orderBeanTwo from the order-add response and mTime bound in showPaySheet. The pattern must
     * match the server's createTime format; if parsing fails, the label keeps its previous text.
     */
    private void setText() {
        String createTime = orderBeanTwo.getRowsObject().getCreateTime();
        Log.e("def", "" + orderBeanTwo.getRowsObject().getCreateTime());
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sim.parse(createTime);
            // Counts down to createTime plus 30 minutes; see timeOperation for how mm:ss is built.
            String operation = timeOperation(date, 30);
            mTime.setText(operation);

        } catch (ParseException e) {
            e.printStackTrace();

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirmation;
    }

    @Override
    protected void initData() {
        // Sent as the authorization header by every request this screen makes.
        token = SharedPreUtils.getString(this, "token");
        entry = getIntent().getStringExtra("asdf");
        if ("1".equals(entry)) {
            goodsNumber = getIntent().getStringExtra("goodsNumber");
            skuId = getIntent().getStringExtra("skuId");
            order();
        } else {
            String sss = getIntent().getStringExtra("sss");
            // The cart path expects "sss" to hold Dingdan JSON; its list feeds both the pre-submit
            // request (order1) and the add request (AddOrder1).
            Dingdan dingdan = new Gson().fromJson(sss, Dingdan.class);
            cartSkus = dingdan.getList();
            order1();


        }


        // Runs on both paths alongside the pre-submit call. The two responses may arrive in either
        // order, since success dispatches on the request type rather than on call order.
        AddressdeFault();
    }

    @Override
    protected void initView() {
        mFaultName = get(R.id.text_view_fault_name);
        mFaultPhone = get(R.id.text_view_fault_phone);
        mYfPrice = get(R.id.text_view_yf_price);
        mYhPrice = get(R.id.text_view_yh_price);
        mOrderNum = get(R.id.text_view_order_num);
        mZjPrice = get(R.id.text_view_zj_price);
        mPrice = get(R.id.text_view_price);
        mJieSuan = get(R.id.text_view_jiesuan);
        mFaultDeailedAddress = get(R.id.text_view_fault_detailed_address);
        text_view_moren = get(R.id.text_view_moren);
        mRecyclerViewOrder = get(R.id.recyclerView_order);
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderConfirmationActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewOrder.setLayoutManager(layoutManager);
        //适配器
        orderAdapterOne = new OrderAdapterOne(OrderConfirmationActivity.this);
        mRecyclerViewOrder.setAdapter(orderAdapterOne);
        // One listener serves the three ids listed after it and branches on the clicked view's id.
        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           if (v.getId() == R.id.text_view_jiesuan) {
                               // The address label is the only check before creating an order, so
                               // an empty address blocks the add request.
                               if (TextUtils.isEmpty(mFaultDeailedAddress.getText().toString())){
                                   toast("暂无地址，请选择");
                               }else {
                                   // Must follow the same entry branch as initData: AddOrder reads
                                   // goodsNumber/skuId, while AddOrder1 reads cartSkus, which is only
                                   // set on the cart path.
                                   if ("1".equals(entry)) {
                                       AddOrder();
                                   } else {
                                       AddOrder1();
                                   }

                               }

                           } else if (v.getId() == R.id.relatview_layout) {
                               Intent intent = new Intent(OrderConfirmationActivity.this, AddresQueryActivity.class);
                               intent.putExtra("type", 2);
                               // Request code 1002 is matched in onActivityResult, which fills the
                               // address fields from the picker's extras.
                               startActivityForResult(intent, 1002);
                           } else if (v.getId() == R.id.text_view_back) {
                               finish();
                           }
                       }

                   }
                , R.id.text_view_jiesuan
                , R.id.relatview_layout
                , R.id.text_view_back);

    }


    /**
     * Builds and shows the payment sheet after an order is created. It needs rowsObject from the
     * pre-submit response for the price and orderBeanTwo from the add response for the countdown.
     */
    public void showPaySheet() {
        payment();
        //加载布局
        contentView = LayoutInflater.from(this).inflate(
                R.layout.pay_layout, null);

        final RadioGroup group = contentView.findViewById(R.id.radio_group);
        final TextView price = contentView.findViewById(R.id.text_view_pay_price);
        price.setText("￥" + rowsObject.getRealPrice());
        // setText writes into mTime, so the label must be bound here before the first setText call
        // at the end of this method.
        mTime = contentView.findViewById(R.id.text_view_time);
        final RelativeLayout layout = contentView.findViewById(R.id.relatview_layout_finish);
        //得到pupopWindow
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);//popupwindow动画

        openPopWindow(contentView);

        // The close area skips paying for now: it opens the full order list and finishes this
        // screen.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderConfirmationActivity.this,AllOrderFormActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Maps the checked radio id to the pay code read by the pay button; other ids leave pay
        // unchanged.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                 if (checkedId == R.id.checkbox_wechat) {
                    pay = "1";
                } else if (checkedId == R.id.checkbox_alipay) {
                    pay = "2";
                }

            }
        });

        contentView.findViewById(R.id.button_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(pay)) {
                    // The second argument is the payType string sent to the server;
                    // "wx.appPreOrder" goes with code "1" and "trade.precreate" with code "2".
                    ToPayFor(orderIdList, "wx.appPreOrder");
                } else if ("2".equals(pay)) {
                    ToPayFor(orderIdList, "trade.precreate");
                } else {
                    toast("请选择支付类型");


                }


            }
        });

        // Shows the remaining time at once, then starts the one-second tick chain in the handler.
        setText();
        handler.sendEmptyMessageDelayed(10, 1000);

    }

    /**
     * Each branch parses the response with Gson and acts only when errorCode is 0; otherwise it
     * toasts the server's errorInfo.
     */
    @Override
    public void success(int requestType, String response) {
        super.success(requestType, response);
        if (requestType == 0) {
            Log.e("add", response);
            addressdeFaultBeans = new Gson().fromJson(response, AddressdeFaultBean.class);
            if (addressdeFaultBeans.getErrorCode() == 0) {
                rowsObjectBean = addressdeFaultBeans.getRowsObject();
                //收货id
                receivingId = rowsObjectBean.getReceivingId();
                mFaultName.setText(rowsObjectBean.getTakeOverName());
                mFaultPhone.setText(rowsObjectBean.getTakeOverPhone());
                mFaultDeailedAddress.setText(rowsObjectBean.getHomeAddress());
                // A non-zero defaultFlag marks this address as the default and shows the grey
                // label.
                if (rowsObjectBean.getDefaultFlag() != 0) {
                    text_view_moren.setBackgroundColor(getResources().getColor(R.color.color999));
                    text_view_moren.setText("默认");
                }
            } else {

                toast(addressdeFaultBeans.getErrorInfo());
            }


        } else if (requestType == 1) {
            Log.e("df", response);
            orderBean = new Gson().fromJson(response, OrderBean.class);
            if (orderBean.getErrorCode() == 0) {
                rowsObject = orderBean.getRowsObject();
                // Formats with exactly two decimals, e.g. 12 → "12.00", so cents are kept. This
                // string, not the number, is later sent as orderPrice in the add request.
                DecimalFormat priceFormat = new DecimalFormat("#0.00");

                orderPrice = priceFormat.format(rowsObject.getOrderPrice());
                mYfPrice.setText("￥" + rowsObject.getFreight());
                mZjPrice.setText("￥" + rowsObject.getRealPrice());
                mOrderNum.setText("共" + rowsObject.getGoodsCount() + "件");
                // Prints the count as a whole number with no fraction digits, so a count of 3
                // shows as "结算(3)".
                DecimalFormat countFormat = new DecimalFormat("#0");
                String goodsCount = countFormat.format(rowsObject.getGoodsCount());
                mJieSuan.setText("结算(" + goodsCount + ")");
                mPrice.setText("￥" + rowsObject.getOrderPrice());
                // Hands the shop groups to the adapter, which renders the order lines.
                List<OrderBean.RowsObjectBean.ShopListBean> shopList = rowsObject.getShopList();
                orderAdapterOne.setList(shopList);
            } else {

                toast(orderBean.getErrorInfo());
            }


        } else if (requestType == 2) {
            // Order created. The ids are stored before the sheet opens, because the pay button and
            // the later query read orderIdList.
            orderBeanTwo = new Gson().fromJson(response, OrderBeanTwo.class);
            if (orderBeanTwo.getErrorCode() == 0) {
                rowsObjects = orderBeanTwo.getRowsObject();
                orderIdList = rowsObjects.getOrderIdList();
                showPaySheet();
            } else {

                toast(orderBeanTwo.getErrorInfo());
            }
        } else if (requestType == 3) {
            PayMentBean payMentBean = new Gson().fromJson(response, PayMentBean.class);
            if (payMentBean.getErrorCode() == 0) {
                // The payload arrives as a JSON string. Parsing it into a JSONObject and
                // reserialising it means invalid JSON throws here, and the plugin is not called.
                String rowsObject = payMentBean.getRowsObject();
                try {
                    JSONObject jsonObject = new JSONObject(rowsObject);
                    String s = jsonObject.toString();
                    GoPayAliPay(s, pay =="1"?true:false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                toast(payMentBean.getErrorInfo());
            }
            Log.e("pay", response);
        } else if (requestType == 4) {
            // Payment query result. On success the screen always opens the order list, dismisses
            // the sheet and closes, whatever rowsObject holds.
            Log.e("ppp", response);
            PayBean payBean = new Gson().fromJson(response, PayBean.class);
            boolean rowsObject = payBean.isRowsObject();
            if (payBean.getErrorCode() == 0) {
                if (rowsObject == false) {
                    startActivity(new Intent(OrderConfirmationActivity.this, AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    finish();


                } else {
                    startActivity(new Intent(OrderConfirmationActivity.this, AllOrderFormActivity.class));
                    popupWindow.dismiss();
                    finish();
                }
            } else {
                toast(payBean.getErrorInfo());
            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the address screen replaces the address. A cancelled pick
        // keeps the default address and its id.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String phone = data.getStringExtra("phone");
            String homeAddress = data.getStringExtra("homeAddress");
            //收货id
            receivingId = data.getIntExtra("id", -1);
            mFaultName.setText(name);
            mFaultPhone.setText(phone);
            mFaultDeailedAddress.setText(homeAddress);


        }

    }

    //查询默认地址
    public void AddressdeFault() {
        // Headers go in through setHead before net() posts. The body is an empty object "{}", and
        // the response comes back as request type 0.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(0, "/app/receiving/defaultquery", requestBody);

    }
    //商品快速入口
    public void order() {
        // Pre-submit for one SKU with cartFlag false, posted as type 1. The values are the intent
        // strings; if an extra is missing, the null value leaves that key out of the JSON object.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsNumber", goodsNumber);
            jsonObject.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        JSONObject json = new JSONObject();
        try {
            json.put("skuList", jsonArray);
            json.put("cartFlag", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Log.e("前往订单", json.toString());
        net(false, false).post(1, "/app/order/tosubmit", requestBody);
    }
//购物车入口
    public void order1() {

        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        // Builds one skuList entry per cart item, in cart order, each with its count and SKU id.
        for (int i = 0; i < cartSkus.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("goodsNumber", cartSkus.get(i).getNum());
                jsonObject.put("skuId", cartSkus.get(i).getSkuId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuList", jsonArray);
            // cartFlag true marks the request as coming from the cart; the single-SKU path sends
            // false.
            jsonObject.put("cartFlag", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("前往订单", jsonObject.toString());
        net(false, false).post(1, "/app/order/tosubmit", requestBody);

    }
    //生成订单
    public void AddOrder() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsNumber", goodsNumber);
            jsonObject.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("skuList", jsonArray);
            jsonObject1.put("cartFlag", false);
            jsonObject1.put("orderPrice", orderPrice);
            jsonObject1.put("receivingId",receivingId);
            jsonObject1.put("source",  "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject1.toString());
        Log.e("rfg", jsonObject1.toString());
        net(false, false).post(2, "/app/order/add", requestBody);

    }

    /**
     * Cart counterpart of AddOrder: the same item loop as order1 plus the price, address and
     * source fields, posted as type 2.
     */
    public void AddOrder1() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < cartSkus.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("goodsNumber", cartSkus.get(i).getNum());
                jsonObject.put("skuId", cartSkus.get(i).getSkuId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuList", jsonArray);
            jsonObject.put("cartFlag", true);
            jsonObject.put("orderPrice",orderPrice);
            jsonObject.put("receivingId",receivingId);
            jsonObject.put("source", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("前往订单", jsonObject.toString());
        net(false, false).post(2, "/app/order/add", requestBody);

    }
    //提交支付
    public void ToPayFor(List<Integer> list, String payType) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderIdList", jsonArray);
            jsonObject.put("payType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("11115555", "" + jsonObject);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("hhhhw", jsonObject.toString());
        net(false, false).post(3, "/app/pay/submit", requestBody);
    }

    // 开始支付
    public void GoPayAliPay(String payData, boolean isWeChat) {
        // Raised before the plugin opens, so the onResume that follows its return triggers
        // PayQuery.
        isForeground =true;
        UnifyPayPlugin api = UnifyPayPlugin.getInstance(this);
        UnifyPayRequest msg = new UnifyPayRequest();
        // payChannel "01" goes with the code-"1" channel and "02" with the other; only the "01"
        // path initialises the plugin with an app id first.
        if (isWeChat) {
            msg.payChannel = "01";
            api.initialize("YOUR_WECHAT_APP_ID");
        } else {
            msg.payChannel = "02";
        }

        msg.payData = payData;

        // The listener only reports failures, meaning any result code other than "0000", as a
        // toast. Success is confirmed separately by the payment query in onResume.
        api.setListener(new UnifyPayListener() {
            @Override
            public void onResult(String resultCode, String resultInfo) {
                Log.e("resultInfo", resultInfo);
                ZhifuBean zhifuBean = new Gson().fromJson(resultInfo, ZhifuBean.class);

                if (!"0000".equals(resultCode)) {
                    toast(resultInfo);
                }
            }
        });

        Log.e("msg", "" + msg);

        api.sendPayRequest(msg);
    }

    //支付查询
    public void PayQuery(List<Integer> list) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("Content-Type", "application/json");
        stringStringHashMap.put("authorization", token);
        setHead(stringStringHashMap);
        JSONArray jsonArray = new JSONArray();
        Log.e("dff", "" + list.size());
        for (int i = 0; i < list.size(); i++) {


            jsonArray.put(list.get(i));
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderIdList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(4, "/app/pay/query", requestBody);
    }

    //弹窗
    public void openPopWindow(View view) {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Back first closes an open payment sheet and consumes the key. With no sheet showing, it
     * finishes the activity; returning false then lets the default handling run as well.
     */
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (null != popupWindow && popupWindow.isShowing()) {

                popupWindow.dismiss();

                return true;

            }
            finish();
        }

        return false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires once per payment attempt. orderIdList is set by then, because the flag is only
        // raised after an order was created.
        if (isForeground) {
            isForeground = false;
            PayQuery(orderIdList);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown ticks, so they do not keep running for a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //date获取当前时间
    public void payment() {
        Date date = new Date(System.currentTimeMillis());
        String a = timeOperation(date, 30);
        Log.e("date", "Date获取当前日期时间" + a);
    }
    //剩余时间，格式为 分:秒
    public static String timeOperation(Date date, int minute) {
        long startMillis = date.getTime();
        // Subtracting one second makes a fresh order start at "29:59" rather than "30:00". The 60L
        // makes the product long arithmetic.
        Date deadline = new Date(startMillis + minute * 60L * 1000L - 1000L);
        //获取当前时间的Date对象
        Date now = new Date(System.currentTimeMillis());
        //计算时间差（秒）
        long secondsLeft = (deadline.getTime() - now.getTime()) / 1000L;
        Long minutes = secondsLeft / 60;
        Long seconds = secondsLeft % 60;
        String remaining = (minutes < 10 ? "0" + Long.toString(minutes) : Long.toString(minutes))
                + ":"
                + (seconds < 10 ? "0" + Long.toString(seconds) : Long.toString(seconds));
        return remaining;
    }
}
