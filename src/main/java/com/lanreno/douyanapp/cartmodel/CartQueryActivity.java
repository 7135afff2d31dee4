/*
 * Shows the cart for the stored token as a list of rows, each with goods lines, and keeps a
 * selection, a selected-line count and a price total in step with it. Every server call goes
 * through the base activity's net(...).post with a request code, and success(...) branches on that
 * code: 0 loads the cart, 1 deletes lines, and 2 and 3 change a line's quantity. The cart is
 * requested in initData and again on every onResume, and a successful delete queries it again, so
 * the shared rowsBeans list is replaced after each of these. An edit toggle switches the bottom
 * bar between deleting the selected lines and checking out, which hands the selected SKUs to
 * OrderConfirmationActivity as JSON.
 */
package com.lanreno.douyanapp.cartmodel;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.OrderConfirmationActivity;
import com.lanreno.douyanapp.homemodel.bean.SuccenCarBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.actity.ServiceActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartQueryActivity extends BaseAppCompatActivity {

    private RecyclerView mRecylerViewCart;
    /**
     * Edit-mode toggle; while it is checked the bottom bar shows remove_all instead of the
     * checkout button and price.
     */
    private CheckBox edit;
    private TextView mPrice,remove_all;
    private TextView jiesuan;
    private CartQueryBean cartQueryBean;
    /**
     * Replaced only by a successful cart query (request code 0). Until then it is empty, so the
     * listeners below, which read it without a null check, see an empty cart.
     */
    private ArrayList<CartQueryBean.RowsBean> rowsBeans = new ArrayList<>();
    private CartAdapterOne cartAdapterOne;
    /**
     * Cart id of the first row's first goods line, taken from each successful query; it keeps its
     * last value when that row has no goods.
     */
    private int cartId;
    private String token;
    /**
     * Scratch counter of checked rows for the adapter click callback; it is reset to 0 after each
     * pass, so it must be zero when a pass starts.
     */
    private int num=0;
    /**
     * Cart ids collected by the delete click and sent by delCart; the delete click builds it anew
     * each time.
     */
    private JSONArray jsonArray;
    /**
     * Checkout count as formatted text, written by the selection handlers.
     */
    private String suma;

    @Override
    protected void initData() {
        // The token is read before the first query because every request here sends it as the
        // authorization header.
        token = SharedPreUtils.getString(CartQueryActivity.this, "token");
        CartList();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart_query;
    }

    @Override
    protected void initView() {

        // The select-all box is a final local so the listeners below can set it; success(...)
        // looks it up again by id.
        final CheckBox checkBox = get(R.id.checkbox_select);
         edit = get(R.id.edit);
         remove_all = get(R.id.remove_all);
         jiesuan = get(R.id.text_view_jiesuan);
        mPrice = get(R.id.text_view_price);
        jiesuan.setText("结算(" + new DecimalFormat("#0").format(0) + ")");
        // Starting state of the bottom bar: a count of 0 and a price of ￥0.0, rendered from HTML
        // with the price enlarged.
        mPrice.setText(Html.fromHtml("<font color='#333333'><small>" + "" + "</small></font>" + "  <font color='#000000'><big>" + "￥" + new DecimalFormat("#0.0").format(0) + "</big></font>"));
        edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch of mode clears every row and goods check, so a selection made for
                // deletion never carries over into checkout, or the other way round.
                for (int i=0;i<rowsBeans.size();i++){
                    rowsBeans.get(i).setChecked(false);
                    for (int j = 0; j < rowsBeans.get(i).getCartGoodsVOS().size(); j++) {
                        rowsBeans.get(i).getCartGoodsVOS().get(j).setChecked(false);
                    }
                }
                cartAdapterOne.notifyDataSetChanged();
                // Edit mode hides the checkout button and price and shows remove_all; leaving it
                // restores them with zeroed totals.
                if (isChecked){
                    remove_all.setVisibility(View.VISIBLE);
                    jiesuan.setVisibility(View.GONE);
                    mPrice.setVisibility(View.GONE);
                    edit.setText("完成");
                    checkBox.setChecked(false);
                }else {
                    checkBox.setChecked(false);
                    jiesuan.setVisibility(View.VISIBLE);
                    mPrice.setVisibility(View.VISIBLE);
                    remove_all.setVisibility(View.GONE);
                    edit.setText("编辑");
                    jiesuan.setText("结算(" + new DecimalFormat("#0").format(0) + ")");
                    mPrice.setText(Html.fromHtml("<font color='#333333'><small>" + "" + "</small></font>" + "  <font color='#000000'><big>" + "￥" + new DecimalFormat("#0.0").format(0) + "</big></font>"));
                }
            }
        });
        remove_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsonArray = new JSONArray();
                // Goods from all rows are gathered, and only a line's own checked flag counts, not
                // its row's.
                for (int i=0;i<rowsBeans.size();i++) {
                    for (CartQueryBean.RowsBean.CartGoodsVOSBean dataBean : rowsBeans.get(i).getCartGoodsVOS()) {
                        if (dataBean.isChecked()){
                            JSONObject jsonObject = new JSONObject();
                            List<Long> list = new ArrayList<>();
                            list.add((long) dataBean.getCartId());
                            try {
                                jsonObject.put("cartIds",list);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Each checked line adds its cart id, as a long, to the array that
                            // delCart sends.
                            jsonArray.put((long) dataBean.getCartId());//循环添加每条id进 jsonarray
                        }
                    }
                    cartAdapterOne.notifyDataSetChanged();
                }
                // An empty selection sends nothing and shows a prompt; otherwise the delete is
                // posted, and its success (code 1) reloads the cart.
                if (jsonArray.length() > 0) {
                    delCart();
                } else {
                    Toast.makeText(CartQueryActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mRecylerViewCart = get(R.id.recyler_view_cart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecylerViewCart.setLayoutManager(linearLayoutManager);
        cartAdapterOne = new CartAdapterOne(this);
        mRecylerViewCart.setAdapter(cartAdapterOne);


        cartAdapterOne.SetOnclickListener(new CartAdapterOne.SetOnclick() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void click() {
                // Called by the adapter after a check changes. In edit mode only the select-all
                // box is synced, and no totals are shown.
                if (edit.isChecked()){
                    for (int i=0;i<rowsBeans.size();i++){
                        if (rowsBeans.get(i).isChecked()) {
                            // The select-all box is set on every pass, so only the last one
                            // counts: it ends checked exactly when every row is checked, and it is
                            // left untouched when the cart is empty.
                            num++;
                        }
                        if (num==rowsBeans.size()){
                            checkBox.setChecked(true);
                        }else {
                            checkBox.setChecked(false);
                        }
                    }
                    num = 0;
                    cartAdapterOne.notifyDataSetChanged();
                }else{
                    // lineCount counts selected lines, not units. total sums quantity × preferential
                    // price.
                    double lineCount = 0.00;
                    double total = 0.00;
                    for (int i=0;i<rowsBeans.size();i++){
                        if (rowsBeans.get(i).isChecked()) {
                            num++;
                        }
                        if (num==rowsBeans.size()){
                            checkBox.setChecked(true);
                        }else {
                            checkBox.setChecked(false);
                        }
                        for (int j=0;j<rowsBeans.get(i).getCartGoodsVOS().size();j++){
                            if (rowsBeans.get(i).getCartGoodsVOS().get(j).isChecked()) {
                                String quantityText =rowsBeans.get(i).getCartGoodsVOS().get(j).getGoodsNumber() + "";
                                String priceText =rowsBeans.get(i).getCartGoodsVOS().get(j).getPreferentialPrice() + "" ;
                                //状态 1失效商品
                                if (rowsBeans.get(i).getCartGoodsVOS().get(j).getStatus()!=1){
                                        // Price and quantity go through strings and back to
                                        // doubles, which leaves their values unchanged.
                                        Double price = Double.parseDouble(priceText);
                                        total += Double.valueOf(Double.parseDouble(quantityText)) * price;
                                        lineCount++;
                                }
                            }
                        }
                    }
                    num = 0;
                    cartAdapterOne.notifyDataSetChanged();
                    suma = new DecimalFormat("#0").format(lineCount);
                    jiesuan.setText("结算(" + new DecimalFormat("#0").format(lineCount) + ")");
                    // The total is shown as plain double text, for example 22.0, without the HTML
                    // styling used for the zero state.
                    mPrice.setText(total + "");
                }
            }
        });
        cartAdapterOne.onclicklisteners(new CartAdapterOne.onclicks() {
            @Override
            public void jian(String shu,String cartsId) {
                HashMap<String, String> head = new HashMap<>();
                head.put("Content-Type", "application/json");
                head.put("authorization", token);
                setHead(head);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("goodsNumber", shu);
                    jsonObject.put("cartId", cartsId);
                    jsonObject.put("changeValue", -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Log.e("商品详情接口传参", jsonObject.toString());
                net(false, false).post(2, "/app/cart/modify", requestBody);
            }
        });
        cartAdapterOne.onclicklistenerse(new CartAdapterOne.onclickse() {
            @Override
            public void jia(String shu,String cartsId) {
                HashMap<String, String> head = new HashMap<>();
                head.put("Content-Type", "application/json");
                head.put("authorization", token);
                setHead(head);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("goodsNumber", shu);
                    jsonObject.put("cartId", cartsId);
                    jsonObject.put("changeValue", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                Log.e("商品详情接口传参", jsonObject.toString());
                net(false, false).post(3, "/app/cart/modify", requestBody);
            }
        });
//        全选
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all copies the box's state onto every row and goods line, status 1 lines
                // included, then totals only the lines without status 1.
                double lineCount = 0.00;
                double total = 0.00;
                for (int i = 0; i < rowsBeans.size(); i++) {
                    //设置parent是否被选中与checkbox状态一致
                    rowsBeans.get(i).setChecked(checkBox.isChecked());
                    //设置child是否被选中与checkbox状态一致
                    for (int j = 0; j < rowsBeans.get(i).getCartGoodsVOS().size(); j++) {
                        rowsBeans.get(i).getCartGoodsVOS().get(j).setChecked(checkBox.isChecked());
                        // This local num shadows the num field, so the field's zero-at-start rule
                        // is not affected.
                        int num =rowsBeans.get(i).getCartGoodsVOS().get(j).getGoodsNumber();
                        double price = rowsBeans.get(i).getCartGoodsVOS().get(j).getPreferentialPrice();
                        if (rowsBeans.get(i).getCartGoodsVOS().get(j).getStatus()!=1){
                            String priceText = price + "";
                            Double parsedPrice = Double.parseDouble(priceText);
                            total += Double.valueOf(Double.parseDouble(num + "")) * parsedPrice;
                            lineCount++;
                        }
                    }
                }
                // Totals are computed either way but shown only when the box is checked;
                // unchecking shows zero.
                if (!checkBox.isChecked()) {
                    suma = new DecimalFormat("#0.0").format(0);
                    jiesuan.setText("结算(" + new DecimalFormat("#0").format(0) + ")");
                    mPrice.setText(0.0 + "");
                } else {
                    suma = new DecimalFormat("#0").format(lineCount);
                    jiesuan.setText("结算(" + new DecimalFormat("#0").format(lineCount) + ")");
                    mPrice.setText(total + "");
                }
                cartAdapterOne.notifyDataSetChanged();
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout sends only lines that are checked and do not have status 1, each as a
                // skuId and a quantity.
                if(v.getId() == R.id.text_view_jiesuan){
                    Dingdan dingdan = new Dingdan();
                    ArrayList<Dingdan.skuList> skus = new ArrayList<>();
                    for (int i = 0; i < rowsBeans.size(); i++) {
                        for (int j = 0; j < rowsBeans.get(i).getCartGoodsVOS().size(); j++) {
                            int goodsNumber=  rowsBeans.get(i).getCartGoodsVOS().get(j).getGoodsNumber();
                            int skuId=  rowsBeans.get(i).getCartGoodsVOS().get(j).getSkuId();
                            if (rowsBeans.get(i).getCartGoodsVOS().get(j).getStatus()!=1){
                                if (rowsBeans.get(i).getCartGoodsVOS().get(j).isChecked()){
                                    String numberText = goodsNumber + "";
                                    Double number = Double.parseDouble(numberText);
                                    Dingdan.skuList sku =new Dingdan.skuList();
                                    // The quantity goes from int to text to double to "#0" text to
                                    // int, so the same integer comes back; for example, 3 stays 3.
                                    sku.setNum(Integer.parseInt(new DecimalFormat("#0").format(number)));
                                    sku.setSkuId(skuId);
                                    skus.add(sku);
                                }
                            }
                        }
                    }
                    // With no lines selected nothing starts; otherwise the order goes as Gson JSON
                    // under "sss", with "asdf" set to "0".
                    if(!skus.isEmpty()){
                        dingdan.setList(skus);
                        startActivity(new Intent(CartQueryActivity.this, OrderConfirmationActivity.class)
                                .putExtra("asdf","0")
                                .putExtra("sss", new Gson().toJson(dingdan)));
                    }else {
                        Toast.makeText(CartQueryActivity.this, "请选择要结算的商品", Toast.LENGTH_SHORT).show();
                    }

                }else if(v.getId() == R.id.addshopfanhui){
                    finish();
                }else if(v.getId() == R.id.message){
                    startActivity(new Intent(CartQueryActivity.this, ServiceActivity.class));
                }
            }
        }, R.id.text_view_jiesuan,R.id.addshopfanhui,R.id.message);
    }

    @Override
    public void success(int what, String data) {
        super.success(what, data);
        // Code 0 is the cart query; a nonzero errorCode leaves the list, the adapter and the
        // totals as they were.
        if (what == 0){
            Log.e("ddsw", data);
            cartQueryBean = new Gson().fromJson(data, CartQueryBean.class);
            if (cartQueryBean.getErrorCode()==0){
                rowsBeans = cartQueryBean.getRows();
                // The first row and its first goods line are checked for emptiness before cartId
                // is read.
                if (!rowsBeans.isEmpty() && !rowsBeans.get(0).getCartGoodsVOS().isEmpty()) {
                    cartId = rowsBeans.get(0).getCartGoodsVOS().get(0).getCartId();
                }
                cartAdapterOne.setData(rowsBeans);    //跟新数据
                // The reloaded rows come back unchecked, so select-all and the totals go back to zero.
                ((CheckBox) get(R.id.checkbox_select)).setChecked(false);
                jiesuan.setText("结算(" + new DecimalFormat("#0").format(0) + ")");
                mPrice.setText(Html.fromHtml("<font color='#333333'><small>" + "" + "</small></font>" + "  <font color='#000000'><big>" + "￥" + new DecimalFormat("#0.0").format(0) + "</big></font>"));
            }
        } else if (what == 1){
            // Code 1 is the delete result: success reloads the cart, and failure shows the
            // server's errorInfo.
            SuccenCarBean succenBean = new Gson().fromJson(data, SuccenCarBean.class);
            Log.e("aaaaaaaaaaaaaa", data);
            if (succenBean.getErrorCode() == 0){
                CartList();
            }else {
                toast(succenBean.getErrorInfo());
            }
        } else if (what == 2){

        }else if (what == 3){
            SuccesBean succenBean = new Gson().fromJson(data, SuccesBean.class);
            succenBean.getErrorCode();
            Log.e("car", data);

        }
    }

    /**
     * Posts an empty JSON object to the cart query endpoint under code 0; the headers are set on
     * the base activity before each call, so each request carries the current token.
     */
    public void CartList() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        head.put("authorization", token);
        setHead(head);
        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        net(false, false).post(0, "/app/cart/query", requestBody);
    }

    /**
     * Sends the ids in jsonArray as {"cartIds":[...]}; it must run after the delete click has
     * filled the array.
     */
    public void delCart() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        head.put("authorization", token);
        setHead(head);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cartIds",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("商品详情接口传参", jsonObject.toString());
        net(false, false).post(1, "/app/cart/del", requestBody);
    }
    @Override
    protected void onResume() {
        super.onResume();
        CartList();
    }
}
