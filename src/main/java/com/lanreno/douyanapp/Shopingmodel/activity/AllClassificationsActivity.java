/*
 * Shows a two-level category browser: a left list of parent categories and, beside it, either a
 * plain list of child categories or, for the parent named "品牌", a reversed child list with a
 * letter side bar for jumping. initData posts to /app/type/getParent with request code 0, and
 * success hands the parsed rows to ParentCategoryAdapter. Binding that adapter's selected row
 * calls back onParentSelected, which posts the row id to /app/type/getChild with code 1 or 2.
 * success then routes the children by that code to sortAdapter or subclassiFicationAdapter. The
 * parent listener must be set before the parent reply is bound, or the selected-row callback has
 * no target.
 */
package com.lanreno.douyanapp.Shopingmodel.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.adapter.ParentCategoryAdapter;
import com.lanreno.douyanapp.Shopingmodel.adapter.SortAdapter;
import com.lanreno.douyanapp.Shopingmodel.adapter.SubclassiFicationAdapter;
import com.lanreno.douyanapp.Shopingmodel.bean.ParentCategoryBean;
import com.lanreno.douyanapp.Shopingmodel.bean.SubclassiFicationBean;
import com.lanreno.douyanapp.util.SideBar;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AllClassificationsActivity extends BaseAppCompatActivity {

    private SideBar sideBar;
    private RecyclerView recyclerView;
    /**
     * Toggled opposite mRecyclerViewSubclassFicationOne: it is visible only while the "品牌" parent
     * is selected.
     */
    private RelativeLayout releative;
    /**
     * 父分类
     */
    private RecyclerView mRecyclerViewParentCategory;
    private ParentCategoryAdapter parentCategoryAdapter;
    private String topName;
    private RecyclerView mRecyclerViewSubclassFicationOne;
    /**
     * 分类
     */
    private SubclassiFicationAdapter subclassiFicationAdapter;
    private SortAdapter sortAdapter;

    @Override
    protected void initData() {
        // Loads the parent categories. When they arrive, binding the selected row fires onParentSelected,
        // which requests that row's children.
        ParentCategoryList();

    }

    @Override
    protected void initView() {
        sideBar = get(R.id.sidebar);
        recyclerView = get(R.id.recyclerView);
        releative = get(R.id.releative);
        mRecyclerViewParentCategory = get(R.id.recycler_view_parent_category);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewParentCategory.setLayoutManager(manager);
        parentCategoryAdapter = new ParentCategoryAdapter(this);
        mRecyclerViewParentCategory.setAdapter(parentCategoryAdapter);

        mRecyclerViewSubclassFicationOne = get(R.id.recycler_view_subclass_fication_one);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewSubclassFicationOne.setLayoutManager(manager1);
        subclassiFicationAdapter = new SubclassiFicationAdapter(this);
        mRecyclerViewSubclassFicationOne.setAdapter(subclassiFicationAdapter);
        parentCategoryAdapter.setmParenOnCircleListener(new ParentCategoryAdapter.OnParenCircleListener() {
            @Override
            public void onParentSelected(String id, String typeName) {

                // Both branches send the same body to the same endpoint. Only the request code
                // differs (1 for "品牌", 2 for any other name), and success uses that code alone to
                // pick which list receives the children.
                if ("品牌".equals(typeName)){
                    mRecyclerViewSubclassFicationOne.setVisibility(View.GONE);
                    releative.setVisibility(View.VISIBLE);
                    HashMap<String, String> head = new HashMap<>();
                    head.put("Content-Type", "application/json");
                    setHead(head);
                    JSONObject object = new JSONObject();
                    try {
                        // A put failure is only printed, so the request still goes out, with an
                        // empty object as its body.
                        object.put("parentId", id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            object.toString());
                    net(false, false).post(1, "/app/type/getChild", requestBody);

                }else {
                    mRecyclerViewSubclassFicationOne.setVisibility(View.VISIBLE);
                    releative.setVisibility(View.GONE);
                    HashMap<String, String> head = new HashMap<>();
                    head.put("Content-Type", "application/json");
                    setHead(head);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("parentId",id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            object.toString());
                    net(false, false).post(2, "/app/type/getChild", requestBody);

                }
            }

            @Override
            public void onParentClicked(int position) {
                // Only moves the highlight. The rebind this triggers also calls onParentSelected for the
                // newly selected row.
                parentCategoryAdapter.setmPosition(position);

            }
        });




        // Reverse layout draws adapter position 0 at the bottom edge. The positions passed to
        // scrollToPosition below are still plain adapter positions.
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        manager2.setStackFromEnd(true);
        manager2.setReverseLayout(true);
        recyclerView.setLayoutManager(manager2);
        sortAdapter = new SortAdapter(this);
        recyclerView.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener((name, id) -> {

        });
        sideBar.setOnTouchingLetterChangedListener(s -> {

            // sortAdapter maps the first character of the touched letter to a position. A result
            // of -1 means there is no match, and the list is left where it is.
            int position = sortAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                recyclerView.scrollToPosition(position);
            }
        });

        // Only the back image is registered, so the switch has a single case, and that case closes
        // the activity.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_view_back_all_shoping:
                        finish();
                        break;
                }
            }
        }, R.id.image_view_back_all_shoping);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_classifications;
    }

    @Override
    public void success(int type, String json) {
        // The base handler runs first. The request code given to post then decides how the reply
        // is parsed: 0 carries ParentCategoryBean rows, while 1 and 2 each carry one
        // SubclassiFicationBean.
        super.success(type, json);
        if (type == 0) {
            Gson gson = new Gson();
            ParentCategoryBean parentCategoryBean = gson.fromJson(json, ParentCategoryBean.class);
            List<ParentCategoryBean.RowsBean> rows = parentCategoryBean.getRows();
            parentCategoryAdapter.setData(rows);
        }else if (type==1){
            Gson gson = new Gson();
            SubclassiFicationBean subclassiFicationBean = gson.fromJson(json, SubclassiFicationBean.class);
            // getRowsObject() is dereferenced directly, so a reply without rowsObject throws here
            // before any list is updated.
            List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> child = subclassiFicationBean.getRowsObject().getChild();
            sortAdapter.setDate(child);

        }else if (type==2){
            Gson gson = new Gson();
            SubclassiFicationBean subclassiFicationBean = gson.fromJson(json, SubclassiFicationBean.class);
            List<SubclassiFicationBean.RowsObjectBean.ChildBeanX> child = subclassiFicationBean.getRowsObject().getChild();
            subclassiFicationAdapter.setData(child);
        }

    }

    /**
     * 父分类
     */
    public void ParentCategoryList() {
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        setHead(head);
        JSONObject object = new JSONObject();
        // The parent list takes no parameters, so the body is the empty JSON object "{}".
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toString());
        net(false, false).post(0, "/app/type/getParent", requestBody);

    }
}
