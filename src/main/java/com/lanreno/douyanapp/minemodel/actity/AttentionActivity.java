/*
 * Lists the shops the user follows. initData reads the saved token and calls shop. shop posts an
 * empty JSON body to /app/follow/shopList as request type 0, with that token as the authorization
 * header. The reply arrives in success, is parsed with Gson into AttentionBean, and its rows
 * replace the adapter's list. success uses the adapter created in initView, so the view setup must
 * be done before the reply comes back.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.minemodel.adapter.AttentionAdapter;
import com.lanreno.douyanapp.minemodel.bean.AttentionBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AttentionActivity extends BaseAppCompatActivity {
    private RecyclerView mRecyclerViewAttention;
    private AttentionAdapter attentionAdapter;
    private String token;

    @Override
    protected void initData() {
        // Read before shop runs, since shop puts it into the authorization header.
        token = SharedPreUtils.getString(AttentionActivity.this, "token");
        shop();
    }

    @Override
    protected void initView() {
        mRecyclerViewAttention = get(R.id.recycler_view_attention);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewAttention.setLayoutManager(linearLayoutManager);
        attentionAdapter=new AttentionAdapter(this);
        mRecyclerViewAttention.setAdapter(attentionAdapter);
        // Only the ivId view gets this listener, and it closes the screen.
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
    @Override
    public void success(int type, String data) {
        super.success(type, data);
        switch (type) {
            // Matches the type 0 passed to post in shop.
            case 0:
                AttentionBean attentionBean = new Gson().fromJson(data, AttentionBean.class);
                attentionAdapter.setList(attentionBean.getRows());
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attention;
    }

    public void shop() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        head.put("authorization", token);
        setHead(head);

        JSONObject jsonObject = new JSONObject();
        // A new JSONObject with no keys serializes to {}, so the body is just an empty object.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        net(false, false).post(0, "/app/follow/shopList", requestBody);
    }
}
