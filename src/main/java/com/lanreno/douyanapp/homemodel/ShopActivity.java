/*
 * Shows one shop's header and a two-column grid of its goods, with sort tabs, pull-to-refresh and
 * paging. initData reads the shop id from the launching intent and the token from shared
 * preferences, then posts the shop-details, filter and goods requests. Each reply comes back
 * through success, keyed by the request type passed to post: 0 for details, 1 for goods, 2 for
 * filter, 3 for follow. Each AllShoping call reads page, size, sortIndex and priceOrderFlag from
 * fields, so the listeners set those fields before they send a request. The grid adapter is
 * cleared only on a sort change or a refresh, so load-more pages build up in it.
 */
package com.lanreno.douyanapp.homemodel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.adapter.ClassAdapter;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;
import com.lanreno.douyanapp.homemodel.bean.ShopBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseAppCompatActivity {

    private ImageView imageView;
    private TextView mShop;
    private ImageView mShopIco;
    private TextView textView;
    private TextView mShopName;
    private TextView mNum;
    private CheckBox checkBox;
    private RecyclerView mRecyclerViewShoping;
    private ClassAdapter classAdapter;
    private DrawerLayout ll_parent;
    /**
     * Direction for the next price tap: 0 sends the first flag and moves to 1, and 1 sends the
     * second flag and moves back to 0. Picking another tab does not reset it.
     */
    private int priceSortState = 0;
    /**
     * Sort that refresh and load-more send: 1 to 4 from the tabs, or -1 until a tab is picked. The
     * first load in initData passes 1 directly.
     */
    private int sortIndex = -1;
    /**
     * Page number from 1 (as the server counts), sent as pageNum with pageSize = size (10).
     */
    private int page = 1;
    private RadioButton priceButton;
    private RadioGroup radioGroup;
    private SmartRefreshLayout smartRefreshLayout_home;
    /**
     * Both listeners set this back to 10 before each request.
     */
    private int size = 10;
    private String token;
    private String shopid;
    /**
     * Price order sent with every goods request. It is null until the price tab is first used, and
     * Android's JSONObject drops a key that is put with null, so the body has no priceOrderFlag
     * until then. It keeps its last value after another tab is picked.
     */
    private String priceOrderFlag;

    @Override
    protected void initData() {
        // The token has to be read before shop() runs, because shop() puts it in the authorization
        // header.
        token = SharedPreUtils.getString(this, "token");
        shopid = getIntent().getStringExtra("shopid");
        shop();
        Screen();
        // The first goods page is asked for with sort 1 and page 1, while sortIndex is still -1.
        AllShoping(1);
    }

    @Override
    protected void initView() {
        smartRefreshLayout_home = get(R.id.smartRefreshLayout_home);
        priceButton = get(R.id.radio_button_price);
        radioGroup = get(R.id.radio_group_shoping);
        mShop = get(R.id.tett_view_shop);
        mShopIco = get(R.id.image_view_shopico);
        imageView = get(R.id.image_view_one);
        textView = get(R.id.text);
        mShopName = get(R.id.text_view_shopname);
        mNum = get(R.id.text_view_guanzhu);
        checkBox = get(R.id.checkbox_guanzhu);
        mRecyclerViewShoping = get(R.id.recycler_view_shoping);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerViewShoping.setLayoutManager(staggeredGridLayoutManager);
        classAdapter = new ClassAdapter(this);
        // ClassAdapter reads the screen width through this activity while binding, so the activity
        // must be set before the grid shows any items.
        classAdapter.setActivity(this);
        mRecyclerViewShoping.setAdapter(classAdapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                page = 1; // 换排序从第 1 页重新加载
                switch (checkedId) {
                    case R.id.radio_button_synthesize://综合
                        sortIndex = 1;
                        // The grid is emptied before the request, so the page 1 rows that come
                        // back are not added under rows from the old order.
                        classAdapter.clearAll();
                        AllShoping(sortIndex);
                        // Another tab is now selected, so the price tab and its arrow turn grey.
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable frist = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, frist, null);
                        break;

                    case R.id.radio_button_sales_volume: //销量
                        sortIndex = 2;
                        classAdapter.clearAll();
                        AllShoping(sortIndex);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable two = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, two, null);
                        break;

                    case R.id.radio_button_new_product: //新品
                        sortIndex = 3;
                        classAdapter.clearAll();
                        AllShoping(sortIndex);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        Drawable three = getResources().getDrawable(R.drawable.arrow_icon_grey);
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, three, null);
                        break;

                    case R.id.radio_button_price: //价格
                        sortIndex = 4;
                        classAdapter.clearAll();
                        // A radio button that is already checked ignores further taps. Unchecking
                        // it lets the next tap on price reach this case again and flip the order.
                        priceButton.setChecked(false);
                        priceButton.setTextColor(Color.parseColor("#000000"));
                        // Example: the first tap sends "stb" with the upper arrow and sets the
                        // state to 1, and the next tap sends "bts" with the lower arrow and sets
                        // it back to 0.
                        if (priceSortState == 0) {
                            priceOrderFlag = "stb";
                            Drawable four = getResources().getDrawable(R.drawable.arrow_icon_black_upper_st);
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, four, null);
                            AllShoping(sortIndex);
                            priceSortState = 1;
                        } else if (priceSortState == 1) {
                            priceOrderFlag = "bts";
                            Drawable four = getResources().getDrawable(R.drawable.arrow_icon_black_lower_st);
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, four, null);
                            AllShoping(sortIndex);
                            priceSortState = 0;
                        }
                        break;

                }
            }
        });

        smartRefreshLayout_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the grid and goes back to the first page, and also reloads the shop
                // details, so the follow count and state refresh too.
                classAdapter.clearAll();
                page = 1;
                size = 10;
                shop();
                AllShoping(sortIndex);
            }
        });
        smartRefreshLayout_home.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Moves to the next page before requesting, so the request asks for the new page
                // number. Only an empty page, in the reply, marks the list as having no more data.
                page++;
                size = 10;
                // The shop details are requested again on every load-more, along with the next
                // goods page.
                shop();
                AllShoping(sortIndex);
                // Called straight away, without waiting for the reply. success calls it again when
                // the goods rows arrive.
                refreshLayout.finishLoadmore();
            }
        });


        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.image_view_black) {
                    finish();
                } else if (view.getId() == R.id.checkbox_guanzhu) {
                    // The same follow request is sent in either state. The box shows its new state
                    // at once, and the next details reply sets it from isFollow.
                    if (checkBox.isChecked()) {
                        follow();

                    } else {
                        follow();
                    }
                }
            }
        }, R.id.image_view_black, R.id.checkbox_guanzhu);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void success(int requestType, String response) {
        super.success(requestType, response);
        if (requestType == 0) {
            Log.e("dianpu", response);
            ShopBean shopBean = new Gson().fromJson(response, ShopBean.class);
            mShop.setText(shopBean.getRowsObject().getShopName());
            Glide.with(this)
                    .load(shopBean.getRowsObject().getShopIcon())//图片路径
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))//设置圆角
                    .into(mShopIco);//控件id
            Glide.with(this)
                    .load(shopBean.getRowsObject().getFirstPicture())//图片路径
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(1)))//设置圆角
                    .into(imageView);//控件id
            mShopName.setText(shopBean.getRowsObject().getShopName());
            mNum.setText(shopBean.getRowsObject().getFollowCount() + "人关注");
            textView.setText(shopBean.getRowsObject().getDescription());
            // An isFollow of 1 checks the box and any other value clears it. setChecked does not
            // fire the click listener, so this sends no follow request.
            if (shopBean.getRowsObject().getIsFollow() == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

        } else if (requestType == 1) {
            Log.e("shop", response);
            GuessYouLikeBean guessYouLikeBean = new Gson().fromJson(response, GuessYouLikeBean.class);
            List<GuessYouLikeBean.RowsBean> rows = guessYouLikeBean.getRows();
            // An empty page tells the refresh layout that there is no more data to load.
            if (rows.isEmpty()) {
                smartRefreshLayout_home.finishLoadmoreWithNoMoreData();
            }
            if (rows.isEmpty()) {
                smartRefreshLayout_home.finishLoadmoreWithNoMoreData();
            }
            // Each page goes to the adapter. Since clearAll runs only on a refresh or a sort
            // change, a load-more page is added to the rows already shown.
            classAdapter.addList(rows);
            // Both finish calls run on every goods reply, which ends the refresh or load-more
            // gesture that started it.
            smartRefreshLayout_home.finishRefresh();
            smartRefreshLayout_home.finishLoadmore();
        } else if (requestType == 2) {
        } else if (requestType == 3) {
            Log.e("fo", response);
        }
    }


    /**
     * Posts the shop-details request (type 0) with the shop id in a JSON body, and the token in
     * the authorization header.
     */
    public void shop() {

        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Content-Type", "application/json");
        head.put("authorization", token);
        // Headers are set right before each post. This request and follow() add the token, while
        // the goods and filter requests send only Content-Type.
        setHead(head);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shopId", shopid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Log.e("店铺", jsonObject.toString());
        net(false, false).post(0, "/app/shop/details", requestBody);
    }

    /**
     * Posts the goods request (type 1) for the given sort, taking page, size, shopid and
     * priceOrderFlag from fields. Example: after two load-more pulls from page 1, page is 3, so
     * the body holds pageNum 3 and pageSize 10.
     */
    public void AllShoping(int index) {
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Content-Type", "application/json");
        setHead(head);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortIndex", index);
            jsonObject.put("priceOrderFlag", priceOrderFlag);
            jsonObject.put("shopId", shopid);
            jsonObject.put("pageSize", size);
            jsonObject.put("pageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        net(true, false).post(1, "app/goods/query", requestBody);
    }

    /**
     * Posts an empty JSON object as the filter request (type 2).
     */
    public void Screen() {
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("Content-Type", "application/json");
        setHead(head);

        JSONObject jsonObject = new JSONObject();

        String str = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        Log.e("re", "" + jsonObject);
        net(false, false).post(2, "/app/goods/filter/query", requestBody);
    }

    /**
     * Posts a follow request (type 3) with followType 1 and the shop id, under the token header.
     * The body is the same every time, whatever the box shows.
     */
    public void follow() {
        HashMap<String, String> head = new HashMap<String, String>();
        head.put("authorization", token);
        head.put("Content-Type", "application/json");
        setHead(head);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followType", 1);
            jsonObject.put("shopId", shopid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
        net(false, false).post(3, "/app/follow/followOrCancelFollow", requestBody);
    }
}
