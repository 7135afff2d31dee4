/*
 * Holds one BaseModelIml and one callback for its whole lifetime and forwards each request to
 * them. set() writes the loading, cache and header options into that shared model and returns
 * this, so a caller chains set(...).post(...). The options stay on the model until the next set()
 * call. Each HTTP verb method passes its reqWhat, url, body and the stored callback straight to
 * the model.
 */
package com.ralravan.ming.base.mvp.presenter;

import android.content.Context;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelIml;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * describe：BasePresenter 的实现，请求交给 BaseModelIml（不做 Gson 解析），结果回调给界面
 */
public class BasePresenterIml implements BasePresenter {
    /**
     * The model is made without a context, and the constructor supplies one through setContext
     * right after.
     */
    private BaseModelIml model = new BaseModelIml(null);
    private BaseModel.CallBackListener callBackListener;

    public BasePresenterIml(Context context, BaseModel.CallBackListener callBackListener) {
        model.setContext(context);
        this.callBackListener = callBackListener;
    }

    //一个界面共用一个 BaseModelIml，重新登录事件只发一次
    public BasePresenterIml set(boolean isShowLoading, boolean isReadCache, Map<String, String> headMap) {
        model.isShowLoading(isShowLoading);
        model.isReadCache(isReadCache);
        model.setHead(headMap);
        return this;
    }

    @Override
    public void get(int reqWhat, String url, RequestBody requestBody) {
        model.get(reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void post(int reqWhat, String url, RequestBody requestBody) {
        model.post(reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void put(int reqWhat, String url, RequestBody requestBody) {
        model.put(reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void delete(int reqWhat, String url, RequestBody requestBody) {
        model.delete(reqWhat, url, requestBody, callBackListener);
    }
}
