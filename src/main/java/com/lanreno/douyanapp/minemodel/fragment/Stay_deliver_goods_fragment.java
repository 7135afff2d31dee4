/*
 * Lists the user's orders with status 20 in a vertical list. initData reads the token and calls
 * OrderQuery, which posts the status to /app/order/query with request code 0. success() then fills
 * the adapter from the reply's rows or shows the server's error text.
 */
package com.lanreno.douyanapp.minemodel.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.minemodel.adapter.StayDeliverGoodsAdapter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Stay_deliver_goods_fragment extends BaseFragment {
    private RecyclerView mStayDeliverGoodsRecylerView;
    private StayDeliverGoodsAdapter stayDeliverGoodsAdapter;
    private String token;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");
        OrderQuery();
    }

    @Override
    protected void initView(View view) {
        mStayDeliverGoodsRecylerView= get(R.id.stay_deliver_goods_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mStayDeliverGoodsRecylerView.setLayoutManager(linearLayoutManager);
        stayDeliverGoodsAdapter = new StayDeliverGoodsAdapter(getActivity());
        mStayDeliverGoodsRecylerView.setAdapter(stayDeliverGoodsAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_deliver_goods_fragment;
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode==0){
            Gson gson = new Gson();
            OrderQueryBean orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            if (orderQueryBean.getErrorCode() == 0) {
                stayDeliverGoodsAdapter.setList(orderQueryBean.getRows());
            } else {
                toast(orderQueryBean.getErrorInfo());
            }
        }
    }

    //查询的订单状态：20 待发货
    protected int orderStatus() {
        return 20;
    }

    /**
     * The status comes from orderStatus(), so a subclass can query another status with the same
     * request and reply handling. Nothing in this class calls it again after initData.
     */
    public void OrderQuery(){
        HashMap<String, String> values = new HashMap<>();
        // The token read in initData goes out as the authorization header, so initData must run
        // before this query.
        values.put("authorization",token);
        values.put("Content-Type","application/json");
        setHead(values);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderStatus",orderStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).post(0, "/app/order/query",body);
    }
}
