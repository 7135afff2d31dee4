/*
 * Loads a list of find entries into a vertical RecyclerView, picks the list order from the
 * selected tab, and posts follow requests for items the adapter reports. initView builds the list,
 * the four tabs and the click handlers, and initData reads the stored token and asks for sort
 * index 0. Each request sets the token and JSON content-type headers before posting. success
 * parses only the reply tagged type 0 into FindBean rows for the adapter. The follow listener and
 * success both use findAdapter, so initView has to create it before any reply is handled.
 */
package com.lanreno.douyanapp.tobfragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.findmodel.FindAdapter;
import com.lanreno.douyanapp.findmodel.FindBean;
import com.lanreno.douyanapp.findmodel.IssueActivity;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/*    发现
 */
public class FindFragment extends BaseFragment {
    private TabLayout mTablayoutFind;
    private String token;
    /**
     * Holds the rows from the latest type-0 reply; each tab switch overwrites it rather than
     * appending.
     */
    private List<FindBean.RowsBean> findBeanRows;
    /**
     * Created in initView; success and the follow listener both dereference it.
     */
    private FindAdapter findAdapter;


    @Override
    protected void initData() {
        // The token is read once here. FindList and the follow listener send this value, so a login after this
        // point is not picked up until initData runs again.
        token = SharedPreUtils.getString(getActivity(), "token");
        // Sort index 0 matches the first tab, so the first load does not wait for a tab selection
        // event.
        FindList(0);
    }

    @Override
    protected void initView(View view) {
        RecyclerView findRecyclerView = get(R.id.recyclerView_find);
        LinearLayoutManager findLinearLayoutManager = new LinearLayoutManager(getActivity());
        findLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findRecyclerView.setLayoutManager(findLinearLayoutManager);
        findAdapter = new FindAdapter(getActivity());
        findRecyclerView.setAdapter(findAdapter);
        //绑定tablayout
        mTablayoutFind = get(R.id.tablayout_find);
        // Tab order is the contract with FindList: positions 0 to 3 are sent as sortIndex, so
        // reordering these tabs changes which list each label requests.
        mTablayoutFind.addTab(mTablayoutFind.newTab().setText("推荐"));
        mTablayoutFind.addTab(mTablayoutFind.newTab().setText("热门"));
        mTablayoutFind.addTab(mTablayoutFind.newTab().setText("最新"));
        mTablayoutFind.addTab(mTablayoutFind.newTab().setText("我的"));
        mTablayoutFind.setTabIndicatorFullWidth(false);
        mTablayoutFind.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position is passed through unchanged, e.g. tapping the third tab (position
                // 2) posts sortIndex 2; any other position matches no case and loads nothing.
                switch (tab.getPosition()) {
                    case 0:
                        FindList(0);
                        break;
                    case 1:
                        FindList(1);
                        break;
                    case 2:
                        FindList(2);
                        break;
                    case 3:
                        FindList(3);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected sends no request, so it does not refresh
            // the list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //关注某人
        findAdapter.setOnCircleListener(new FindAdapter.OnCircleListener() {
            @Override
            public void circle(String findId) {
                HashMap<String,String> map = new HashMap<>();
                // Like FindList, this request carries the token in the authorization header.
                map.put("authorization",token);
                map.put("Content-Type","application/json");
                setHead(map);
                JSONObject object = new JSONObject();
                try {
                    // The catch only logs, so if put failed the empty object would still be
                    // posted.
                    object.put("findId",findId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                // Tagged type 1, which success below does not parse, so this reply does not change
                // the list on screen.
                net(false,false).post(1,"/app/follow/followOrCancelFollow",requestBody);
            }
        });
        /*
        点击事件
         */
        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // Only these two ids are registered below: the edit label shows a
                           // coming-soon toast and the publish label opens IssueActivity.
                           if (view.getId() == R.id.text_view_bianji) {
                               toast("敬请期待");
                           } else if (view.getId() == R.id.text_view_fabu) {
                               startActivity(new Intent(getActivity(), IssueActivity.class));
                           }
                       }
                   }
                ,R.id.text_view_bianji,R.id.text_view_fabu);
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Only FindList replies (type 0) are parsed; follow replies (type 1) go no further than
        // super.success.
        if (type == 0) {
            Log.e("find",result);
            // Gson throws on text that is not valid JSON, and the rows go to the adapter as
            // returned.
            findBeanRows = new Gson().fromJson(result,FindBean.class).getRows();
            findAdapter.setDate(findBeanRows);
        }
    }

    //查询数据
    public void FindList(int sortIndex){
        HashMap<String,String> map = new HashMap<>();
        map.put("authorization",token);
        map.put("Content-Type","application/json");
        setHead(map);
        JSONObject object = new JSONObject();
        try {
            // The tab position is sent as a JSON number, e.g. {"sortIndex":1} for the second tab.
            object.put("sortIndex",sortIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Type 0 lets success tell this reply apart from the follow response.
        net(false,false).post(0,"/app/find/query",requestBody);
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment_layout;
    }
}
