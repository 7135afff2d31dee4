/*
 * Fetches the user's orders and shows them in a vertical list, then turns row taps into server
 * actions. initData reads the token and posts the query with code 0, and success loads the rows
 * into AllAdapter. Cancel, confirm and delete each pass through OrderAction, which posts the order
 * id with code 1 only after the user presses the positive button. A successful code-1 reply
 * re-runs the query, so the list is rebuilt from the server rather than edited in place.
 */
package com.lanreno.douyanapp.minemodel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.bean.OrderQueryBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.actity.ChaKanWuLiuActivity;
import com.lanreno.douyanapp.minemodel.adapter.AllAdapter;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every order (the query is sent without orderStatus) and handles the row buttons: cancel,
 * confirm receipt and delete go through a dialog, logistics opens ChaKanWuLiuActivity. Request
 * code 0 is the order query, 1 any of the three order actions.
 */
public class AllFragment extends BaseFragment {
    private RecyclerView mAllRecylerView;
    private AllAdapter allAdapter;
    /**
     * Read once in initData and placed in the authorization header of every request. If the stored
     * token changes later, this fragment keeps sending the old value.
     */
    private String token;

    @Override
    protected void initData() {
        // This must come before OrderQuery, because OrderQuery puts token straight into the
        // header.
        token = SharedPreUtils.getString(getActivity(), "token");
        OrderQuery();
    }

    @Override
    protected void initView(View view) {
        mAllRecylerView = get(R.id.all_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mAllRecylerView.setLayoutManager(linearLayoutManager);
        allAdapter = new AllAdapter(getActivity());
        mAllRecylerView.setAdapter(allAdapter);
        // Each callback gets the order id as a String, and it is sent on in that form.
        allAdapter.setOnCircleListener(new AllAdapter.OnCircleListener() {
            @Override
            public void cancel(String orderId) {
                OrderAction("取消订单", "您确定要取消订单吗？", "/app/order/cancel", orderId);
            }

            @Override
            public void confirmreceipt(String orderId) {
                OrderAction("确认收货", "您确定要收货吗？收货后不可进行退换", "/app/order/confirm", orderId);
            }

            @Override
            public void checklogistics(String orderId) {
                Intent intent = new Intent(getActivity(), ChaKanWuLiuActivity.class);
                // The logistics screen receives the order id under the key "expressNumber".
                intent.putExtra("expressNumber", orderId);
                startActivity(intent);
            }

            @Override
            public void delete(String orderId) {
                OrderAction("删除订单", "您确定要删除订单吗？", "/app/order/delete", orderId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.all_fragment;
    }

    @Override
    public void success(int requestCode, String response) {
        super.success(requestCode, response);
        // The request code picks the parser: 0 is the list reply, 1 is the result of an order
        // action.
        if (requestCode == 0) {
            Gson gson = new Gson();
            OrderQueryBean orderQueryBean = gson.fromJson(response, OrderQueryBean.class);
            // The list changes only on errorCode 0. Otherwise the server's message is shown and
            // the previous rows stay.
            if (orderQueryBean.getErrorCode() == 0) {
                allAdapter.setList(orderQueryBean.getRows());
            } else {
                toast(orderQueryBean.getErrorInfo());
            }
        } else if (requestCode == 1) {
            Gson gson = new Gson();
            SuccesBean succesBean = gson.fromJson(response, SuccesBean.class);
            // After a successful action the query runs again, so the row shows its new status.
            if (succesBean.getErrorCode() == 0) {
                OrderQuery();
            } else {
                toast(succesBean.getErrorInfo());
            }
        }
    }

    /**
     * Asks first; only the positive button posts {"orderId": ...} to url.
     */
    public void OrderAction(String title, String message, final String url, final String orderId) {
        // Nothing is posted until the positive button is pressed, so dismissing the dialog leaves
        // the order unchanged.
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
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
                            // The id goes into the JSON as a string. Order id "42" gives the body
                            // {"orderId":"42"}.
                            jsonObject.put("orderId", orderId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
                        // Code 1 routes the reply to the action branch of success, whichever of
                        // the three endpoints was called.
                        net(false, false).post(1, url, body);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            // The negative button does nothing extra. The AlertDialog closes itself on any button
            // press.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Sets the headers, then posts an empty JSON object with code 0. It is called from initData
     * and again after each successful action.
     */
    public void OrderQuery() {
        HashMap<String, String> values = new HashMap<>();
        values.put("authorization", token);
        values.put("Content-Type", "application/json");
        setHead(values);
        // No orderStatus: the query returns orders of every status.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject().toString());
        // Code 0 sends the reply to the branch that replaces the adapter's rows.
        net(true, false).post(0, "/app/order/query", body);
    }
}
