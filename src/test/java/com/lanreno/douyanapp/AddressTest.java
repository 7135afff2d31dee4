/*
 * Robolectric tests of the address screens against the test server: the AddresQueryActivity list,
 * the new-address form and the edit form. Helpers open the list with a given "type" extra, wait
 * until its RecyclerView has the expected rows, collect views recursively and work the
 * three-column region picker that the forms show in a dialog. Tests that leave the list and come
 * back pause and stop its controller first, then restart and resume it so it reloads. Server state
 * is checked through addresses(), independently of what the screens show.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.minemodel.actity.SettingActivity;
import com.lanreno.douyanapp.minemodel.address.AddresQueryActivity;
import com.lanreno.douyanapp.minemodel.address.NewAddresActivity;
import com.lanreno.douyanapp.minemodel.address.XiuGaiAddressActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The address list and choosing from it, a new address, editing and deleting one. */
public class AddressTest extends ShopTestBase {
    /**
     * Set by each test from logIn() before addresses() or addSecondAddress() call the server with
     * it.
     */
    private String token;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText alone fires no key events; the forms read the field only when save is tapped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The user's addresses in server order, which the tests index: the seeded address first, the
     * added ones after it.
     */
    private JSONArray addresses() throws Exception {
        return call("/app/receiving/query", token, "{}").getJSONArray("rows");
    }

    /**
     * Adds a second, non-default address (defaultFlag 0) straight through the server, so the list
     * has two rows.
     */
    private void addSecondAddress() throws Exception {
        call("/app/receiving/add", token, "{\"takeOverName\":\"王二\",\"takeOverPhone\":\"13912345678\",\"takeOverProvince\":\"江苏省\","
                + "\"takeOverCity\":\"南京市\",\"takeOverArea\":\"鼓楼区\",\"homeAddress\":\"中山路1号\",\"postcode\":\"210000\",\"defaultFlag\":0}");
    }

    private Intent listIntent(int type) {
        return new Intent(context, AddresQueryActivity.class).putExtra("type", type);
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.recyler_view_addressQuery);
    }

    /** The list screen, opened for real with the given intent, once its rows are in. */
    private ActivityController<AddresQueryActivity> list(Intent intent, int rows) {
        // setup runs create, start and resume, but the rows come from the server later, so the
        // helper waits until exactly the expected number of rows is laid out.
        ActivityController<AddresQueryActivity> c = Robolectric.buildActivity(AddresQueryActivity.class, intent).setup();
        waitUntil(rows + " rows", () -> rows(c.get()).getChildCount() == rows);
        return c;
    }

    /** The address list screen after the screen it opened has closed. */
    private void backTo(ActivityController<AddresQueryActivity> c, String shown) {
        // restart().resume() runs onRestart, onStart and onResume on the stopped list, which makes
        // it ask the server again; the wait ends once the expected text appears.
        c.restart().resume();
        waitUntil("the list to show " + shown, () -> screenText(c.get()).contains(shown));
    }

    /**
     * Depth-first, so views are collected in layout order; confirm relies on that order to take
     * the first Button.
     */
    private static void collect(View v, Class<?> cls, List<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /** Taps 所在地区 until the picker (built once the assets file is read) shows; returns its columns. */
    private NumberPicker[] openPicker(Activity form) {
        List<View> columns = new ArrayList<>();
        // Each attempt taps again, because early taps can land before the region data is loaded;
        // columns is cleared so a failed attempt leaves nothing behind.
        waitUntil("the region picker", () -> {
            form.findViewById(R.id.linear_layout_new_address).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            columns.clear();
            if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), NumberPicker.class, columns);
            // Three pickers are expected: province, city and area.
            return columns.size() == 3;
        });
        return columns.toArray(new NumberPicker[0]);
    }

    /** Scrolls a column to an entry as the user does (the value-change listener runs). */
    private static void scroll(NumberPicker column, int to) {
        // NumberPicker.setValue does not call the value-change listener, so it is called here by
        // hand with the old and new index, as a user's scroll would call it.
        int from = column.getValue();
        column.setValue(to);
        NumberPicker.OnValueChangeListener l = shadowOf(column).getOnValueChangeListener();
        if (l != null) l.onValueChange(column, from, to);
    }

    private static void confirm() {
        List<View> buttons = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, buttons);
        // The first Button in layout order must be the confirm button; the check fails if the
        // dialog's buttons change order.
        assertEquals("确定", ((Button) buttons.get(0)).getText().toString());
        buttons.get(0).performClick();
    }

    private static String region(Activity form) {
        // Province, city and area joined without separators, matching how the list prints the
        // region before the street.
        return text(form, R.id.edit_text_address) + text(form, R.id.edit_text_shi) + text(form, R.id.edit_text_qu);
    }

    // Mine tab -> 设置 -> 收货地址 lists the addresses (province, city, area, street).
    @Test
    public void listFromSettings() throws Exception {
        token = logIn();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.image_view_set).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.addressquery).performClick();
        // The list is built from the Intent the settings screen started, so any extras it set are
        // kept.
        AddresQueryActivity list = list(shadowOf(setting).getNextStartedActivity(), 1).get();
        // The whole screen text fixes both the seeded row's content and the order of the labels
        // around it.
        assertEquals("收货地址\n李小燕\n13800138000\n浙江省杭州市西湖区文三路100号\n编辑\n新增收货地址\n", screenText(list));
    }

    // Opened to choose (type 1 from the order detail, 2 from order confirmation) a tapped row
    // returns its name, phone, address and id; opened from the settings (type 0) a tap does nothing.
    @Test
    public void choosingReturnsTheTappedRow() throws Exception {
        token = logIn();
        addSecondAddress();
        // Index 1 is the added address, so its id is the one the second row must return.
        int id = addresses().getJSONObject(1).getInt("receivingId");
        for (int type : new int[]{1, 2}) {
            AddresQueryActivity list = list(listIntent(type), 2).get();
            // Child 1 is the second row on screen, the added address.
            rows(list).getChildAt(1).performClick();
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
            Intent r = shadowOf(list).getResultIntent();
            assertEquals("王二 13912345678 中山路1号 " + id, r.getStringExtra("name") + " " + r.getStringExtra("phone") + " "
                    + r.getStringExtra("homeAddress") + " " + r.getIntExtra("id", -1));
        }
        AddresQueryActivity list = list(listIntent(0), 2).get();
        rows(list).getChildAt(1).performClick();
        assertFalse(list.isFinishing());
        // In type 0 the tap neither finishes the list nor sets a result Intent.
        assertNull(shadowOf(list).getResultIntent());
    }

    // 新增收货地址 -> the form; the picker fills from the assets file; the saved address shows in the list.
    @Test
    public void newAddressFromTheList() throws Exception {
        token = logIn();
        ActivityController<AddresQueryActivity> c = list(listIntent(0), 1);
        c.get().findViewById(R.id.text_view__add_address).performClick();
        // Stopped so that backTo can later restart it, as returning from the form would.
        c.pause().stop();
        NewAddresActivity form = next(c.get(), NewAddresActivity.class);
        type(form, R.id.edit_text_name, "张三");
        type(form, R.id.edit_text_phone, "13612345678");
        NumberPicker[] columns = openPicker(form);
        List<String> provinces = new ArrayList<>();
        // The expected provinces are read from the same assets file, each entry's REGION_NAME in
        // file order.
        try (InputStream in = context.getAssets().open("citys_data.json")) {
            JSONArray json = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < json.length(); i++) provinces.add(json.getJSONObject(i).getString("REGION_NAME"));
        }
        assertEquals(provinces, Arrays.asList(columns[0].getDisplayedValues()));
        // Index 1 in each column selects its second entry, and each change refills the next
        // column; picking 1, 1 and 1 gives the second province, its second city and that city's
        // second area.
        scroll(columns[0], 1);
        assertEquals(Arrays.asList("杭州市", "宁波市"), Arrays.asList(columns[1].getDisplayedValues()));
        scroll(columns[1], 1);
        assertEquals(Arrays.asList("海曙区", "江北区", "鄞州区"), Arrays.asList(columns[2].getDisplayedValues()));
        scroll(columns[2], 1);
        confirm();
        assertEquals("浙江省宁波市江北区", region(form));
        type(form, R.id.edit_text_detailed_address, "人民路8号");
        type(form, R.id.edit_text_postal_code, "315000");
        form.findViewById(R.id.button_new_save).performClick();
        // Saving goes through the server, so the form finishes only once the reply arrives.
        waitUntil("the form to close", form::isFinishing);

        backTo(c, "张三");
        assertTrue(screenText(c.get()).contains("张三\n13612345678\n浙江省宁波市江北区人民路8号\n"));
        // Index 1 is the new address after the seeded one; it keeps the typed postcode and is
        // saved with defaultFlag 0.
        JSONObject saved = addresses().getJSONObject(1);
        assertEquals("315000 0", saved.getString("postcode") + " " + saved.getInt("defaultFlag"));
    }

    // A bad phone and each empty field toast as written, in the screen's order; nothing is saved.
    @Test
    public void newAddressChecks() throws Exception {
        token = logIn();
        NewAddresActivity form = open(NewAddresActivity.class, null);
        // Each step changes one field and taps save; the changes accumulate, so every later step
        // has the earlier fields filled and meets the next empty one. The phone cases are empty,
        // ten digits, and a second digit of 2.
        String[][] steps = {
                {"", "请输入正确手机号"}, {"1380013800", "请输入正确手机号"}, {"12800138000", "请输入正确手机号"},
                {"13612345678", "收件人不能为空"}, {"name", "所在地区不能为空"}, {"region", "详细地址不能为空"},
                {"detail", "邮政编码不能为空"}};
        for (String[] step : steps) {
            if (step[0].equals("name")) type(form, R.id.edit_text_name, "张三");
            else if (step[0].equals("region")) {
                // Confirming without scrolling takes the first entry of every column.
                openPicker(form);
                confirm();
            } else if (step[0].equals("detail")) type(form, R.id.edit_text_detailed_address, "人民路8号");
            else type(form, R.id.edit_text_phone, step[0]);
            form.findViewById(R.id.button_new_save).performClick();
            // step[0] is the assertion message, so a failure names the step.
            assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("广东省广州市越秀区", region(form));
        assertFalse(form.isFinishing());
        // The postcode was never filled, so no save went through and only the seeded address
        // exists.
        assertEquals(1, addresses().length());
    }

    // 编辑 on a row opens the edit screen filled with that row; the changes show in the list.
    @Test
    public void editAddressFromTheList() throws Exception {
        token = logIn();
        ActivityController<AddresQueryActivity> c = list(listIntent(0), 1);
        // The 编辑 button inside the first row opens the edit form for that row.
        rows(c.get()).getChildAt(0).findViewById(R.id.button_update_address).performClick();
        c.pause().stop();
        XiuGaiAddressActivity form = next(c.get(), XiuGaiAddressActivity.class);
        // Every field is filled from the row, and the default box is ticked because the seeded
        // address is the default.
        assertEquals("李小燕 13800138000 浙江省杭州市西湖区 文三路100号 310000 true", text(form, R.id.edit_text_name) + " "
                + text(form, R.id.edit_text_phone) + " " + region(form) + " " + text(form, R.id.edit_text_detailed_address)
                + " " + text(form, R.id.edit_text_postal_code) + " " + ((CheckBox) form.findViewById(R.id.checkbox_falg)).isChecked());
        type(form, R.id.edit_text_name, "李燕");
        type(form, R.id.edit_text_detailed_address, "文三路200号");
        form.findViewById(R.id.button_new_save).performClick();
        waitUntil("the form to close", form::isFinishing);

        backTo(c, "李燕");
        assertTrue(screenText(c.get()).contains("李燕\n13800138000\n浙江省杭州市西湖区文三路200号\n"));
        JSONObject saved = addresses().getJSONObject(0);
        // receivingId is still 1, so the edit updated the row in place instead of adding one, and
        // defaultFlag stays 1.
        assertEquals("1 1", saved.getInt("receivingId") + " " + saved.getInt("defaultFlag"));
    }

    // A bad phone or an empty postcode toasts and saves nothing; a new region from the picker
    // and an unticked default box are saved.
    @Test
    public void editChecksRegionAndDefault() throws Exception {
        token = logIn();
        ActivityController<AddresQueryActivity> c = list(listIntent(0), 1);
        // The list controller is not stopped here because this test never returns to the list.
        rows(c.get()).getChildAt(0).findViewById(R.id.button_update_address).performClick();
        XiuGaiAddressActivity form = next(c.get(), XiuGaiAddressActivity.class);
        // A number starting with 2 is refused before the postcode is checked.
        type(form, R.id.edit_text_phone, "23800138000");
        form.findViewById(R.id.button_new_save).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_text_phone, "13800138000");
        type(form, R.id.edit_text_postal_code, "");
        form.findViewById(R.id.button_new_save).performClick();
        assertEquals("邮政编码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server: the street is unchanged.
        assertEquals("文三路100号", addresses().getJSONObject(0).getString("homeAddress"));

        type(form, R.id.edit_text_postal_code, "610000");
        NumberPicker[] columns = openPicker(form);
        // Column 0 index 3 picks the fourth province; column 1 is left alone, so its first city
        // stays; column 2 index 2 picks the third area. The saved region below fixes those
        // entries.
        scroll(columns[0], 3);
        scroll(columns[2], 2);
        confirm();
        ((CheckBox) form.findViewById(R.id.checkbox_falg)).performClick();
        form.findViewById(R.id.button_new_save).performClick();
        waitUntil("the form to close", form::isFinishing);
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("四川省成都市武侯区 610000 0", saved.getString("takeOverProvince") + saved.getString("takeOverCity")
                + saved.getString("takeOverArea") + " " + saved.getString("postcode") + " " + saved.getInt("defaultFlag"));
    }

    // 编辑 -> 删除地址 removes the address; the list shows the one left.
    @Test
    public void deleteAddressFromTheList() throws Exception {
        token = logIn();
        addSecondAddress();
        ActivityController<AddresQueryActivity> c = list(listIntent(0), 2);
        // Row 1 is the added address, so the form that opens must show its name.
        rows(c.get()).getChildAt(1).findViewById(R.id.button_update_address).performClick();
        c.pause().stop();
        XiuGaiAddressActivity form = next(c.get(), XiuGaiAddressActivity.class);
        assertEquals("王二", text(form, R.id.edit_text_name));
        form.findViewById(R.id.text_view_del_address).performClick();
        waitUntil("the form to close", form::isFinishing);

        // Returning to the list makes it reload from the server, which should now hold one
        // address.
        c.restart().resume();
        waitUntil("one row", () -> rows(c.get()).getChildCount() == 1);
        assertFalse(screenText(c.get()).contains("王二"));
        // The address left is the seeded one, id 1.
        assertEquals(1, addresses().getJSONObject(0).getInt("receivingId"));
        assertEquals(1, addresses().length());
    }

    // Deleting an address that is already gone (deleted on another device) shows the server's
    // refusal and keeps the screen open.
    @Test
    public void deletingAGoneAddressIsRefused() throws Exception {
        token = logIn();
        ActivityController<AddresQueryActivity> c = list(listIntent(0), 1);
        rows(c.get()).getChildAt(0).findViewById(R.id.button_update_address).performClick();
        XiuGaiAddressActivity form = next(c.get(), XiuGaiAddressActivity.class);
        // The address is hidden on the server first, so the form still shows it but the server no
        // longer has it.
        call("/app/receiving/hide", token, "{\"receivingIdList\":[1]}");
        form.findViewById(R.id.text_view_del_address).performClick();
        // The refusal arrives asynchronously, so the test waits for its toast instead of reading
        // it at once.
        waitForToast("收货地址不存在");
        assertFalse(form.isFinishing());
    }
}
