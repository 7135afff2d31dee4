/*
 * Base for activities: layout setup runs in onCreate, the view helpers look up ids in the content
 * view, and requests go through one lazily built presenter. The presenter is created on the first
 * net() call, with this activity as both context and callback, and is then reused. Each net() call
 * pushes the current loading, cache and header settings into it before the caller picks a request
 * method. The three callbacks do nothing here, so subclasses override only the ones they need.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.mvp.presenter.BasePresenterIml;

import java.util.HashMap;
import java.util.Map;

/**
 * describe：Activity 基类。onCreate 依次执行 加载布局 getLayoutId() → initView() → initData()，
 * 网络请求通过 net() 发起，结果回调到 success / fail。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseModel.CallBackListener<Object> {
    //请求头，net() 时带上
    private Map<String, String> headMap = new HashMap<>();
    private BasePresenterIml presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first so that lookups in initView can find the layout's views.
        setContentView(getLayoutId());
        initView();
        initData();
    }

    //布局id
    public abstract int getLayoutId();

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    public <T extends View> T get(int id) {
        // The return type is inferred at the call site, so asking for the wrong view type fails
        // there with a ClassCastException.
        return findViewById(id);
    }

    //给多个控件设置同一个点击事件
    public void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Every id must exist in the current layout, because findViewById returns null
            // otherwise.
            findViewById(id).setOnClickListener(listener);
        }
    }

    //设置之后请求的请求头
    public void setHead(Map<String, String> headMap) {
        // The map is kept by reference, so later changes to it also reach later requests.
        this.headMap = headMap;
    }

    /**
     * 发起网络请求
     *
     * @param isShowLoading 是否显示请求等待框
     * @param isReadCache   是否读取缓存
     */
    public BasePresenter net(boolean isShowLoading, boolean isReadCache) {
        if (presenter == null) presenter = new BasePresenterIml(this, this);
        return presenter.set(isShowLoading, isReadCache, headMap);
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //是否显示标题栏（有 ActionBar 时）
    public void setShowTitle(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isShow) actionBar.show();
            else actionBar.hide();
        }
    }

    //是否显示返回键（有 ActionBar 时）
    public void isShowBack(boolean isShow) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShow);
        }
    }

    @Override
    public void success(int reqWhat, String result) {
    }

    @Override
    public void successBean(int reqWhat, Object result) {
    }

    @Override
    public void fail(int reqWhat, String msg) {
    }
}
