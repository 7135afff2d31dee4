/*
 * Shows tracking entries for one order, page by page, in a list inside a SmartRefreshLayout.
 * CheckLogistics posts pageNum, pageSize and the expressNumber extra as orderId to
 * /app/order/external/query as request type 0, and success parses the reply into
 * ExternalQueryBean. Pull-to-refresh resets pageNum to 1 and clears traceRows, while load-more
 * increments pageNum. success then uses isRefresh to show the empty placeholder, end loading, or
 * append the page to traceRows for the adapter. pageNum, isRefresh and traceRows are shared
 * between the listeners and success.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.adapter.TraceAdapter;
import com.lanreno.douyanapp.minemodel.bean.ExternalQueryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ChaKanWuLiuActivity extends BaseAppCompatActivity {
    private TraceAdapter traceAdapter;
    /**
     * A 1-based page counter; the first request and every refresh ask for page 1.
     */
    private int pageNum=1;
    /**
     * The number of rows per page, sent with every request.
     */
    private int pageSize=10;
    private String token;
    private  String  expressNumber;
    private RecyclerView mRecylerview;
    private SmartRefreshLayout mSmartRefreshLayout;
 
    private RelativeLayout relativeLayoutNone;




    @Override
    public int getLayoutId() {
        return R.layout.activity_cha_kan_wu_liu;
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(ChaKanWuLiuActivity.this, "token");
        // Sent as the orderId field of each request.
        expressNumber = getIntent().getStringExtra("expressNumber");
        CheckLogistics();

        // Registered after the first request. The listeners use mSmartRefreshLayout from initView,
        // so initView must already have run.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // isRefresh tells success() whether the reply answers a refresh (true) or a load-more
                // (false). It must be set before the request is posted.
                isRefresh=true;
                pageNum=1;
                // Cleared before posting so the page-1 reply is not appended to rows from before
                // the refresh.
                traceRows.clear();
                CheckLogistics();
                // Ends the refresh animation right after posting, without waiting for the reply.
                mSmartRefreshLayout.finishRefresh();
            }
        });
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                isRefresh=false;
                // For example, after the first page pageNum goes from 1 to 2, and that reply is
                // appended to traceRows after page 1's rows.
                pageNum++;
                CheckLogistics();
                mSmartRefreshLayout.finishLoadmore();
            }
        });


    }

    @Override
    protected void initView() {
        mRecylerview = get(R.id.wuliu_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecylerview.setLayoutManager(linearLayoutManager);
        traceAdapter = new TraceAdapter(this);
        mRecylerview.setAdapter(traceAdapter);
        mSmartRefreshLayout = get(R.id.smart_refresh_layout);
         relativeLayoutNone = get(R.id.relative_layout_none);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.ivId:
                        finish();
                        break;
                }
            }
        }, R.id.ivId);
    }
    /**
     * isRefresh starts as true, so the first request from initData is handled as a refresh. An empty
     * reply then shows the placeholder.
     */
    private boolean isRefresh=true;
    /**
     * Holds only the rows of the most recent reply.
     */
    private List<ExternalQueryBean.RowsBean> rows;
    /**
     * Collects every page received so far (a refresh starts it over); the adapter shows it all.
     */
    private ArrayList<ExternalQueryBean.RowsBean> traceRows = new ArrayList<>();

    @Override
    public void success(int type, String data) {
        super.success(type, data);
        switch (type) {
            case 0:
                // Logs the raw reply at error level under tag ddd before parsing.
                Log.e("ddd",data);
                ExternalQueryBean queryBean = (new Gson()).fromJson(data, ExternalQueryBean.class);
                rows = queryBean.getRows();
                if(isRefresh){
                    // An empty first page shows the placeholder and hides the list; traceRows
                    // stays empty.
                    if(rows.size()==0){
                        relativeLayoutNone.setVisibility(View.VISIBLE);
                        mRecylerview.setVisibility(View.GONE);
                    }else {
                        relativeLayoutNone.setVisibility(View.GONE);
                        mRecylerview.setVisibility(View.VISIBLE);
                        traceRows.addAll(rows);
                        traceAdapter.setList(rows);
                        traceAdapter.notifyDataSetChanged();
                    }
                }else {
                    if (rows.size()==0){
                        // An empty later page tells the layout there is no more data and returns
                        // before the final setList, so the shown list is unchanged.
                        mSmartRefreshLayout.finishLoadmoreWithNoMoreData();
                        return;
                    }else {
                        traceRows.addAll(rows);
                        traceAdapter.setList(rows);
                        traceAdapter.notifyDataSetChanged();
                    }
                }

                // Reached for every reply except an empty load-more: shows every page so far.
                traceAdapter.setList(traceRows);
                break;

        }
    }

    public void CheckLogistics() {
        HashMap<String, String> head = new HashMap<>();
        head.put("authorization", token);
        head.put("Content-Type", "application/json");
        setHead(head);

        JSONObject jsonObject = new JSONObject();
        try {
            // Both numbers are sent as strings, for example "1" and "10" for the first page.
            jsonObject.put("pageNum",pageNum+"");
            jsonObject.put("pageSize",pageSize+"");
            jsonObject.put("orderId",expressNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Type 0 is the case that success handles.
        net(false, false).post(0, "/app/order/external/query", requestBody);

    }
}
