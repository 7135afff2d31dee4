/*
 * Robolectric tests of the profile screens. Each test logs in with the seeded user, or registers a
 * new one and stores its token, then opens the view or edit screen. It changes fields through the
 * edit screen's text box and its gender and date dialogs, and taps save. It then checks either the
 * validation toast or the profile read back from the server. The helpers read a TextView's text,
 * pick a gender option in the latest dialog, and open the edit screen once its nickname has
 * loaded.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanreno.douyanapp.minemodel.actity.ChangePersonalActivity;
import com.lanreno.douyanapp.minemodel.actity.PersonalInformationActivity;
import com.lanreno.douyanapp.minemodel.actity.SettingActivity;
import com.lanreno.douyanapp.util.MD5;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PersonalInformationActivity and ChangePersonalActivity. */
public class ProfileTest extends ShopTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The option is a view id inside the gender dialog; text4 gives the male label, as the first
     * test checks.
     */
    private void pickGender(ChangePersonalActivity edit, int option) {
        edit.findViewById(R.id.gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private ChangePersonalActivity editScreen() {
        ChangePersonalActivity edit = open(ChangePersonalActivity.class, null);
        // The wait passes only once the nickname field is filled, so the profile reply has been
        // applied before any edit; a profile with an empty nickname would never pass.
        waitUntil("the profile", () -> text(edit, R.id.text_view_user_name).length() > 0);
        return edit;
    }

    private JSONObject profile(String token) throws Exception {
        // Reads rowsObject from the profile endpoint; the tests compare its nickName, sex,
        // birthday and iconAddress fields.
        return call("/app/user/info/show", token, "{}").getJSONObject("rowsObject");
    }

    // Mine tab -> 设置 -> 个人信息 shows the profile; 编辑资料 changes nickname, gender and
    // birthday through their dialogs; back on 个人信息 the saved values show.
    @Test
    public void editProfileFromSettings() throws Exception {
        String token = logIn();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        // Runs pending main-thread work so the Mine tab is shown before its settings icon is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.image_view_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.personal).performClick();
        Intent toInfo = shadowOf(setting).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), toInfo.getComponent().getClassName());
        // The info screen is built from the intent that settings started, so the test holds a
        // controller it can pause and resume.
        ActivityController<PersonalInformationActivity> infoScreen = Robolectric.buildActivity(PersonalInformationActivity.class, toInfo).setup();
        PersonalInformationActivity info = infoScreen.get();
        waitUntil("the profile", () -> screenText(info).contains("1995-06-01"));
        assertEquals("小燕 女 1995-06-01 13800138000", text(info, R.id.text_view_user_name) + " " + text(info, R.id.gender)
                + " " + text(info, R.id.birthday) + " " + text(info, R.id.text_view_user_phone));

        info.findViewById(R.id.change_personal).performClick();
        // Pausing here lets the resume below trigger a reload that shows the saved values.
        infoScreen.pause();
        ChangePersonalActivity edit = next(info, ChangePersonalActivity.class);
        waitUntil("the nickname", () -> text(edit, R.id.text_view_user_name).equals("小燕"));
        ((EditText) edit.findViewById(R.id.text_view_user_name)).setText("燕子");
        pickGender(edit, R.id.text4);
        edit.findViewById(R.id.birthday).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(2000, 0, 2);
        assertEquals("男 2000-01-02", text(edit, R.id.gender) + " " + text(edit, R.id.birthday));
        edit.findViewById(R.id.change_personal).performClick();
        waitUntil("the edit screen to close", edit::isFinishing);

        infoScreen.resume();
        waitUntil("the saved profile", () -> screenText(info).contains("燕子"));
        assertEquals("燕子 男 2000-01-02", text(info, R.id.text_view_user_name) + " " + text(info, R.id.gender)
                + " " + text(info, R.id.birthday));
        info.findViewById(R.id.relatview_layout_back).performClick();
        assertTrue(info.isFinishing());
    }

    // A new user has no gender and no birthday; each empty field toasts as written, in order.
    @Test
    public void eachEmptyFieldToasts() throws Exception {
        String phone = "13700137000";
        // Requests a registration check code, then registers with the MD5 of the password and the
        // code the server recorded for this phone.
        call("/app/common/send/checkCode", null, "{\"phone\":\"" + phone + "\",\"type\":\"1\"}");
        String token = call("/app/user/register", null, "{\"phone\":\"" + phone + "\",\"password\":\"" + MD5.md5("abc123")
                + "\",\"checkCode\":\"" + server.lastCode(phone) + "\"}").getJSONObject("rowsObject").getString("authorization");
        // Stores the new user's token under "token", which the screens then use instead of the
        // seeded login.
        SharedPreUtils.put(context, "token", token);
        ChangePersonalActivity edit = editScreen();
        // A new user shows a default nickname and empty gender and birthday.
        assertEquals("用户7000||", text(edit, R.id.text_view_user_name) + "|" + text(edit, R.id.gender) + "|" + text(edit, R.id.birthday));

        ((EditText) edit.findViewById(R.id.text_view_user_name)).setText("");
        edit.findViewById(R.id.change_personal).performClick();
        // These checks run before any request, so each toast is read at once, one missing field at
        // a time: name, gender, birthday.
        assertEquals("姓名不能为空,请输入", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.text_view_user_name)).setText("新人");
        edit.findViewById(R.id.change_personal).performClick();
        assertEquals("性别不能为空,请选择", ShadowToast.getTextOfLatestToast());
        pickGender(edit, R.id.text6);
        edit.findViewById(R.id.change_personal).performClick();
        assertEquals("生日不能为空,请选择", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Nothing was saved: the default nickname stays and sex is still 0.
        assertEquals("用户7000 0", profile(token).getString("nickName") + " " + profile(token).getInt("sex"));
    }

    // The loaded gender shows as 女 and, with the avatar, is kept when only the nickname
    // changes; a blank nickname passes the screen's check but the server refuses it and the screen stays.
    @Test
    public void untouchedGenderAndAvatarAreKeptAndBlankNicknameRefused() throws Exception {
        String token = logIn();
        String avatar = profile(token).getString("iconAddress");
        ChangePersonalActivity edit = editScreen();
        // Sex 2 from the server shows as this label.
        assertEquals("女", text(edit, R.id.gender));
        ((EditText) edit.findViewById(R.id.text_view_user_name)).setText("  ");
        edit.findViewById(R.id.change_personal).performClick();
        waitForToast("昵称不能为空");
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.text_view_user_name)).setText("燕");
        edit.findViewById(R.id.change_personal).performClick();
        waitUntil("the edit screen to close", edit::isFinishing);
        JSONObject saved = profile(token);
        // Only the nickname changed: sex stays 2, and the birthday and avatar match what was
        // loaded.
        assertEquals("燕 2 1995-06-01 " + avatar, saved.getString("nickName") + " " + saved.getInt("sex") + " " + saved.getString("birthday")
                + " " + saved.getString("iconAddress"));
    }
}
