/*
 * Shows all flash-sale goods in a two-column grid. initView creates the grid and its adapter.
 * initData reads the saved token and calls AllList, which posts an empty JSON body with request
 * code 0. When the response for code 0 arrives, success parses it as BuyingSpreeBean and passes
 * its rows to the adapter, so the adapter must exist before then. The back text finishes the
 * activity.
 */
package com.lanreno.douyanapp.homemodel;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.adapter.BuyingSpreeAdapterTwo;
import com.lanreno.douyanapp.homemodel.bean.BuyingSpreeBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 全部
 */
public class AllActivity extends BaseAppCompatActivity {
    private String token;
    private BuyingSpreeAdapterTwo buyingSpreeAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all;
    }

    @Override
    protected void initData() {
        // The token is read under the key "token" and is sent as the authorization header in
        // AllList.
        token = SharedPreUtils.getString(AllActivity.this, "token");
        AllList();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerViewBuyingSpree = get(R.id.recycler_view_buying_spree);
        recyclerViewBuyingSpree.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter is set up empty here, and its rows arrive later through success.
        buyingSpreeAdapter = new BuyingSpreeAdapterTwo(this);
                recyclerViewBuyingSpree.setAdapter(buyingSpreeAdapter);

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
        super.success(what, response);
        switch (what) {
            case 0:
                // Code 0 matches the code passed to post in AllList. The body is mapped onto
                // BuyingSpreeBean and its rows replace the grid data.
                BuyingSpreeBean buyingSpreeBean = new Gson().fromJson(response, BuyingSpreeBean.class);
                List<BuyingSpreeBean.RowsBean> rows = buyingSpreeBean.getRows();
                buyingSpreeAdapter.setData(rows);
                break;
        }
    }

    /**
     * 抢购全部列表
     */
    public void AllList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("authorization", token);
        // The headers are registered with the base class before the request is built, so this POST
        // carries them.
        setHead(map);

        // An empty object serializes to "{}", so the request sends no filter or paging fields.
        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        net(false, false)
                .post(0,
                        "/app/activity/goods/all",
                        body);
    }
}
