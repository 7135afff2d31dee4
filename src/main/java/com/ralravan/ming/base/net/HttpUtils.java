/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient and hands each outcome to an
 * HttpListener on the main thread. A caller configures an instance with the chained setters and
 * result(), then calls get, post, put, delete or uploadPictures. Each of these goes through send,
 * which builds the full URL, adds headers, may show a ProgressDialog and enqueues the call.
 * OkHttp's callback thread passes the body or error text to deliver, which posts to the main
 * Handler to dismiss the dialog and call the listener. The listener is read only when that
 * main-thread task runs, so result() still counts if it is set before the reply is delivered.
 */
package com.ralravan.ming.base.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralravan.ming.base.model.Api;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * describe：基于 OkHttp 的网络请求工具，请求异步执行，结果在主线程回调给 HttpListener。
 * 接口前缀取系统属性 baseUrl（每次请求时读取），没有则用 Api.BASE_URL。
 */
public class HttpUtils {
    /**
     * Static, so every HttpUtils instance shares one client and with it OkHttp's connection pool
     * and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    //主线程回调
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only for the loading dialog; it must be an Activity for a dialog to be shown, and
     * deliver casts it back to Activity.
     */
    private Context mContext;
    //是否显示请求等待框
    private boolean isShowLoading;
    //是否读取缓存（只保存标记，不做缓存）
    private boolean isReadCache;
    //请求头，值为 null 的不发送
    private Map<String, String> headMap;
    private HttpListener listener;
    /**
     * Created in send when loading is requested, and dismissed in deliver once the reply or
     * failure arrives.
     */
    private ProgressDialog dialog;

    /**
     * 请求结果回调（主线程）
     */
    public interface HttpListener {
        void success(String result);

        /**
         * Receives either the HTTP status and body joined by a space, such as "404 " followed by
         * the body, or an exception message, which becomes "null" when the exception has none.
         */
        void fail(String error);
    }

    public HttpUtils setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public HttpUtils isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        return this;
    }

    public HttpUtils isReadCache(boolean isReadCache) {
        this.isReadCache = isReadCache;
        return this;
    }

    public HttpUtils setHead(Map<String, String> headMap) {
        this.headMap = headMap;
        return this;
    }

    /**
     * Returns nothing, so it ends a setter chain; uploadPictures returns this, so result can still
     * follow it.
     */
    public void result(HttpListener listener) {
        this.listener = listener;
    }

    //GET 不带请求体
    public void get(String url, RequestBody requestBody) {
        send(url, "GET", null);
    }

    public void post(String url, RequestBody requestBody) {
        // OkHttp rejects a POST or PUT built without a body, so a null body is replaced by an
        // empty one.
        send(url, "POST", requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
    }

    public void put(String url, RequestBody requestBody) {
        send(url, "PUT", requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
    }

    public void delete(String url, RequestBody requestBody) {
        send(url, "DELETE", requestBody);
    }

    /**
     * 多图上传（multipart/form-data），图片字段名为 files
     */
    public HttpUtils uploadPictures(String url, ArrayList<File> files, Map<String, String> head, Map<String, String> params) {
        // The FORM type makes the body multipart/form-data; text params are added first, then the
        // files in list order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Every file is labelled image/jpeg whatever its real type; the list itself must not be
        // null, since the loop iterates it directly.
        for (File file : files) {
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        // Replaces any headers set earlier through setHead.
        this.headMap = head;
        send(url, "POST", builder.build());
        return this;
    }

    private void send(String path, String method, RequestBody body) {
        //前缀和路径之间只留一个斜杠
        String base = System.getProperty("baseUrl", Api.BASE_URL).replaceAll("/+$", "");
        Request.Builder builder = new Request.Builder()
                .url(base + "/" + path.replaceAll("^/+", ""))
                .method(method, body);
        // Entries with a null key are skipped as well as those with a null value.
        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        // No dialog for a non-Activity context or a finishing Activity, since a ProgressDialog
        // needs a live Activity window.
        if (isShowLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("加载中...");
            dialog.show();
        }
        // enqueue returns at once; the callbacks below run on OkHttp's worker threads, not the
        // main thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body after it is read, also when the result goes
                // to fail.
                try (ResponseBody responseBody = response.body()) {
                    String result = responseBody == null ? "" : responseBody.string();
                    // Only statuses 200 to 299 go to success; any other status goes to fail with
                    // the code in front of the body text.
                    if (response.isSuccessful()) {
                        deliver(true, result);
                    } else {
                        deliver(false, response.code() + " " + result);
                    }
                } catch (IOException e) {
                    deliver(false, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Called from OkHttp's threads; posting to the main Handler lets the listener touch views.
     */
    private void deliver(final boolean ok, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is only created when mContext is an Activity, which this cast relies
                // on; the dialog of a destroyed Activity is left alone.
                if (dialog != null && dialog.isShowing() && !((Activity) mContext).isDestroyed()) {
                    dialog.dismiss();
                }
                // With no listener the dialog is still dismissed and the result is dropped.
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.success(result);
                } else {
                    listener.fail(result);
                }
            }
        });
    }
}
