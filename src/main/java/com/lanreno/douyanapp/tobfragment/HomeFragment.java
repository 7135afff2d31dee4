/*
 * Feeds a banner and four lists from five POST requests, whose replies arrive in success keyed by
 * request code. HomeAll sends all five. Pull-to-refresh clears the goods grid, resets page and
 * calls HomeAll again, while load-more bumps page and requests only the goods list. page is the
 * state the two paths share. In this class the refresh and load-more indicators are closed only by
 * the code-4 reply or a code-4 failure.
 */
package com.lanreno.douyanapp.tobfragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.AllActivity;
import com.lanreno.douyanapp.homemodel.AllStorActivity;
import com.lanreno.douyanapp.homemodel.SearchActivity;
import com.lanreno.douyanapp.homemodel.adapter.BuyingSpreeAdapter;
import com.lanreno.douyanapp.homemodel.adapter.GuessYouLikeAdater;
import com.lanreno.douyanapp.homemodel.adapter.HomePageClassiFicationAdapter;
import com.lanreno.douyanapp.homemodel.adapter.StoreQueryAdapter;
import com.lanreno.douyanapp.homemodel.bean.BannerBean;
import com.lanreno.douyanapp.homemodel.bean.BuyingSpreeBean;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;
import com.lanreno.douyanapp.homemodel.bean.HomePageClassiFicationBean;
import com.lanreno.douyanapp.homemodel.bean.StoreQueryBean;
import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：搜索框、轮播图、分类、限时抢购、品牌店铺和商品列表。
 * 请求码：0 轮播图，1 分类，2 抢购，3 店铺，4 商品列表（下拉刷新从第 1 页重来，上拉加载下一页）。
 * 各列表的点击跳转由 adapter 自己处理，这里只喂数据。
 */
public class HomeFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout_home;
    private XBanner xBanner;
    private HomePageClassiFicationAdapter homePageClassiFicationAdapter;
    private BuyingSpreeAdapter buyingSpreeAdapter;
    private StoreQueryAdapter storeQueryAdapter;
    private GuessYouLikeAdater guessYouLikeAdater;
    /**
     * The 1-based page number sent as pageNum. Refresh resets it to 1, and each load-more raises
     * it before the request.
     */
    private int page = 1;
    /**
     * Sent as pageSize, so each goods request asks for 10 rows.
     */
    private int size = 10;

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    protected void initData() {
        HomeAll();
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout_home = get(R.id.smartRefreshLayout_home);
        xBanner = get(R.id.xbanner_home);

        //分类
        RecyclerView mRecyclerViewClassification = get(R.id.recycler_view_home_classification);
        mRecyclerViewClassification.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homePageClassiFicationAdapter = new HomePageClassiFicationAdapter(getActivity());
        mRecyclerViewClassification.setAdapter(homePageClassiFicationAdapter);

        //限时抢购
        RecyclerView mRecyclerViewBuyingSpree = get(R.id.recycler_view_buying_spree);
        mRecyclerViewBuyingSpree.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        buyingSpreeAdapter = new BuyingSpreeAdapter(getActivity());
        mRecyclerViewBuyingSpree.setAdapter(buyingSpreeAdapter);

        //品牌店铺
        RecyclerView mRecyclerViewStore = get(R.id.recycler_view_store_query);
        mRecyclerViewStore.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        storeQueryAdapter = new StoreQueryAdapter(getActivity());
        mRecyclerViewStore.setAdapter(storeQueryAdapter);

        //商品列表：两列，整页由外层滚动
        RecyclerView mRecyclerViewGuessYouLike = get(R.id.recycler_view_guess_you_like);
        // canScrollVertically returning false stops the grid from scrolling on its own, leaving it
        // to the outer layout.
        mRecyclerViewGuessYouLike.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        guessYouLikeAdater = new GuessYouLikeAdater(getActivity());
        mRecyclerViewGuessYouLike.setAdapter(guessYouLikeAdater);

        //点击事件
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_search) {
                    //搜索
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                } else if (v.getId() == R.id.text_view_buying_spree_all) {
                    //抢购全部
                    startActivity(new Intent(getActivity(), AllActivity.class));
                } else if (v.getId() == R.id.text_view_store_all) {
                    //店铺全部
                    startActivity(new Intent(getActivity(), AllStorActivity.class));
                }
            }
        }, R.id.text_view_search, R.id.text_view_buying_spree_all, R.id.text_view_store_all);

        smartRefreshLayout_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新时商品列表清空并回到第 1 页，其余各块整体重新请求
                guessYouLikeAdater.removeAll();
                // Reset before HomeAll so that the GuessYouLike call inside it sends pageNum 1.
                page = 1;
                HomeAll();
            }
        });
        smartRefreshLayout_home.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Raised first so the request asks for the next page: after the first load page is
                // 1, and this sends pageNum 2.
                page++;
                GuessYouLike();
            }
        });
    }

    @Override
    public void success(int requestCode, String json) {
        super.success(requestCode, json);
        Gson gson = new Gson();
        if (requestCode == 0) {
            //轮播图
            final List<BannerBean.RowsBean> bannerRows = gson.fromJson(json, BannerBean.class).getRows();
            // The banner data is the list of row beans, so loadBanner below receives a
            // BannerBean.RowsBean as model.
            xBanner.setData(bannerRows, null);
            // A new adapter is set on every banner reply, that is, on every refresh.
            xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView imageView = (ImageView) view;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getActivity()).load(((BannerBean.RowsBean) model).getPictureUrl()).into(imageView);
                }
            });
        } else if (requestCode == 1) {
            //分类
            HomePageClassiFicationBean classiFicationBean = gson.fromJson(json, HomePageClassiFicationBean.class);
            homePageClassiFicationAdapter.setList(classiFicationBean.getRows());
        } else if (requestCode == 2) {
            //限时抢购
            BuyingSpreeBean buyingSpreeBean = gson.fromJson(json, BuyingSpreeBean.class);
            buyingSpreeAdapter.setData(buyingSpreeBean.getRows());
        } else if (requestCode == 3) {
            //品牌店铺
            StoreQueryBean storeQueryBean = gson.fromJson(json, StoreQueryBean.class);
            storeQueryAdapter.setList(storeQueryBean.getRows());
        } else if (requestCode == 4) {
            //商品列表
            List<GuessYouLikeBean.RowsBean> rows = gson.fromJson(json, GuessYouLikeBean.class).getRows();
            // 空页说明没有更多了，上拉不再加载
            if (rows == null || rows.isEmpty()) {
                // An empty or missing page stops further load-more triggers until the layout is
                // reset.
                smartRefreshLayout_home.finishLoadmoreWithNoMoreData();
            } else {
                guessYouLikeAdater.addList(rows);
            }
            // Both are called because code 4 serves both refresh and load-more, and the reply does
            // not say which one started it. The refresh indicator ends when the goods reply
            // arrives, whether or not the other four replies have come back.
            smartRefreshLayout_home.finishRefresh();
            smartRefreshLayout_home.finishLoadmore();
        }
    }

    @Override
    public void fail(int requestCode, String msg) {
        super.fail(requestCode, msg);
        // 失败时也结束刷新/加载，否则下一次下拉、上拉不会再触发
        if (requestCode == 4) {
            smartRefreshLayout_home.finishRefresh();
            smartRefreshLayout_home.finishLoadmore();
        }
    }

    /**
     * 首页各块依次请求
     */
    public void HomeAll() {
        // The five requests go out one after another without waiting on each other. Each reply is
        // told apart only by its code in success.
        Home(0, Api.INDEX_BANNER);
        Home(1, Api.homepageclassification);
        Home(2, Api.buyinglist);
        Home(3, Api.storequery);
        GuessYouLike();
    }

    /**
     * 轮播图、分类、抢购、店铺：空 JSON 请求体
     */
    public void Home(int requestCode, String url) {
        // Only a Content-Type header is set here. These home requests carry no authorization
        // token.
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject().toString());
        net(false, false).post(requestCode, url, requestBody);
    }

    /**
     * 商品列表，分页
     */
    public void GuessYouLike() {
        HashMap<String, String> hashMapHead = new HashMap<>();
        hashMapHead.put("Content-Type", "application/json");
        setHead(hashMapHead);

        JSONObject jsonObject = new JSONObject();
        try {
            // With page 3 the body is {"pageSize":10,"pageNum":3}.
            jsonObject.put("pageSize", size);
            jsonObject.put("pageNum", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).post(4, Api.homelist, requestBody);
    }
}
