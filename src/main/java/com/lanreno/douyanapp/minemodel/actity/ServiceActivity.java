/*
 * Customer service screen: a WebView with JavaScript enabled loads a hosted chat page as soon as
 * the view is set up.
 */
package com.lanreno.douyanapp.minemodel.actity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.lanreno.douyanapp.R;

/**
 * 联系客服
 */
public class ServiceActivity extends BaseAppCompatActivity {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        webView = get(R.id.webviews);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID");

    }
}
