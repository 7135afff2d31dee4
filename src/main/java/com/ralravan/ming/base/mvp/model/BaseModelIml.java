/*
 * Sends every HTTP request through one private routine, doHttp, which builds a fresh HttpUtils,
 * copies this object's context, loading flag, cache flag and header map into it, attaches a
 * listener, then starts the call by a numeric verb code. Results reach the caller's
 * CallBackListener either as raw JSON text checked for errorCode or as a Gson-built object. The
 * setters only change fields, so they must run before a request for it to see them.
 */
package com.ralravan.ming.base.mvp.model;

import android.content.Context;
import android.util.Log;

import com.ralravan.ming.base.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：网络请求数据处理类
 */
public class BaseModelIml implements BaseModel {
    //是否显示请求等待框
    private boolean isShowLoading;
    //是否读取缓存
    private boolean isReadCache;
    //请求的上下文
    private Context mContext;
    //是否允许发送重新登录事件
    private Boolean reloginEnabled = true;
    //请求头
    private Map<String, String> headMap = new HashMap<>();
    //Gson解析
    private Class cls;

    /**
     * cls picks the path for all requests from this instance: null means raw text with errorCode
     * checks, and a class means Gson parsing with no such checks.
     */
    public BaseModelIml(Class cls) {
        this.cls = cls;
    }

    @Override
    public void get(final int reqWhat, String url, RequestBody requestBody, final CallBackListener callBackListener) {
        // Verb codes are 0 get, 1 post, 2 put and 3 delete, matching the branches at the end of
        // doHttp.
        doHttp(0, reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void post(final int reqWhat, String url, RequestBody requestBody, final CallBackListener callBackListener) {
        doHttp(1, reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void put(final int reqWhat, String url, RequestBody requestBody, final CallBackListener callBackListener) {
        doHttp(2, reqWhat, url, requestBody, callBackListener);
    }

    @Override
    public void delete(final int reqWhat, String url, RequestBody requestBody, final CallBackListener callBackListener) {
        doHttp(3, reqWhat, url, requestBody, callBackListener);
    }

    private void doHttp(int type, final int reqWhat, String url, RequestBody requestBody, final CallBackListener callBackListener) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.setContext(mContext);
        httpUtils.isShowLoading(isShowLoading);
        httpUtils.isReadCache(isReadCache);
        httpUtils.setHead(headMap);
        httpUtils.result(new HttpUtils.HttpListener() {
            @Override
            public void success(String result) {
                if (cls == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("123123",""+jsonObject.getInt("errorCode"));
                        // Only errorCode 0 resets reloginEnabled; a nonzero code outside 2004 to
                        // 2007 still goes to success with the raw text.
                        if (jsonObject.getInt("errorCode")!=0){
                            Log.e("codewee",""+jsonObject.getInt("errorCode"));
                            // The relogin event fires once per instance: the first relogin code
                            // posts it and the listener gets no callback at all. Later relogin
                            // codes, while the flag is false, fall through to success until an
                            // errorCode 0 response turns the flag back on.
                            if (isReloginCode(jsonObject.getInt("errorCode")) && reloginEnabled) {
                                reloginEnabled = false;
                                EventBus.getDefault().post("重新登录");
                                return;
                            }
                        }
                        else
                            reloginEnabled = true;
                        callBackListener.success(reqWhat, result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Text that isn't JSON, or has no integer errorCode, ends here, and fail
                        // receives the whole response body as its message.
                        callBackListener.fail(reqWhat, result);
                    }
                } else {
                    Gson gson = new Gson();
                    Object object = gson.fromJson(result, cls);
                    callBackListener.successBean(reqWhat, object);
                }
            }

            @Override
            public void fail(String error) {
                callBackListener.fail(reqWhat,error);
            }
        });
        if (type==0)
            httpUtils.get(url,requestBody);
        else if (type==1)
            httpUtils.post(url,requestBody);
        else if (type==2)
            httpUtils.put(url,requestBody);
        else if (type==3)
            httpUtils.delete(url,requestBody);
    }

    /**
     * 是否显示请求等待框
     *
     * @param isShowLoading
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * 是否读取缓存
     *
     * @param isReadCache
     */
    public void isReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
    }

    /**
     * 请求头
     *
     * @param headMap
     */
    public void setHead(Map<String, String> headMap) {
        // The map is kept by reference, so the caller's later changes to it show up in requests
        // made afterwards.
        this.headMap = headMap;
    }

    /**
     * 请求的上下文
     *
     * @param context
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    //登录失效需要重新登录的错误码
    private boolean isReloginCode(int code) {
        // 2004 to 2007 fall through to true; every other code gives false.
        switch (code) {
            case 2004:

            case 2005:

            case 2006:

            case 2007:

                return true;
            default:
                return false;

        }

    }
}
