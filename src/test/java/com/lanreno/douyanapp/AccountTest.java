/*
 * Robolectric tests that drive the settings, account-security, privacy and contact screens through
 * real clicks, using the helpers inherited from ShopTestBase to log in, call the server, open
 * screens and wait. The logout test installs a SecurityManager so that the app's System.exit can
 * be caught as an exception and the scheduled restart alarm inspected afterwards. After each tap
 * the main looper is idled, so the work posted by click handlers has run before the assertions.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanreno.douyanapp.minemodel.actity.AccountSecurityActivity;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.lanreno.douyanapp.minemodel.actity.ModifyLoginPasswordActivity;
import com.lanreno.douyanapp.minemodel.actity.PrivacyActivity;
import com.lanreno.douyanapp.minemodel.actity.ServiceActivity;
import com.lanreno.douyanapp.minemodel.actity.SettingActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

/** Settings and log out, account security, privacy, customer service and call-us. */
public class AccountTest extends ShopTestBase {

    /**
     * Idling runs what the click posted to the main looper, such as a dialog shown or an activity
     * started, before the caller checks the screen.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns System.exit into an exception (the app exits after logging out to be restarted by the alarm). */
    static class NoExit extends SecurityManager {
        /**
         * An empty checkPermission allows every check other than exit, including the one
         * System.setSecurityManager(null) makes when the test removes this manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can assert which exit code the app
            // used.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }

    @Test
    public void logOutEndsTheTokenAndRestartsTheApp() throws Exception {
        // The token is kept so the test can check afterwards that the server no longer accepts it.
        String token = logIn();
        MainActivity main = open(MainActivity.class, null);
        // The Mine tab and then the settings icon reach SettingActivity as a user would.
        tap(main, R.id.radio_btn_mine);
        tap(main, R.id.image_view_set);
        SettingActivity setting = next(main, SettingActivity.class);
        // Installed only around the logout tap and removed in finally, so other tests keep the
        // normal exit behaviour.
        System.setSecurityManager(new NoExit());
        try {
            // the reply may already be handled within the tap, so the tap stands inside the check
            SecurityException exit = assertThrows(SecurityException.class, () -> {
                tap(setting, R.id.logo_out);
                // The condition never holds, so waiting keeps the app running until its
                // System.exit throws out of this block.
                waitUntil("the exit", () -> false);
            });
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Logout leaves no token; getString returns "" for a missing key, so both removal and an
        // empty value pass.
        assertEquals("", SharedPreUtils.getString(context, "token"));
        // Using the old token directly against the server now gets errorCode 2005.
        assertEquals(2005, call("/app/user/my/info", token, "{}").getInt("errorCode"));
        // The alarm the app set before exiting holds a PendingIntent; its saved Intent must target
        // MainActivity, so the restart lands on the home screen.
        Intent restart = shadowOf(shadowOf(setting.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void accountSecurityMasksThePhoneAndOpensModifyPassword() {
        SharedPreUtils.put(context, "phone", PHONE);   // as the login screens store it
        SettingActivity setting = open(SettingActivity.class, null);
        tap(setting, R.id.account_security);
        AccountSecurityActivity security = next(setting, AccountSecurityActivity.class);
        // The stored 11-digit number is shown with its first three and last four digits kept and
        // the middle four replaced by stars.
        assertEquals("138****8000", ((TextView) security.findViewById(R.id.numberss)).getText().toString());
        tap(security, R.id.modify_login_passwordsss);
        ModifyLoginPasswordActivity modify = next(security, ModifyLoginPasswordActivity.class);
        // The password screen shows the same stored number unmasked.
        assertTrue(screenText(modify).contains("当前绑定的手机号\n13800138000\n"));
        tap(modify, R.id.relatview_layout_back);   // the back button
        assertTrue(modify.isFinishing());
    }

    @Test
    public void noStoredPhoneShowsNoNumberAndHelpIsADialog() {
        AccountSecurityActivity security = open(AccountSecurityActivity.class, null);
        // With no stored phone the getter returns "", and the screen shows an empty label.
        assertEquals("", ((TextView) security.findViewById(R.id.numberss)).getText().toString());
        tap(security, R.id.modify_login_passwordsss);
        ModifyLoginPasswordActivity modify = next(security, ModifyLoginPasswordActivity.class);
        tap(modify, R.id.can_not_receive_verification_code);
        // The help link opens an AlertDialog rather than a new screen.
        assertEquals("若您得手机号无法接收短信验证码，请致电客服---0000-00000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(security, R.id.relatview_layout_back);
        // Back on the security screen finishes only that screen; the password screen opened from
        // it stays.
        assertTrue(security.isFinishing() && !modify.isFinishing());
    }

    @Test
    public void privacyCustomerServiceAndCallUsFromTheMineTab() {
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.radio_btn_mine);
        tap(main, R.id.linear_layout_privacy);
        PrivacyActivity privacy = next(main, PrivacyActivity.class);
        assertTrue(screenText(privacy).contains("隐私政策"));
        tap(privacy, R.id.imageview_back);
        assertTrue(privacy.isFinishing());

        tap(main, R.id.linear_layout_kefu);
        ServiceActivity service = next(main, ServiceActivity.class);
        // The customer-service screen loads a fixed web page, checked through the last URL its
        // WebView loaded.
        assertEquals("https://cschat-ccs.aliyun.com/index.htm?tntInstId=YOUR_TENANT_ID&scene=YOUR_SCENE_ID",
                shadowOf((WebView) service.findViewById(R.id.webviews)).getLastLoadedUrl());

        tap(main, R.id.linear_layout_phone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("联系我们", shadowOf(dialog).getTitle().toString());
        assertEquals("联系电话：000-00000000", shadowOf(dialog).getMessage().toString());
        // The positive button starts a dial Intent for the contact number; idling lets the click's
        // work finish first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void callUsCanBeDismissedAndThePrivacyLinkOnLogin() {
        MainActivity main = open(MainActivity.class, null);
        tap(main, R.id.radio_btn_mine);
        tap(main, R.id.linear_layout_phone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only closes the dialog; no activity is started.
        assertTrue(!dialog.isShowing() && shadowOf(main).getNextStartedActivity() == null);

        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        // On the code-login screen the R.id.text link opens the same privacy screen.
        tap(login, R.id.text);
        next(login, PrivacyActivity.class);
    }
}
