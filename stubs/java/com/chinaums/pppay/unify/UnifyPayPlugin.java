// Stand-in for the ChinaUMS unified payment SDK (com.chinaums.pppay.unify), a library no registry here serves.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付插件。这里没有可用的支付服务，所以每次 sendPayRequest 都不付款，
 * 在主线程把失败结果码 UNPAID_CODE 交给监听。
 */
public class UnifyPayPlugin {
    public static final String UNPAID_CODE = "1000";
    private static UnifyPayPlugin instance;
    private UnifyPayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) instance = new UnifyPayPlugin();
        return instance;
    }

    /** 微信渠道需要的 appId；不付款，所以不用它 */
    public void initialize(String appId) {
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which opens the chosen channel's payment app, this never contacts a
     * payment service; the listener gets the failure only after the main looper runs.
     */
    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener l = listener;
        if (l == null) return;
        String info;
        try {
            info = new JSONObject().put("resultCode", UNPAID_CODE)
                    .put("resultMsg", "未支付：支付服务不可用")
                    .put("payChannel", request == null ? null : request.payChannel).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String resultInfo = info;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult(UNPAID_CODE, resultInfo);
            }
        });
    }
}
