package com.lanreno.douyanapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreno.douyanapp.util.MD5;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the stand-in shop server on a free port for each test and points the app's baseUrl at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected ShopServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("baseUrl", "http://127.0.0.1:" + server.port());
        context = RuntimeEnvironment.getApplication();
        // screens of earlier tests are never destroyed: give each test a fresh EventBus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until every request the app has sent is answered and its reply handled. */
    protected void settle() {
        Dispatcher dispatcher;
        try {
            Field field = HttpUtils.class.getDeclaredField("client");
            field.setAccessible(true);
            dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        waitUntil("the replies", () -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of every shown TextView (buttons and edit texts too) under the view, in layout order. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    protected String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(context, cls) : intent.setClass(context, cls)).setup().get();
    }

    /** The activity this one started last, opened for real. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static final String PHONE = "13800138000", PASSWORD = "123456";

    /** Posts JSON to the server as the app does and returns the reply. */
    protected JSONObject call(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("authorization", token);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Logs the seeded user in on the server and stores the token as the login screens do. */
    protected String logIn() throws Exception {
        String token = call("/app/user/login", null, "{\"phone\":\"" + PHONE + "\",\"loginType\":\"1\",\"password\":\"" + MD5.md5(PASSWORD) + "\"}")
                .getJSONObject("rowsObject").getString("authorization");
        SharedPreUtils.put(context, "token", token);
        return token;
    }

    /** The shown row of the list whose texts include the line `text` (what the user taps). */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (("\n" + screenText(list.getChildAt(i))).contains("\n" + text + "\n")) return list.getChildAt(i);
        }
        fail("no row shows " + text + " in:\n" + screenText(list));
        return null;
    }

    /** The text of view `id` in each shown row of the list, in screen order, joined by spaces. */
    protected static String column(androidx.recyclerview.widget.RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) sb.append(sb.length() > 0 ? " " : "").append(t.getText());
        }
        return sb.toString();
    }
}
