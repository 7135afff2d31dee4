/*
 * Counterpart of the activity base for fragments. The layout is inflated in onCreateView, kept as
 * rootView and passed to initView before initData runs. get and setOnClick search rootView, so
 * they work only after onCreateView. net() builds one presenter lazily, with the hosting activity
 * as context and this fragment as callback, then reuses it and pushes the current loading, cache
 * and header settings on each call.
 */
package com.ralravan.ming.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.mvp.presenter.BasePresenterIml;

import java.util.HashMap;
import java.util.Map;

/**
 * describe：Fragment 基类。onCreateView 依次执行 加载布局 getLayoutId() → initView(view) → initData()，
 * 网络请求通过 net() 发起，结果回调到 success / fail。
 */
public abstract class BaseFragment extends Fragment implements BaseModel.CallBackListener<Object> {
    private View rootView;
    //请求头，net() 时带上
    private Map<String, String> headMap = new HashMap<>();
    private BasePresenterIml presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    //布局id
    public abstract int getLayoutId();

    //初始化控件
    protected abstract void initView(View view);

    //初始化数据
    protected abstract void initData();

    public <T extends View> T get(int id) {
        return rootView.findViewById(id);
    }

    //给多个控件设置同一个点击事件
    public void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each id must be inside rootView, because findViewById returns null otherwise.
            rootView.findViewById(id).setOnClickListener(listener);
        }
    }

    //设置之后请求的请求头
    public void setHead(Map<String, String> headMap) {
        this.headMap = headMap;
    }

    /**
     * 发起网络请求
     *
     * @param isShowLoading 是否显示请求等待框
     * @param isReadCache   是否读取缓存
     */
    public BasePresenter net(boolean isShowLoading, boolean isReadCache) {
        // getActivity() is read only when the presenter is first created, so the first net() call
        // should come while the fragment is attached.
        if (presenter == null) presenter = new BasePresenterIml(getActivity(), this);
        return presenter.set(isShowLoading, isReadCache, headMap);
    }

    //已离开界面时不再提示
    public void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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
