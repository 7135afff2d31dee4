package com.ralravan.ming.base.mvp.model;

import okhttp3.RequestBody;

/**
 * describe：请求结果返回接口类
 *
 */
public interface BaseModel {
    /**
     * 请求结果回调
     *
     */
    interface CallBackListener<T> {
        /**
         * 请求成功
         */
        void success(int reqWhat, String result);

        /**
         * 请求成功
         */
        void successBean(int reqWhat, T result);

        /**
         * 请求失败
         */
        void fail(int reqWhat, String msg);
    }

    /**
     * get 请求
     * @param reqWhat 请求标识
     * @param url 请求的url
     * @param requestBody 参数
     */
    void get(int reqWhat, String url, RequestBody requestBody, CallBackListener callBackListener);

    /**
     * post 请求
     * @param reqWhat 请求标识
     * @param url 请求的url
     * @param requestBody 参数
     */
    void post(int reqWhat, String url, RequestBody requestBody, CallBackListener callBackListener);

    /**
     * put 请求
     * @param reqWhat 请求标识
     * @param url 请求的url
     * @param requestBody 参数
     */
    void put(int reqWhat, String url, RequestBody requestBody, CallBackListener callBackListener);

    /**
     * delete 请求
     * @param reqWhat 请求标识
     * @param url 请求的url
     * @param requestBody 参数
     */
    void delete(int reqWhat, String url, RequestBody requestBody, CallBackListener callBackListener);
}
