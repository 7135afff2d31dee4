/*
 * These tests drive the sign-in screens under Robolectric: they type into fields, click views, and
 * then check toasts, which activity starts next, the stored token and the server's state. The
 * screens talk to a test server, read through server.lastCode and call. The flows covered are
 * SMS-code login, registering an unknown phone, password login and password reset. The helpers
 * build on each other: codeScreen uses type and tap to reach the code screen with a code already
 * sent, wrong derives a refused code, and login asks the server directly whether a password works.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreno.douyanapp.minemodel.actity.CodeActivity;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.lanreno.douyanapp.minemodel.actity.PassWordActivity;
import com.lanreno.douyanapp.minemodel.actity.Phone_Pwd_Activity;
import com.lanreno.douyanapp.minemodel.actity.PwdActivity;
import com.lanreno.douyanapp.minemodel.actity.ResetPasswordsActivity;
import com.lanreno.douyanapp.minemodel.actity.ResetPasswordsCodeActivity;
import com.lanreno.douyanapp.util.MD5;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Log in with an SMS code, register, log in with a password, reset the password. */
public class LoginTest extends ShopTestBase {
    /**
     * A number the tests expect to be unregistered, so a code login leads to the set-password
     * screen; the registration test then looks for the nickname 用户7000, which repeats its last
     * four digits.
     */
    private static final String NEW_PHONE = "13700137000";

    /**
     * setText runs the field's text watchers, so typing a full code into BorderPWEditText submits
     * it with no tap, as the tests rely on; a view that is not an EditText throws
     * ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // performClick runs the click listener at once; an id missing from the layout gives null
        // and a NullPointerException.
        a.findViewById(id).performClick();
    }

    /** The code screen for the phone, reached from LoginCodeActivity with the privacy box ticked. */
    private CodeActivity codeScreen(String phone) {
        // The login screen is opened with no intent.
        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        type(login, R.id.edit_text_logincode_phone, phone);
        ((CheckBox) login.findViewById(R.id.checkbox)).performClick();
        // The privacy box must be ticked before this tap; otherwise the screen only toasts and
        // starts nothing.
        tap(login, R.id.button_code);
        CodeActivity code = next(login, CodeActivity.class);
        // The code exists on the server only after the send request completes; returning earlier
        // would let callers read null from lastCode.
        waitUntil("the code sent to " + phone, () -> server.lastCode(phone) != null);
        return code;
    }

    private static String wrong(String code) {
        // Changes only the first digit, so the result keeps its length but never matches: "123456"
        // gives "923456" and "987654" gives "087654"; an empty code throws
        // StringIndexOutOfBoundsException.
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    /** errorCode of a password login on the server. */
    private int login(String phone, String password) throws Exception {
        // The JSON is built by concatenation with loginType "1" and the MD5 of the password, as
        // the app sends it; the tests read errorCode 0 as success.
        return call("/app/user/login", null, "{\"phone\":\"" + phone + "\",\"loginType\":\"1\",\"password\":\"" + MD5.md5(password) + "\"}").getInt("errorCode");
    }

    @Test
    public void smsCodeLogsInAndTheMineTabShowsTheUser() {
        MainActivity start = open(MainActivity.class, null);
        tap(start, R.id.radio_btn_mine);
        // With the Mine tab shown and no one logged in, the not-logged-in row leads to the code
        // login screen.
        tap(start, R.id.linear_layout_NoLogin);
        LoginCodeActivity login = next(start, LoginCodeActivity.class);
        type(login, R.id.edit_text_logincode_phone, PHONE);
        ((CheckBox) login.findViewById(R.id.checkbox)).performClick();
        tap(login, R.id.button_code);
        CodeActivity code = next(login, CodeActivity.class);
        assertTrue(screenText(code).contains("验证码已发送至" + PHONE));
        waitUntil("the SMS code", () -> server.lastCode(PHONE) != null);
        // No tap follows: a full code typed into the field submits itself.
        type(code, R.id.BorderPWEditText, server.lastCode(PHONE));
        waitForToast("验证码登录成功");
        // A successful login finishes both the login and the code screens.
        assertTrue(login.isFinishing() && code.isFinishing());
        MainActivity main = next(code, MainActivity.class);
        tap(main, R.id.radio_btn_mine);
        // The Mine tab fills in after its own request returns, hence the wait.
        waitUntil("the Mine tab's user", () -> screenText(main).contains("小燕"));
    }

    @Test
    public void codeLoginNeedsThePrivacyBoxAPhoneNumberAndTheRightCode() {
        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        type(login, R.id.edit_text_logincode_phone, PHONE);
        tap(login, R.id.button_code);
        // The box is still unticked, so the phone is never checked.
        waitForToast("请选择斗燕隐私政策");
        ((CheckBox) login.findViewById(R.id.checkbox)).performClick();
        // This number has 11 digits and is still refused, so the check looks beyond length.
        type(login, R.id.edit_text_logincode_phone, "12800138000");
        tap(login, R.id.button_code);
        waitForToast("请输入正确手机号");
        // Neither refusal opened the code screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        CodeActivity code = codeScreen(PHONE);
        type(code, R.id.BorderPWEditText, wrong(server.lastCode(PHONE)));
        waitForToast("验证码错误");
        // A refused code leaves the stored token an empty string.
        assertEquals("", SharedPreUtils.getString(context, "token"));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void registersANewPhoneWithTheMd5OfItsPassword() throws Exception {
        CodeActivity code = codeScreen(NEW_PHONE);
        type(code, R.id.BorderPWEditText, server.lastCode(NEW_PHONE));
        waitForToast("该手机号尚未注册，请设置登录密码");
        PassWordActivity pwd = next(code, PassWordActivity.class);
        type(pwd, R.id.edit_text_loginpwd, "abc123");
        tap(pwd, R.id.buttom_register);
        // Registration ends with the set-password screen finishing.
        waitUntil("registered", pwd::isFinishing);
        MainActivity main = next(pwd, MainActivity.class);
        tap(main, R.id.radio_btn_mine);
        waitUntil("the new user on the Mine tab", () -> screenText(main).contains("用户7000"));
        assertEquals(0, login(NEW_PHONE, "abc123"));   // the server holds MD5("abc123")
    }

    @Test
    public void registeringNeedsAPasswordAndTheSentCode() throws Exception {
        // This stands in for the extras the code screen passes, but no code was ever sent to this
        // phone, so the server must refuse it.
        Intent fromCode = new Intent().putExtra("phone", NEW_PHONE).putExtra("code", "123456");
        PassWordActivity pwd = open(PassWordActivity.class, fromCode);
        tap(pwd, R.id.buttom_register);
        waitForToast("请输入密码");
        type(pwd, R.id.edit_text_loginpwd, "abc123");
        tap(pwd, R.id.buttom_register);
        waitForToast("验证码错误");   // no code was sent to this phone
        // On refusal the screen stays open and the password does not work on the server.
        assertTrue(!pwd.isFinishing() && login(NEW_PHONE, "abc123") != 0);
    }

    /** Taps the resend label, leaves the code screen and comes back; one second later the sent code stands and the label reads 剩余59s. */
    private void noSecondCodeInTheCountdown(Activity from, Class<? extends Activity> cls) {
        // setup creates, starts and resumes the code screen from the intent the previous screen
        // started; on entry it sends the first code and starts the countdown.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
        settle();
        String sent = server.lastCode(PHONE);
        // Tapping resend while the countdown runs must neither send nor restart.
        tap(c.get(), R.id.text_view_login_code);
        // Leaving and returning runs onPause, onStop, onRestart, onStart and onResume, so a send
        // or a timer started in those callbacks would show up here.
        c.pause().stop().restart().resume();
        settle();
        // Advancing the main looper's clock by one second lets exactly one countdown tick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The code and the label are joined so that a failure shows both; an unchanged code and
        // 59s left means a single countdown, one tick in.
        assertEquals(sent + " 剩余59s", server.lastCode(PHONE) + " " + ((TextView) c.get().findViewById(R.id.text_view_login_code)).getText());
    }

    // On the login and the reset code screens, during the countdown neither the resend label nor
    // a return to the code screen sends another code or starts another countdown.
    @Test
    public void codeScreensSendNoSecondCodeDuringTheCountdown() {
        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        type(login, R.id.edit_text_logincode_phone, PHONE);
        ((CheckBox) login.findViewById(R.id.checkbox)).performClick();
        tap(login, R.id.button_code);
        noSecondCodeInTheCountdown(login, CodeActivity.class);

        ResetPasswordsActivity reset = open(ResetPasswordsActivity.class, null);
        type(reset, R.id.edit_text_logincode_phone, PHONE);
        // The reset screen sends with no privacy box.
        tap(reset, R.id.button_code);
        noSecondCodeInTheCountdown(reset, ResetPasswordsCodeActivity.class);
    }

    @Test
    public void passwordLogsIn() throws Exception {
        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        // Password login is reached through a link on the code login screen.
        tap(login, R.id.text_view_phone_pwd);
        Phone_Pwd_Activity pwd = next(login, Phone_Pwd_Activity.class);
        type(pwd, R.id.edit_text_login_phone, PHONE);
        type(pwd, R.id.edit_text_login_pwd, PASSWORD);
        tap(pwd, R.id.buttom_login);
        waitForToast("账号密码登录成功");
        // Both the code login and password screens finish on success.
        assertTrue(login.isFinishing() && pwd.isFinishing());
        next(pwd, MainActivity.class);
        String token = SharedPreUtils.getString(context, "token");
        // The stored token is accepted by the server and belongs to the logged-in user.
        assertEquals("小燕", call("/app/user/my/info", token, "{}").getJSONObject("rowsObject").getString("nickName"));
    }

    @Test
    public void passwordLoginRefusesBadInput() {
        Phone_Pwd_Activity pwd = open(Phone_Pwd_Activity.class, null);
        type(pwd, R.id.edit_text_login_phone, PHONE);
        // A phone with no password is refused on the password first.
        tap(pwd, R.id.buttom_login);
        waitForToast("请输入正确密码");
        // Ten digits is refused as a bad phone.
        type(pwd, R.id.edit_text_login_phone, "1380013800");
        type(pwd, R.id.edit_text_login_pwd, PASSWORD);
        tap(pwd, R.id.buttom_login);
        waitForToast("请输入正确手机号");
        type(pwd, R.id.edit_text_login_phone, PHONE);
        type(pwd, R.id.edit_text_login_pwd, "654321");
        tap(pwd, R.id.buttom_login);
        // The server refuses a wrong password; the screen shows its toast and stores no token.
        waitForToast("账号或密码错误");
        assertTrue(!pwd.isFinishing() && SharedPreUtils.getString(context, "token").isEmpty());
    }

    @Test
    public void resetPasswordThenItLogsIn() throws Exception {
        LoginCodeActivity login = open(LoginCodeActivity.class, null);
        tap(login, R.id.text_view_phone_pwd);
        Phone_Pwd_Activity pwdLogin = next(login, Phone_Pwd_Activity.class);
        // The same id on the password screen opens the reset flow.
        tap(pwdLogin, R.id.text_view_phone_pwd);
        ResetPasswordsActivity reset = next(pwdLogin, ResetPasswordsActivity.class);
        type(reset, R.id.edit_text_logincode_phone, PHONE);
        tap(reset, R.id.button_code);
        ResetPasswordsCodeActivity code = next(reset, ResetPasswordsCodeActivity.class);
        waitUntil("the SMS code", () -> server.lastCode(PHONE) != null);
        // Typing the full code opens the new-password screen with no tap.
        type(code, R.id.BorderPWEditText, server.lastCode(PHONE));
        PwdActivity pwd = next(code, PwdActivity.class);
        type(pwd, R.id.edit_text_loginpwd, "654321");
        tap(pwd, R.id.buttom_register);
        waitForToast("密码重置成功");
        // A successful reset also finishes the password login screen behind it.
        assertTrue(pwd.isFinishing() && pwdLogin.isFinishing());
        next(pwd, MainActivity.class);

        // A fresh password screen checks the new password through the app.
        Phone_Pwd_Activity again = open(Phone_Pwd_Activity.class, null);
        type(again, R.id.edit_text_login_phone, PHONE);
        type(again, R.id.edit_text_login_pwd, "654321");
        tap(again, R.id.buttom_login);
        waitForToast("账号密码登录成功");
        assertTrue(login(PHONE, PASSWORD) != 0);   // the old password no longer does
    }

    @Test
    public void resetNeedsAPhoneAPasswordAndTheSentCode() {
        ResetPasswordsActivity reset = open(ResetPasswordsActivity.class, null);
        // A nine-digit phone is refused before any code is sent.
        type(reset, R.id.edit_text_logincode_phone, "138001380");
        tap(reset, R.id.button_code);
        waitForToast("请输入正确手机号");
        assertNull(shadowOf(reset).getNextStartedActivity());
        // As in registration, this code was never sent to the phone, so the server must refuse the
        // reset.
        PwdActivity pwd = open(PwdActivity.class, new Intent().putExtra("phone", PHONE).putExtra("code", "123456"));
        tap(pwd, R.id.buttom_register);
        waitForToast("请输入密码");
        type(pwd, R.id.edit_text_loginpwd, "654321");
        tap(pwd, R.id.buttom_register);
        waitForToast("验证码错误");
        assertTrue(!pwd.isFinishing());
    }
}
