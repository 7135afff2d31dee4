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

/**
 * 退款/售后：lists the orders queried with orderStatus 70, read-only (no row buttons). The status
 * table used elsewhere stops at 60 (cancelled); 70 is the next code in that series. Request code
 * 0, the order query, is the only response handled.
 */
public class Saty_refund_after_Fragment extends BaseFragment {
    private RecyclerView mSatyRefundAfterRecylerView;
    private StayDeliverGoodsAdapter refundAdapter;
    private String token;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");
        OrderQuery();
    }

    @Override
    protected void initView(View view) {
        mSatyRefundAfterRecylerView = (RecyclerView) get(R.id.saty_refund_after_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSatyRefundAfterRecylerView.setLayoutManager(linearLayoutManager);
        refundAdapter = new StayDeliverGoodsAdapter(getActivity());
        mSatyRefundAfterRecylerView.setAdapter(refundAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.saty_refund_after_fragment;
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if (requestCode == 0) {
            Gson gson = new Gson();
            OrderQueryBean orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            if (orderQueryBean.getErrorCode() == 0) {
                refundAdapter.setList(orderQueryBean.getRows());
            } else {
                toast(orderQueryBean.getErrorInfo());
            }
        }
    }

    public void OrderQuery() {
        HashMap<String, String> values = new HashMap<>();
        values.put("authorization", token);
        values.put("Content-Type", "application/json");
        setHead(values);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", 70);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).post(0, "/app/order/query", body);
    }
}
