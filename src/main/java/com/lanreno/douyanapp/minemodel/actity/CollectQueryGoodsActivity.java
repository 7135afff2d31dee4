/*
 * Lists the user's collected goods. initView sets up a vertical RecyclerView backed by
 * CollectQueryGoodsAdapter, and initData reads the stored token and calls Collect. Collect posts
 * an empty JSON body with the token as authorization header as request 0. success parses that
 * reply into CollectQueryGoodsBean and hands its rows to the adapter, and the back control closes
 * the screen.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.adapter.CollectQueryGoodsAdapter;
import com.lanreno.douyanapp.minemodel.bean.CollectQueryGoodsBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

//收藏商品
public class CollectQueryGoodsActivity extends BaseAppCompatActivity {

    private RecyclerView mRecyclerViewCollect;
    private CollectQueryGoodsAdapter collectQueryGoodsAdapter;
    private String token;

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(CollectQueryGoodsActivity.this, "token");
        Collect();

    }

    @Override
    protected void initView() {
        mRecyclerViewCollect = get(R.id.recycler_view_collect);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CollectQueryGoodsActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewCollect.setLayoutManager(linearLayoutManager);
        collectQueryGoodsAdapter = new CollectQueryGoodsAdapter(CollectQueryGoodsActivity.this);
        mRecyclerViewCollect.setAdapter(collectQueryGoodsAdapter);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId()==R.id.back){
                    finish();
                }
            }
        },R.id.back);

    }

    @Override
    public void success(int what, String response) {
        super.success(what, response);
        // Only request 0 is sent here, so only its reply is handled.
        if (what==0){
            CollectQueryGoodsBean goodsBean = new Gson().fromJson(response, CollectQueryGoodsBean.class);

            // The rows go to the adapter through setData without the reply's error code being
            // read.
            collectQueryGoodsAdapter.setData(goodsBean.getRows());
        }
    }


    //商品展示
    //查询收藏的商品
    public void Collect() {
        // The headers are rebuilt with the stored token before the post; the empty JSONObject body
        // serialises to "{}".
        HashMap<String,String>map=new HashMap<>();
        map.put("Content-Type","application/json");
        map.put("authorization",token);
        setHead(map);

        JSONObject jsonObject = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(0, "/app/collect/query/goods", body);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_query_goods;
    }
}
