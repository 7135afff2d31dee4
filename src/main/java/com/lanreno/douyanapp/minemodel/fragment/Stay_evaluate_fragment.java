/*
 * Lists the user's orders with status 40 in a vertical list, loading them from initData and again
 * on every resume, and fills the adapter from each query reply.
 */
package com.lanreno.douyanapp.minemodel.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.minemodel.adapter.StayEvaluateAdapter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Stay_evaluate_fragment extends BaseFragment {
    private StayEvaluateAdapter stayEvaluateAdapter;

    private String token;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");
        OrderQuery();
    }

    @Override
    protected void initView(View view) {
        // The list view is only needed here, so it is a local; the adapter is kept as a field for
        // success().
        RecyclerView recylerView = get(R.id.stay_evaluate_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recylerView.setLayoutManager(linearLayoutManager);
        stayEvaluateAdapter = new StayEvaluateAdapter(getActivity());
        recylerView.setAdapter(stayEvaluateAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_evaluate_fragment;
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode==0){
            Log.e("de",response);
            Gson gson = new Gson();
            OrderQueryBean orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            if (orderQueryBean.getErrorCode() == 0) {
                stayEvaluateAdapter.setList(orderQueryBean.getRows());
            } else {
                toast(orderQueryBean.getErrorInfo());
            }
        }
    }

    /**
     * Posts orderStatus 40 with the stored token as the authorization header; request code 0 ties
     * the reply to success().
     */
    public void OrderQuery(){
        HashMap<String, String> values = new HashMap<>();
        values.put("authorization",token);
        values.put("Content-Type","application/json");
        setHead(values);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderStatus",40);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).post(0, "/app/order/query",body);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list again each time the fragment resumes, so it is loaded both from
        // initData and here.
        OrderQuery();
    }
}
