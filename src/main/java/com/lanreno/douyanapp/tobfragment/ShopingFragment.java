/*
 * Shows a shop page with a horizontal category strip, a two-column product grid loaded page by
 * page, sort tabs and a right-hand drawer of filter options. Each of these is fed by a JSON POST
 * whose response comes back through success, told apart by request code. Pull-to-refresh and
 * load-more drive paging through the shared page and size fields, while sortIndex, priceOrderFlag
 * and chosenValues carry the current sort and filter into the product queries. Picking a sort tab,
 * refreshing or confirming a non-empty filter clears the grid and starts again from page 1, and
 * load-more reuses whichever query, plain or filtered, is active. A scroll listener stops the top
 * bar from scrolling above the filter row's position.
 */
package com.lanreno.douyanapp.tobfragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.activity.AllClassificationsActivity;
import com.lanreno.douyanapp.Shopingmodel.adapter.AllShopingAdapter;
import com.lanreno.douyanapp.Shopingmodel.adapter.ScreenAdapter;
import com.lanreno.douyanapp.Shopingmodel.adapter.ShopingClassifyAdapter;
import com.lanreno.douyanapp.Shopingmodel.bean.ScreenBean;
import com.lanreno.douyanapp.Shopingmodel.bean.ShopingClassifyBean;
import com.lanreno.douyanapp.Shopingmodel.bean.ValuesBeans;
import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;
import com.lanreno.douyanapp.minemodel.actity.ServiceActivity;
import com.lanreno.douyanapp.util.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopingFragment extends BaseFragment implements MyScrollView.OnScrollListener {
    private SmartRefreshLayout smartRefreshLayout_home;
    private RecyclerView mRecyclerViewShopingClassify;
    private ShopingClassifyAdapter shopingClassifyAdapter;

    private RecyclerView mRecyclerViewShoping;
    private AllShopingAdapter allShopingAdapter;

    private RecyclerView mRecyclerViewShopingScree;
    private ScreenAdapter screenAdapter;

    private LinearLayout ll_filter;
    private RelativeLayout ll_top;
    private MyScrollView scrollview;
    private int searchLayoutTop;
    private RadioGroup radioGroup;
    private RadioButton priceButton;

    private DrawerLayout ll_parent;
    private LinearLayout rightLayout;
    private String id;
    /**
     * Null or empty means no filter is active; a non-empty list makes load-more use the filtered
     * query. Tab changes and refresh set it back to null, and confirm rebuilds it.
     */
    private ArrayList<ValuesBeans> chosenValues;
    private String key;
    private JSONObject screenData;
    private int errorCode;
    /**
     * Filter options from the request-2 response; the checked flags on these rows are what confirm
     * reads and what reset clears.
     */
    private List<ScreenBean.RowsBean> screenBeanRows;
    /**
     * Which order the next price tap asks for: 0 sends stb and moves to 1, and 1 sends bts and
     * moves back to 0. It is not reset by other tabs, so returning to price continues the
     * alternation.
     */
    private int priceOrderState = 0;
    /**
     * Keeps its last value after another tab is picked, so later queries still send it. While it
     * is null, JSONObject.put drops the key, so queries made before the first price tap carry no
     * priceOrderFlag.
     */
    private String priceOrderFlag;


    // synthesize = 1; sales volume = 2; newProduct = 3; price = 4 (priceOrderFlag: stb or bts)
    private int sortIndex = -1;
    /**
     * 1-based page number sent as pageNum. Load-more increments it before asking, and tab changes,
     * refresh and a confirmed filter set it back to 1.
     */
    private int page=1;
    /**
     * Page size sent as pageSize, set back to 10 on each refresh.
     */
    private int size=10;
    @Override
    protected void initData() {
        errorCode = SharedPreUtils.getInt(getActivity(), "errorCode");
        // The goods' page 1 comes from the autoRefresh of initView.
        Screen();
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout_home=get(R.id.smartRefreshLayout_home);
        // The listeners registered at the end of initView handle these: refresh loads categories
        // and product page 1, and load-more asks for the following page.
        smartRefreshLayout_home.autoRefresh();
        smartRefreshLayout_home.autoLoadmore();
        radioGroup = get(R.id.radio_group_shoping);
        scrollview = get(R.id.scrollView);
        ll_top = get(R.id.ll_top);
        ll_filter = get(R.id.ll_filter);
        ll_parent = get(R.id.ll_parent);
        priceButton = get(R.id.radio_button_price);
        rightLayout = get(R.id.right_layout);
        screenData = new JSONObject();

        scrollview.setOnScrollListener(this);//父布局添加滑动监听
        // A layout pass puts ll_top back where its parent lays it out, so after every global
        // layout the pin from onScroll is applied again with the current scroll offset.
        ll_parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onScroll(scrollview.getScrollY());
            }
        });


        //品类
        {
            mRecyclerViewShopingClassify = get(R.id.recycler_view_shoping_classify);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewShopingClassify.setLayoutManager(linearLayoutManager);
            shopingClassifyAdapter = new ShopingClassifyAdapter(getActivity());
            mRecyclerViewShopingClassify.setAdapter(shopingClassifyAdapter);
        }

        //滚动商品
        {
            mRecyclerViewShoping = get(R.id.recycler_view_shoping);
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL) {
                        @Override
                        public boolean canScrollVertically() {
                            // Vertical scrolling is turned off in the grid so that the enclosing
                            // MyScrollView scrolls the products along with the rest of the page.
                            return false;
                        }
                    };

            mRecyclerViewShoping.setLayoutManager(staggeredGridLayoutManager);
            allShopingAdapter = new AllShopingAdapter(getActivity());
            mRecyclerViewShoping.setAdapter(allShopingAdapter);
            allShopingAdapter.setActivity(getActivity());
        }

        //筛选
        {
            mRecyclerViewShopingScree = get(R.id.recycler_view_shoping_screen);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewShopingScree.setLayoutManager(linearLayoutManager);
            screenAdapter = new ScreenAdapter(getActivity());
            mRecyclerViewShopingScree.setAdapter(screenAdapter);
        }


        //综合，销售量，最新品，价格
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each of the three non-price tabs sets its sortIndex, clears the list, queries
                // again from page 1 without the filter, and turns the price button back to grey with
                // the grey arrow.
                page = 1;
                // Switching tabs drops any confirmed filter, so the new query and later load-more
                // calls use the unfiltered query.
                chosenValues = null;
                switch (checkedId) {
                    //综合
                    case R.id.radio_button_synthesize:
                        sortIndex = 1;
                        allShopingAdapter.clearAll();
                        AllShoping(sortIndex);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_icon_grey), null);
                        break;
                    //销售量
                    case R.id.radio_button_sales_volume:
                        sortIndex = 2;
                        allShopingAdapter.clearAll();
                        AllShoping(sortIndex);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_icon_grey), null);
                        break;
                    //最新品
                    case R.id.radio_button_new_product:
                        sortIndex = 3;
                        allShopingAdapter.clearAll();
                        AllShoping(sortIndex);
                        priceButton.setTextColor(Color.parseColor("#ffcccccc"));
                        priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_icon_grey), null);
                        break;
                    //价格
                    case R.id.radio_button_price:
                        sortIndex = 4;
                        allShopingAdapter.clearAll();
                        // A checked RadioButton ignores a further tap. Unchecking price lets the
                        // next tap on it check it again and come back to this case, which flips
                        // the order.
                        priceButton.setChecked(false);
                        priceButton.setTextColor(Color.parseColor("#000000"));

                        // Worked sequence: the first tap sends stb with the upward arrow and sets
                        // state 1; the second sends bts with the downward arrow and sets state 0;
                        // the third sends stb again.
                        if (priceOrderState == 0) {
                            priceOrderFlag = "stb";
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_icon_black_upper_st), null);
                            AllShoping(sortIndex);
                            priceOrderState = 1;
                        } else if (priceOrderState == 1) {
                            priceOrderFlag = "bts";
                            priceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_icon_black_lower_st), null);
                            AllShoping(sortIndex);
                            priceOrderState = 0;
                        }
                        break;
                }
            }
        });

        //点击事件
        {
            setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.linear_layout_shoping_all) {
                        //品类
                        Intent intent = new Intent(getActivity(), AllClassificationsActivity.class);
                        startActivity(intent);

                    } else if (view.getId() == R.id.text_view_screen) {
                        //筛选
                        ll_parent.openDrawer(rightLayout);
                    } else if (view.getId() == R.id.image_view_cart) {
                        //购物车
                        Intent i = new Intent(getActivity(), CartQueryActivity.class);
                        startActivity(i);
                    } else if (view.getId() == R.id.queding) {
                        //确定
                        //选择完后，筛选集合
                        if (chosenValues != null)
                            chosenValues.clear();
                        // Rebuilt from scratch on each confirm, so options unchecked since the
                        // last confirm drop out of the filter.
                        chosenValues = new ArrayList<>();
                        for (int i = 0; screenBeanRows != null && i < screenBeanRows.size(); i++) {
                            //values里面的属性的规则
                            for (int j = 0; j < screenBeanRows.get(i).getValues().size(); j++) {
                                if (screenBeanRows.get(i).getValues().get(j).isChecked()) {
                                    //每个属性的规则整成一个对象
                                    ValuesBeans valuesBeans = new ValuesBeans();
                                    valuesBeans.setId("" + screenBeanRows.get(i).getValues().get(j).getId());
                                    valuesBeans.setValue("" + screenBeanRows.get(i).getValues().get(j).getValue());
                                    //把每个属性的对象装进集合
                                    chosenValues.add(valuesBeans);
                                }
                            }

                        }

                        // With nothing checked, the list, paging and drawer stay as they were and
                        // only the toast shows. chosenValues is then an empty list, so load-more
                        // falls back to the plain query.
                        if (chosenValues.size() > 0) {
                            // 筛选结果替换列表，从第 1 页查
                            allShopingAdapter.clearAll();
                            page = 1;
                            // The argument becomes the sortIndex in the body, and both call sites
                            // pass 1, so a filtered query sorts with index 1 whichever tab is
                            // selected.
                            AllShopingFiltered(1);
                            // The drawer closes only when a filter was actually applied, leaving
                            // it open for another choice after the toast.
                            ll_parent.closeDrawers();
                        } else {
                            Toast.makeText(getActivity(), "请选择筛选条件", Toast.LENGTH_SHORT).show();
                        }

                        Log.e("aaaaaaaaaaaaaaa}===", chosenValues.toString());
                    } else if (view.getId() == R.id.chongzhi) {
                        //重置
                        for (int i = 0; screenBeanRows != null && i < screenBeanRows.size(); i++) {
                            for (int j = 0; j < screenBeanRows.get(i).getValues().size(); j++) {
                                screenBeanRows.get(i).getValues().get(j).setChecked(false);
                            }
                        }
                        // Reset only unchecks the options and redraws the drawer. chosenValues and
                        // the shown list keep the last confirmed filter until the next confirm,
                        // tab change or refresh.
                        screenAdapter.notifyDataSetChanged();
                    } else if (view.getId() == R.id.kefu) {
                        Intent i = new Intent(getActivity(), ServiceActivity.class);
                        startActivity(i);
                    }
                }
            }, R.id.linear_layout_shoping_all, R.id.text_view_screen, R.id.image_view_cart, R.id.queding, R.id.chongzhi,
                    R.id.kefu);

        }


        smartRefreshLayout_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the shown products and the filter and resets paging to page 1
                // with size 10 before reloading both the categories and the products.
                allShopingAdapter.clearAll();
                page=1;
                size=10;
                chosenValues = null;
                // ShopingClassification reads the shared page and size fields, so it has to run
                // after they are reset here, or it would send the page reached by load-more.
                ShopingClassification();
                AllShoping(sortIndex);
            }
        });
        smartRefreshLayout_home.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is advanced before the request because both query methods read the field:
                // after page 1 has loaded, the first load-more sends pageNum 2. The spinner is
                // closed right after posting, and success closes it again when the page arrives.
                page++;
                // An empty list left by a confirm with nothing checked counts as no filter here.
                if (chosenValues != null && chosenValues.size() > 0) {
                    //筛选结果的下一页仍带筛选条件
                    AllShopingFiltered(1);
                } else {
                    AllShoping(sortIndex);
                }
                //结束加载更多
                refreshlayout.finishLoadmore();
            }
        });
    }

    //商品成功后的回调
    @Override
    public void success(int requestCode, String json) {
        super.success(requestCode, json);
        // Request codes: 0 is the category strip from ShopingClassification, 1 is the product list
        // from both AllShoping and AllShopingFiltered, and 2 is the filter options from Screen.
        if (requestCode == 0) {
            // 商品种类的数据
            ShopingClassifyBean shopingClassifyBean = new Gson().fromJson(json, ShopingClassifyBean.class);
            List<ShopingClassifyBean.RowsBean> shopingClassifyBeans = shopingClassifyBean.getRows();
            shopingClassifyAdapter.setData(shopingClassifyBeans);
            // Refresh sends this request alongside the product query, so whichever response
            // arrives also closes the refresh and load-more indicators.
            smartRefreshLayout_home.finishRefresh();
            smartRefreshLayout_home.finishLoadmore();

        } else if (requestCode == 1) {
            // 商品列表的数据
            Log.e("shop", json);
            GuessYouLikeBean allShopingBean = new Gson().fromJson(json, GuessYouLikeBean.class);
            List<GuessYouLikeBean.RowsBean> allShopingBeanRows = allShopingBean.getRows();
            // An empty page marks the end: the footer switches to its no-more-data state, and the
            // empty list still goes to addList.
            if(allShopingBeanRows.isEmpty()){
                smartRefreshLayout_home.finishLoadmoreWithNoMoreData();
            }
            // Rows are appended, not replaced; callers that want a fresh list call clearAll before
            // sending the request.
            allShopingAdapter.addList(allShopingBeanRows);
            smartRefreshLayout_home.finishRefresh();
            smartRefreshLayout_home.finishLoadmore();

        } else if (requestCode == 2) {
            //去筛选的类型
            ScreenBean screenBean = new Gson().fromJson(json, ScreenBean.class);
            // Until this response arrives, screenBeanRows is null, and the confirm and reset
            // handlers find no values: confirm shows its toast, reset has nothing to clear.
            screenBeanRows = screenBean.getRows();
            screenAdapter.setDate(screenBeanRows);
        }
    }

    /**
     * Posts request 0 for the category strip, sending size and page as pageSize and pageNum. Its
     * only caller is onRefresh, right after page is set to 1, so it asks for page 1 of 10.
     */
    public void ShopingClassification() {
        //设置请求头和参数
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageSize",size);
            jsonObject.put("pageNum",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(0, "/app/type/getRecommend", requestBody);

    }

    /**
     * Posts request 1 for one page of products without filter keys. The sortIndex parameter
     * shadows the field, while priceOrderFlag, size and page are read from fields. Callers pass
     * the field, which stays -1 until a tab is picked, so the load from the first refresh sends
     * -1.
     */
    public void AllShoping(int sortIndex) {
        //设置请求头和参数
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortIndex", sortIndex);
            jsonObject.put("priceOrderFlag", priceOrderFlag);
            jsonObject.put("pageSize", size);
            jsonObject.put("pageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).post(1, "app/goods/query", requestBody);

    }

    /**
     * Builds the same body as AllShoping and adds one key per chosen value, named by its id and
     * holding its value. For example, a chosen value with id 7 and value red adds "7":"red". When
     * two chosen values share an id, put keeps only the later one. chosenValues must not be null,
     * because the loop iterates it.
     */
    public void AllShopingFiltered(int sortIndex) {
        //设置请求头和参数，带所选的每个筛选条件
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortIndex", sortIndex);
            jsonObject.put("priceOrderFlag", priceOrderFlag);
            jsonObject.put("pageSize", size);
            jsonObject.put("pageNum", page);
            for (ValuesBeans valuesBeans : chosenValues) {
                jsonObject.put("" + valuesBeans.getId(), "" + valuesBeans.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).post(1, "app/goods/query", requestBody);

    }

    //筛选部分//////////////////////////////////////////////////////////////////////////
    public void Screen() {
        //筛选种类的请求头和参数
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        // The body is an empty JSON object, so the filter options are asked for without
        // parameters; the answer comes back through success as request 2.
        JSONObject jsonObject = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        Log.e("re", "" + jsonObject);
        net(false, false).post(2, "/app/goods/filter/query", requestBody);
    }


    @Override
    public int getLayoutId() {
        return R.layout.shoping_fragment_layout;
    }


    @Override
    public void onScroll(int scrollY) {
        // The top bar sits at the filter row's own top until scrolling passes it, then follows
        // scrollY and stays at the visible top. Example: with ll_filter at 400, scrollY 150 gives
        // 400 and scrollY 520 gives 520. Width and height are kept as they are.
        int top = Math.max(scrollY, ll_filter.getTop());
        ll_top.layout(0, top, ll_top.getWidth(), top + ll_top.getHeight());
    }
}
