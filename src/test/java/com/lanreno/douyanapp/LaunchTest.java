/*
 * Checks the launch-time update check, a download that cannot reach its host, and the forced
 * return to login when the server no longer knows the stored token. Tests change the server and
 * device state the check reads: reflection clears the test server's published edition, and the
 * package manager shadow sets the installed versionName. Log entries under the tags apk and
 * codewee mark that a reply was handled, which lets a test wait for something that leaves nothing
 * else on screen. The last test registers Relogins on the default EventBus to count re-login
 * events and the thread each came on.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.lanreno.douyanapp.minemodel.actity.SettingActivity;
import com.lanreno.douyanapp.utils.AppUpdateDialog;
import com.ralravan.ming.base.utils.SharedPreUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The update check at launch, forced re-login, and the base framework's rules they rest on. */
public class LaunchTest extends ShopTestBase {

    @Test
    public void launchShowsTheNewEditionDialog() {
        MainActivity main = open(MainActivity.class, null);
        // The dialog is a fragment tagged "update". The fragment is waited for first, then its
        // Dialog, which shows only after the fragment is added.
        waitUntil("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        AppUpdateDialog dialog = (AppUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("update");
        waitUntil("the dialog shown", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        waitUntil("the goods (Api.homelist, joined without a leading slash)", () -> screenText(main).contains("纯棉圆领T恤"));
        // seed.json: edition 1.1 against the app's 1.0; the download button goes to an outside host and is not pressed
        assertEquals("发现新版本\n1. 优化购物体验\n2. 修复已知问题\n0%\n立即更新\n", screenText(dialog.requireDialog().getWindow().getDecorView()));
    }

    @Test
    public void noDialogForTheSameEditionAndAnErrorReplyToasts() throws Exception {
        // ShopServer's private edition field is opened so the second half of the test can clear it
        // on the running server.
        Field edition = ShopServer.class.getDeclaredField("edition");
        edition.setAccessible(true);
        // the offered edition 1.1 installed: the check sends the installed versionName
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.1";
        MainActivity same = open(MainActivity.class, null);
        // A missing dialog cannot be waited for, so the apk log entry marks that the edition reply
        // was handled before checking for no dialog.
        waitUntil("the edition reply", () -> !ShadowLog.getLogsForTag("apk").isEmpty());
        assertNull(same.getSupportFragmentManager().findFragmentByTag("update"));
        // with no edition published the server refuses the check (errorCode 1001) and the app toasts
        edition.set(server, null);
        open(MainActivity.class, null);
        waitForToast("ffff");
    }

    @Test
    public void aDownloadThatCannotReachItsHostEndsAndStopsWithItsDialog() {
        // The storage permission is granted up front so the upgrade tap is not held by a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class, null);
        waitUntil("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        AppUpdateDialog dialog = (AppUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("update");
        waitUntil("the dialog shown", () -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        View upgrade = dialog.requireView().findViewById(R.id.upgrade);
        // the apk's outside host cannot be reached here: the download and its one resume fail
        upgrade.performClick();
        waitForToast("网络异常！请重新下载！");
        // After the failure the upgrade button stays shown, so the user can try again.
        assertTrue(upgrade.isShown());
        // tapped again, then the dialog is closed with back while it runs
        List<Throwable> crashes = new ArrayList<>();   // errors the main thread cannot handle: on a device they end the app
        // RxJava hands errors no subscriber can take to this global handler. They are collected
        // instead of thrown, and reset in finally keeps the handler from leaking into other tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            upgrade.performClick();
            dialog.requireDialog().cancel();
            long end = System.currentTimeMillis() + 1500;
            // waitUntil is used as a 1.5-second timer so the main looper keeps running while the
            // failed requests finish.
            waitUntil("the failed requests", () -> System.currentTimeMillis() > end);
        } finally {
            RxJavaPlugins.reset();
        }
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update"));
        // The cancelled dialog is gone and no error reached the handler, so the download ended
        // quietly with its dialog.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aTokenTheServerForgotOpensLogin() throws Exception {
        // Logging out on the server ends the session while the app still holds the token.
        call("/app/user/logout", logIn(), "{}");
        MainActivity main = open(MainActivity.class, null);
        waitForToast("重新登录");
        // The refused reply clears the stored token to empty, finishes the main screen and opens
        // code login.
        assertEquals("", SharedPreUtils.getString(context, "token"));
        assertTrue(main.isFinishing());
        assertTrue(screenText(next(main, LoginCodeActivity.class)).contains("验证码登录"));
    }

    /** Records the re-login events and whether each came on the main thread. */
    public static class Relogins {
        /**
         * One entry per 重新登录 event, true when it came on the main thread.
         */
        final List<Boolean> onMain = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            // Every String posted on the bus reaches this method, so only the re-login event is
            // recorded.
            if ("重新登录".equals(event)) onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    }

    @Test
    public void twoRefusedRepliesAskForLoginOnceOnTheMainThread() throws Exception {
        String token = logIn();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.radio_btn_mine).performClick();
        waitUntil("the Mine tab's user", () -> screenText(main).contains("小燕"));   // the token went in the authorization header
        call("/app/user/logout", token, "{}");   // the session ends elsewhere
        main.findViewById(R.id.image_view_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        Relogins relogins = new Relogins();
        EventBus.getDefault().register(relogins);
        try {
            setting.findViewById(R.id.logo_out).performClick();
            // Two taps send two logout requests with the dead token, giving two refused replies.
            setting.findViewById(R.id.logo_out).performClick();
            // Each refused reply logs once under codewee, so two entries mean both replies were
            // handled.
            waitUntil("both replies (errorCode 2005)", () -> ShadowLog.getLogsForTag("codewee").size() == 2);
        } finally {
            EventBus.getDefault().unregister(relogins);
        }
        // Exactly one event, delivered on the main thread: the second refusal asked for login no
        // more.
        assertEquals(List.of(true), relogins.onMain);
        assertEquals("", SharedPreUtils.getString(context, "token"));
        int logins = 0;
        // Every started intent is drained, and starts of the login screen are counted: there must
        // be exactly one.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(LoginCodeActivity.class.getName())) logins++;
        }
        assertEquals(1, logins);
        assertTrue(!setting.isFinishing() && shadowOf(setting.getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
