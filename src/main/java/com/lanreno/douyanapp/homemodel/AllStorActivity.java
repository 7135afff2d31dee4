/*
 * Lists stores in a vertical list. initView builds the RecyclerView and StoreQueryAdapter.
 * initData loads the saved token and calls StorList, which posts an empty JSON body to the store
 * query path with request code 0. When the code 0 response comes back, success logs the raw body,
 * parses it as StoreQueryBean and hands the rows to the adapter. The back text closes the screen.
 */
package com.lanreno.douyanapp.homemodel;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.adapter.StoreQueryAdapter;
import com.lanreno.douyanapp.homemodel.bean.StoreQueryBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 门店
 */
public class AllStorActivity extends BaseAppCompatActivity {
    private String token;
    private RecyclerView mRecyclerViewStoreQuery;
    private StoreQueryAdapter storeQueryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_stor;
    }

    @Override
    protected void initData() {
        // The token comes from preferences under "token" and becomes the authorization header in
        // StorList.
        token = SharedPreUtils.getString(AllStorActivity.this, "token");
        StorList();
    }

    @Override
    protected void initView() {
        mRecyclerViewStoreQuery = get(R.id.recycler_view_store_query);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager shows one store per row.
        mRecyclerViewStoreQuery.setLayoutManager(layoutManager);
        storeQueryAdapter = new StoreQueryAdapter(this);
        mRecyclerViewStoreQuery.setAdapter(storeQueryAdapter);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_view_back://返回
                        finish();
                        break;
                    default:
                        break;
                }
            }

        }, R.id.text_view_back);
    }

    @Override
    public void success(int what, String response) {
        // The base class handles the response first, and then this method reacts to its own
        // request code.
        super.success(what, response);
        switch (what) {
            case 0:
                // The full response body is written to the log at error level with the tag "de".
                Log.e("de", response);
                StoreQueryBean storeBean = new Gson().fromJson(response, StoreQueryBean.class);
                List<StoreQueryBean.RowsBean> rows = storeBean.getRows();
                // The adapter receives exactly the rows list from the parsed bean.
                storeQueryAdapter.setList(rows);
                break;
        }
    }

    /**
     * 门店列表
     */
    public void StorList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("authorization", token);

        // The map is handed to the base class as the request headers, with Content-Type and
        // authorization set.
        setHead(map);

        // An empty JSONObject becomes "{}", so the store query is sent without any parameters.
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        // Code 0 tags this request, and success uses the same code to recognise the response.
        net(false, false)
                .post(0,
                        "/app/activity/shop/query",
                        body);
    }
}
