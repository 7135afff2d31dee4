/*
 * Lists the user's receiving addresses. Depending on the "type" extra, a tap on an address can
 * also return that address to the caller. addRessList sets the token headers and posts an empty
 * JSON body to /app/receiving/query with request id 0. success parses the reply with Gson and
 * gives its rows to the adapter. The list is requested in initData and again in every onStart, so
 * it reloads whenever the screen becomes visible, for example after returning from the add or edit
 * screens.
 */
package com.lanreno.douyanapp.minemodel.address;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddresQueryActivity extends BaseAppCompatActivity {

    private AddRessQueryAdapter addRessQueryAdapter;
    private RecyclerView mRecylerviewAddRessQuery;
    /**
     * Read from SharedPreUtils under "token" and sent as the authorization header of every list
     * request.
     */
    private String token;


    @Override
    protected void initData() {
        token = SharedPreUtils.getString(AddresQueryActivity.this, "token");
        addRessList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addres_query;
    }

    @Override
    protected void initView() {
        // This is -1 when the caller sent no "type" extra. Only 1 and 2 make a tap return a
        // result. A tap does nothing for 0, -1 or any other value.
        int type = getIntent().getIntExtra("type", -1);

        mRecylerviewAddRessQuery = get(R.id.recyler_view_addressQuery);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecylerviewAddRessQuery.setLayoutManager(linearLayoutManager);
        addRessQueryAdapter = new AddRessQueryAdapter(this);
        mRecylerviewAddRessQuery.setAdapter(addRessQueryAdapter);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.text_view__add_address) {
                    startActivity(new Intent(AddresQueryActivity.this, NewAddresActivity.class));
                } else if (view.getId() == R.id.fh) {
                    finish();
                }
            }
        }, R.id.text_view__add_address, R.id.fh);

        //item点击事件
        addRessQueryAdapter.setOnItemClickListener(new AddRessQueryAdapter.OnItemClickListeners() {

            @Override
            public void onItemClicks(AddRessQueryBean.RowsBean bean) {
                if (type == 0) {

                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("name", bean.getTakeOverName());
                    intent.putExtra("phone", bean.getTakeOverPhone());
                    intent.putExtra("homeAddress", bean.getHomeAddress());
                    // The id is put as an int (unlike the String id the adapter passes to the edit
                    // screen), so the caller must read it with getIntExtra. Types 1 and 2 return
                    // the same extras and both close the screen.
                    intent.putExtra("id", bean.getReceivingId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("name", bean.getTakeOverName());
                    intent.putExtra("phone", bean.getTakeOverPhone());
                    intent.putExtra("homeAddress", bean.getHomeAddress());
                    intent.putExtra("id", bean.getReceivingId());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    @Override
    public void success(int reqId, String result) {
        super.success(reqId, result);
        // Only request id 0, the address query posted by addRessList, is handled here. Replies
        // with other ids go only to the base class.
        if (reqId == 0) {
            Log.e("地址", result);
            Gson gson = new Gson();
            AddRessQueryBean addRessQueryBean = gson.fromJson(result, AddRessQueryBean.class);
            addRessQueryAdapter.setList(addRessQueryBean.getRows());
        }
    }


    /**
     * 地址列表
     */
    public void addRessList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        map.put("authorization", token);
        setHead(map);

        // The body is an empty JSON object, so the request carries nothing but the headers set
        // above.
        JSONObject object = new JSONObject();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, object.toString());
        // Request id 0 is the id that success matches to parse the address list.
        net(false, false).post(0, "/app/receiving/query", requestBody);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-querying in each onStart picks up addresses that were added or edited while this
        // screen was in the background.
        addRessList();
    }


}
