/*
 * Declares the four request verbs a presenter exposes, mirroring BaseModel's methods but without a
 * callback listener argument.
 */
package com.ralravan.ming.base.mvp.presenter;

import okhttp3.RequestBody;

/**
 * 用于处理网络请求结果
 * 一般UI界面执行的数据处理请求逻辑放这
 */
public interface BasePresenter {
    void get(int reqWhat, String url, RequestBody requestBody);

    void post(int reqWhat, String url, RequestBody requestBody);

    void put(int reqWhat, String url, RequestBody requestBody);

    void delete(int reqWhat, String url, RequestBody requestBody);
}
