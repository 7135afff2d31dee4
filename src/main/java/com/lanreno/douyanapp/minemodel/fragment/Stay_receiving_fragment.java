/*
 * Lists the user's orders with status 30 and lets the user confirm receipt of one. The list is
 * loaded from initData with request code 0. Confirming goes through a dialog that posts the order
 * id to /app/order/confirm with request code 1, and success() re-queries the list once the confirm
 * returns error code 0. Both requests carry the token read in initData as the authorization
 * header.
 */
package com.lanreno.douyanapp.minemodel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.adapter.StayReceivingAdapter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Stay_receiving_fragment extends BaseFragment {
    private RecyclerView mStayReceivingRcylerView;
    private StayReceivingAdapter stayReceivingAdapter;
    private String token;


    @Override
    protected void initData() {
        // Read before the first query. The confirm dialog reads this field at click time, so it
        // uses the same value.
        token = SharedPreUtils.getString(getActivity(), "token");
      OrderQuery();
    }

    @Override
    protected void initView(View view) {
        mStayReceivingRcylerView= get(R.id.stay_receiving_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mStayReceivingRcylerView.setLayoutManager(linearLayoutManager);
        stayReceivingAdapter = new StayReceivingAdapter(getActivity());
        mStayReceivingRcylerView.setAdapter(stayReceivingAdapter);
        // The adapter reports the order id of the tapped row; nothing is sent until the user
        // confirms in the dialog.
        stayReceivingAdapter.setOnCircleListener(new StayReceivingAdapter.OnCircleListener() {
            @Override
            public void confirmReceipt(String orderId) {
                // The message warns that returns and exchanges are not possible after receipt.
                // Only the positive button posts; the negative one just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认收货")
                        .setMessage("您确定要收货吗？收货后不可进行退换")
                        .setIcon(R.drawable.logo)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HashMap<String, String> values = new HashMap<>();
                                values.put("authorization",token);
                                values.put("Content-Type","application/json");
                                setHead(values);
                                JSONObject jsonObject=new JSONObject();
                                try {
                                    jsonObject.put("orderId",orderId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                                // Request code 1 routes the reply to the confirm branch of
                                // success().
                                net(false,false).post(1, "/app/order/confirm",body);
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.stay_receiving_fragment;
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        if(requestCode==0){
            Gson gson = new Gson();
            OrderQueryBean orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            if (orderQueryBean.getErrorCode() == 0) {
                stayReceivingAdapter.setList(orderQueryBean.getRows());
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
        }
    }

    /**
     * Posts orderStatus 30 with request code 0. It runs from initData and after each successful
     * confirm; nothing here calls it on resume.
     */
    public void OrderQuery(){
        HashMap<String, String> values = new HashMap<>();
        values.put("authorization",token);
        values.put("Content-Type","application/json");
        setHead(values);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("orderStatus",30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).post(0, "/app/order/query",body);
    }

}
