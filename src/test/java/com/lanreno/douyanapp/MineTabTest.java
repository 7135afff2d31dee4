/*
 * These tests check the Mine tab of MainActivity: what it shows when logged in and logged out,
 * which screen each tile starts, the phone dialog, the feedback dialog and the coupon toast.
 * mineTab clicks the tab's radio button and returns the root view of the MineFragment it adds.
 * Assertions read the view's text, the intents caught by Robolectric, and the latest toast and
 * dialog.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanreno.douyanapp.tobfragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, its feedback dialog and the coupon tile. */
public class MineTabTest extends ShopTestBase {

    /** Taps the Mine tab; returns the tab's root view. */
    private View mineTab(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        // Idling the main looper commits the fragment transaction so the fragment and its view
        // exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first MineFragment in the manager's list is taken.
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    private static String text(View root, int id) {
        // A view that is missing or is not a TextView throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Logged in, the Mine tab shows the server's nickname and counts.
    @Test
    public void loggedInTabShowsServerCounts() throws Exception {
        String token = logIn();
        call("/app/collect/add", token, "{\"goodsId\":5}");   // a second collected goods: the count must come from the server
        MainActivity main = open(MainActivity.class, null);
        View mine = mineTab(main);
        waitUntil("the nickname", () -> screenText(mine).contains("小燕"));
        // The three counts are joined in the order coupon, attention, collect; the collect count
        // of 2 includes the goods added just above.
        assertEquals("0 1 2", text(mine, R.id.text_view_coupon_quantity) + " " + text(mine, R.id.text_view_attention_quantity)
                + " " + text(mine, R.id.text_view_collect_quantity));
        assertEquals(View.GONE, mine.findViewById(R.id.linear_layout_NoLogin).getVisibility());
    }

    // Logged out the tab asks nothing (an unauthorised ask would bring the re-login screen) and
    // each tile opens its screen with the extras it passes; the phone tile shows its dialog.
    @Test
    public void loggedOutTabAndEachTile() {
        MainActivity main = open(MainActivity.class, null);
        // Waiting for the Home tab's goods, then for a further 500 ms of wall time, lets replies
        // already on their way arrive before the checks, so a late unauthorised reply would be
        // caught.
        waitUntil("the Home tab's goods", () -> screenText(main).contains("纯棉圆领T恤"));
        long end = System.currentTimeMillis() + 500;
        waitUntil("late replies", () -> System.currentTimeMillis() > end);
        View mine = mineTab(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_layout_NoLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.linear_layout_Login).getVisibility());
        assertTrue(screenText(mine).contains("点击登录"));
        assertNull("nothing started, no re-login", shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The tiles and their expected screens pair up by index, so adding a tile needs an entry
        // in both arrays at the same position.
        int[] tiles = {R.id.linear_layout_NoLogin, R.id.linear_layout_obligation, R.id.linear_layout_send,
                R.id.linear_layout_receiving, R.id.linear_layout_evaluate, R.id.image_view_all_order,
                R.id.image_view_cart, R.id.linear_layout_follow, R.id.linear_layout_collect, R.id.image_view_set,
                R.id.linear_layout_privacy, R.id.linear_layout_kefu};
        String[] opened = {"LoginCodeActivity", "AllOrderFormActivity 待付款", "AllOrderFormActivity 待发货",
                "AllOrderFormActivity 待收货", "AllOrderFormActivity 待评价", "AllOrderFormActivity 全部",
                "CartQueryActivity", "AttentionActivity", "CollectQueryGoodsActivity", "SettingActivity",
                "PrivacyActivity", "ServiceActivity"};
        for (int i = 0; i < tiles.length; i++) {
            mine.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each click's start is read
            // once; a tile that starts nothing gives null and fails on the next line.
            Intent started = shadowOf(main).getNextStartedActivity();
            // The regex keeps only the text after the last dot, so
            // ".minemodel.actity.SettingActivity" gives "SettingActivity".
            String name = started.getComponent().getShortClassName().replaceAll(".*\\.", "");
            String order = started.getStringExtra("order");
            // The order tiles are told apart only by their "order" extra, which is appended when
            // present.
            assertEquals(opened[i], order == null ? name : name + " " + order);
        }
        mine.findViewById(R.id.linear_layout_phone).performClick();
        ShadowAlertDialog phone = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("联系电话：000-00000000", phone.getMessage().toString());
    }

    // Typed feedback is accepted and the dialog closes.
    @Test
    public void feedbackFromTheMineTab() {
        MainActivity main = open(MainActivity.class, null);
        View mine = mineTab(main);
        mine.findViewById(R.id.linear_layout_feedback).performClick();
        // The latest dialog shown is the one the feedback tile just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_info)).setText("希望多上新款");
        dialog.findViewById(R.id.btn_save_pop).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Accepted feedback closes the dialog.
        assertFalse(dialog.isShowing());
    }

    // Empty or blank feedback toasts and keeps the dialog open; the coupon tile toasts.
    @Test
    public void emptyFeedbackAndCouponToast() {
        MainActivity main = open(MainActivity.class, null);
        View mine = mineTab(main);
        mine.findViewById(R.id.linear_layout_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A whitespace-only entry is refused the same as an empty one, and neither closes the
        // dialog.
        for (String text : new String[]{"", "   "}) {
            ((EditText) dialog.findViewById(R.id.text_info)).setText(text);
            dialog.findViewById(R.id.btn_save_pop).performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        mine.findViewById(R.id.linear_layout_coupon).performClick();
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
    }
}
