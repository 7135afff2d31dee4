/*
 * Drives the goods detail screen under Robolectric against the test shop server and checks its
 * popup, add-to-cart, buy-now, collect and parameters flows. The helpers wrap the screen's steps.
 * goods opens the screen and waits for the name. popup taps a button and waits for the popup's
 * size list. item, tapItem, textColour and number find or read popup rows by their shown text.
 * Server state is checked through call, for example collected, which reads the collect list. Order
 * matters: settle runs after opening the popup or tapping a colour, so a late size reply cannot
 * overwrite what the next step checks.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.OrderConfirmationActivity;
import com.lanreno.douyanapp.minemodel.actity.CollectQueryGoodsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The goods screen, its colour/size/quantity popup, add to cart, buy now, collect, parameters. */
public class GoodsTest extends ShopTestBase {

    /** Opens the goods screen with the extra its callers (the goods lists) pass, waits for the detail and its sizes. */
    private CommodityDetailsActivity goods(String goodsId, String name) throws InterruptedException {
        // The id goes in as a String extra, the same form HomeTest reads back with
        // getStringExtra("goodsId") from the lists that open this screen.
        CommodityDetailsActivity a = open(CommodityDetailsActivity.class, new Intent().putExtra("goodsId", goodsId));
        waitUntil(name, () -> screenText(a).contains(name));
        settle();
        return a;
    }

    /** Taps 加入购物车 or 立即购买 and returns the popup's view once its sizes are listed. */
    private View popup(CommodityDetailsActivity a, int button) {
        a.findViewById(button).performClick();
        // getLatestPopupWindow returns the application's most recent popup, so the caller must
        // have the goods loaded; a tap that only toasts opens none and this line fails on null.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The wait uses the size list's laid-out children, because item and textColour can only
        // search rows that are attached.
        waitUntil("sizes", () -> ((RecyclerView) pop.findViewById(R.id.recyler_view_size)).getChildCount() > 0);
        settle();   // the popup asks for its sizes again: no late reply may follow a colour tap's
        return pop;
    }

    /** The row of the list (colours or sizes) that shows the text; its only child is the TextView. */
    private static ViewGroup item(View pop, int list, String text) {
        RecyclerView rv = pop.findViewById(list);
        // getChildCount counts attached views, not adapter items, so a row scrolled out of view is
        // never found and ends in the AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // screenText ends each text with a newline, as in "女装\n男装\n鞋靴\n". Comparing with text
            // + "\n" therefore matches a row that shows exactly this text and nothing else, so "M"
            // does not match "MM".
            if (screenText(rv.getChildAt(i)).equals(text + "\n")) return (ViewGroup) rv.getChildAt(i);
        }
        // The message carries the whole list's text so a failure shows which rows were there.
        throw new AssertionError(text + " not in " + screenText(rv));
    }

    private static int textColour(View pop, String size) {
        // The tests compare this colour with #CCCCCC to tell a sold-out size from one in stock.
        return ((TextView) item(pop, R.id.recyler_view_size, size).getChildAt(0)).getCurrentTextColor();
    }

    private static void tapItem(View pop, int list, String text) {
        item(pop, list, text).performClick();
    }

    private static String number(View pop) {
        return ((TextView) pop.findViewById(R.id.text_view_number)).getText().toString();
    }

    private void tap(View v, int times) {
        // performClick runs the listener at once, and the tests read number right after, so they
        // rely on the quantity changing inside each click.
        for (int i = 0; i < times; i++) v.performClick();
    }

    private JSONArray collected(String token) {
        try {
            // Checked exceptions are wrapped so this can run inside a waitUntil lambda. The length
            // of "rows" is the number of goods collected.
            return call("/app/collect/query/goods", token, "{}").getJSONArray("rows");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void pullDown(View layout) {
        // All three events share the down time t and step 50 ms apart. The drag runs from y=50 to
        // y=600, a 550-pixel pull that the test treats as a pull-down refresh.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    // ---- the goods screen
    @Test
    public void goodsScreenShowsTheItemAndOpensARecommendation() throws Exception {
        // Logging in gives the seeded user's cart, whose single line makes the badge show 1.
        logIn();
        CommodityDetailsActivity a = goods("8", "轻量缓震跑步鞋");
        TextView badge = a.findViewById(R.id.text_view_num);
        waitUntil("cart badge", () -> badge.isShown() && badge.getText().toString().equals("1"));
        String screen = screenText(a);
        // Each fragment is checked separately against the whole screen text, so the order of the
        // blocks on screen does not matter.
        for (String s : new String[]{"1/3", "￥429.0", "珊瑚鞋履  |  透气网面 回弹中底", "销量：700", "好评率100%", "[正品保障, 七天无理由退换, 48小时发货]"}) {
            assertTrue(s + " in\n" + screen, screen.contains(s));
        }
        assertEquals("阿风\n42码 + 黑色\n鞋子很轻，跑步不累\n", screenText(a.findViewById(R.id.recyclerview_comment)));
        // the user's pull-down reloads page 1 of the recommendations; a pull-up shows more, the same first rows on top
        settle();
        SmartRefreshLayout layout = a.findViewById(R.id.smartRefreshLayout_home);
        pullDown(layout);
        RecyclerView recommended = a.findViewById(R.id.recyclerview_tuijian);
        waitUntil("recommendations", () -> screenText(recommended).contains("法式通勤衬衫\nAurora\n￥199.0"));
        settle();
        // The count and text are captured before loading more, so the wait below can see growth
        // and startsWith can prove the new rows were appended below the old ones.
        int shown = recommended.getAdapter().getItemCount();
        String before = screenText(recommended);
        layout.autoLoadmore();
        waitUntil("more recommendations", () -> recommended.getAdapter().getItemCount() > shown);
        assertTrue(screenText(recommended).startsWith(before));
        // The second laid-out row is the one the test expects to open goods 2, 法式通勤衬衫.
        recommended.getChildAt(1).performClick();
        CommodityDetailsActivity second = next(a, CommodityDetailsActivity.class);
        waitUntil("goods 2", () -> screenText(second).contains("法式通勤衬衫\n极光旗舰店  |  垂感面料 职场必备"));
    }

    @Test
    public void unknownGoodsToastsTheServerAndTheButtonsWait() {
        // No login and an id the seed lacks, so the server's own message is what gets toasted.
        CommodityDetailsActivity a = open(CommodityDetailsActivity.class, new Intent().putExtra("goodsId", "999"));
        waitForToast("商品不存在或已下架");
        a.findViewById(R.id.text_view_addshopcart).performClick();
        assertEquals("请稍等", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared before each tap so every assertion sees that tap's toast and
        // not an earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.text_view_Buynow).performClick();
        assertEquals("请稍等", ShadowToast.getTextOfLatestToast());
        // No popup at all proves neither button opened one before the goods loaded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // the shop, share and collect buttons wait for the goods too
        for (int button : new int[]{R.id.shop, R.id.fenxiang, R.id.checkbox_commodity}) {
            ShadowToast.reset();
            a.findViewById(button).performClick();
            assertEquals("请稍等", ShadowToast.getTextOfLatestToast());
        }
        // No activity started, no dialog and the box still unchecked together show that shop,
        // share and collect did nothing beyond the toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(((CheckBox) a.findViewById(R.id.checkbox_commodity)).isChecked());
    }

    @Test
    public void buyTappedBeforeTheSizesArriveWaits() throws Exception {
        CommodityDetailsActivity a = open(CommodityDetailsActivity.class, new Intent().putExtra("goodsId", "4"));
        // one reply at a time, to stop right after the detail's, before the size reply it asks for
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The loop is capped at 10 seconds, so it ends even if the name never shows; the asserts
        // below then fail.
        long end = System.currentTimeMillis() + 10000;
        while (!screenText(a).contains("百褶半身裙") && System.currentTimeMillis() < end) {
            // When the queue is empty the loop sleeps so background replies can post. Otherwise it
            // runs exactly one task, so it stops just after the detail reply is handled and before
            // the size reply is processed.
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }
        a.findViewById(R.id.text_view_addshopcart).performClick();
        // The name is shown but the sizes are not, so 请稍等 here shows the buttons wait for the
        // sizes as well as the detail.
        assertEquals("请稍等", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Letting the size reply land first makes the same button open a popup that lists S and M.
        settle();
        assertTrue(screenText(popup(a, R.id.text_view_addshopcart)).contains("尺码\nS\nM\n"));
    }

    // ---- the colour, size and quantity popup
    @Test
    public void popupListsTheColoursSizesAndBoundsByTheChosenSizesStock() throws Exception {
        logIn();
        CommodityDetailsActivity a = goods("4", "百褶半身裙");
        View pop = popup(a, R.id.text_view_addshopcart);
        String text = screenText(pop);
        // The popup opens with the quantity at 1, below the name, price and both lists.
        assertTrue(text, text.startsWith("百褶半身裙\n￥139.0\n") && text.contains("颜色\n黑色\n灰色\n尺码\nS\nM\n数量\n1\n确定\n"));
        tapItem(pop, R.id.recyler_view_color, "灰色");
        // grey M has no stock: it is greyed out
        waitUntil("grey M sold out", () -> textColour(pop, "M") == Color.parseColor("#CCCCCC"));
        settle();   // a colour's sizes are asked for more than once: no late reply may follow the next colour's
        tapItem(pop, R.id.recyler_view_color, "黑色");
        waitUntil("black M in stock", () -> textColour(pop, "M") != Color.parseColor("#CCCCCC"));
        // M is tapped only after black's sizes are in, so the tap picks an in-stock M.
        tapItem(pop, R.id.recyler_view_size, "M");
        // black M has 18 in stock (black S, the first row, has 13)
        View plus = pop.findViewById(R.id.image_view_jia);
        // 17 taps take the quantity from 1 to 18, exactly black M's stock, with no toast on the
        // way.
        tap(plus, 17);
        assertEquals("18", number(pop));
        assertNull(ShadowToast.getTextOfLatestToast());
        // An 18th tap would make 19, over the stock of 18, so the count stays and the toast
        // appears.
        plus.performClick();
        assertEquals("18", number(pop));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // M stays chosen in grey, where it is sold out
        settle();
        tapItem(pop, R.id.recyler_view_color, "灰色");
        waitUntil("grey M sold out", () -> textColour(pop, "M") == Color.parseColor("#CCCCCC"));
        // Grey M's stock is 0, so even the current quantity is refused. The confirm button then
        // reports no stock instead of submitting.
        ShadowToast.reset();
        plus.performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.button).performClick();
        assertEquals("暂无库存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plusStopsAtTheLimitAndMinusAtOne() throws Exception {
        logIn();
        CommodityDetailsActivity a = goods("8", "轻量缓震跑步鞋");
        View pop = popup(a, R.id.text_view_addshopcart);
        View plus = pop.findViewById(R.id.image_view_jia), minus = pop.findViewById(R.id.image_view_jian);
        // Goods 8 has a purchase limit of 2. The first tap goes 1→2, the second is refused with
        // the limit toast, and the count stays 2.
        tap(plus, 2);
        assertEquals("2", number(pop));
        assertEquals("已达到限购数量", ShadowToast.getTextOfLatestToast());
        // Three taps down from 2 stop at 1, so the quantity never drops below one.
        tap(minus, 3);
        assertEquals("1", number(pop));
    }

    // ---- add to cart
    @Test
    public void addToCartShowsInTheBadgeAndTheCart() throws Exception {
        String token = logIn();
        CommodityDetailsActivity a = goods("1", "纯棉圆领T恤");
        View pop = popup(a, R.id.text_view_addshopcart);
        // Only the size is tapped, so the colour stays at the popup's default, which the cart line
        // below shows as 红色.
        tapItem(pop, R.id.recyler_view_size, "L");
        // One plus tap makes the quantity 2.
        pop.findViewById(R.id.image_view_jia).performClick();
        pop.findViewById(R.id.button).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView badge = a.findViewById(R.id.text_view_num);
        // Both conditions are waited for together: the popup closes and the badge reaches 2 after
        // the add.
        waitUntil("badge 2", () -> !pw.isShowing() && badge.getText().toString().equals("2"));
        a.findViewById(R.id.text_view_cartquery).performClick();
        CartQueryActivity cart = next(a, CartQueryActivity.class);
        waitUntil("cart line", () -> screenText(cart).contains("纯棉圆领T恤\n颜色：红色\n尺码：L\n¥99.0"));
        // Index 0 is the seeded line and index 1 the line just added, with sku 3 and the 2 pieces
        // chosen.
        JSONArray lines = call("/app/cart/count/query", token, "{}").getJSONArray("rowsObject");
        assertEquals(2, lines.length());
        assertEquals(3, lines.getJSONObject(1).getInt("skuId"));
        assertEquals(2, lines.getJSONObject(1).getInt("goodsNumber"));
    }

    @Test
    public void pastTheStockTheServerRefusesAndTheScreenToasts() throws Exception {
        String token = logIn();
        CommodityDetailsActivity a = goods("4", "百褶半身裙");
        View pop = popup(a, R.id.text_view_addshopcart);
        tapItem(pop, R.id.recyler_view_size, "M");
        // 17 taps make 18, within black M's stock in the popup. The server also counts the 1
        // already in the cart, so 1 + 18 = 19 > 18 and it refuses.
        tap(pop.findViewById(R.id.image_view_jia), 17);
        assertEquals("18", number(pop));
        pop.findViewById(R.id.button).performClick();
        // black M has 18 in stock and the cart holds 1 already
        waitForToast("库存不足");
        // On refusal the popup stays open, the badge keeps 1 and the server line keeps goodsNumber
        // 1, so nothing was partly added.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("1", ((TextView) a.findViewById(R.id.text_view_num)).getText().toString());
        assertEquals(1, call("/app/cart/count/query", token, "{}").getJSONArray("rowsObject").getJSONObject(0).getInt("goodsNumber"));
    }

    // ---- buy now
    @Test
    public void buyNowOpensTheOrderForThatSkuAndQuantity() throws Exception {
        logIn();
        CommodityDetailsActivity a = goods("2", "法式通勤衬衫");
        View pop = popup(a, R.id.text_view_Buynow);
        tapItem(pop, R.id.recyler_view_size, "M");
        // One plus tap makes 2. Confirming in buy-now mode goes straight to the order screen,
        // where 2 × ￥199.0 shows as ￥398.0.
        pop.findViewById(R.id.image_view_jia).performClick();
        pop.findViewById(R.id.button).performClick();
        OrderConfirmationActivity order = next(a, OrderConfirmationActivity.class);
        waitUntil("the order's goods", () -> screenText(order).contains("法式通勤衬衫\n款式：蓝色\n尺码：M\n￥199.0\n数量：2\n商品金额\n￥398.0"));
    }

    // ---- collect
    @Test
    public void collectShowsInTheCollectedListAndAgainRemovesIt() throws Exception {
        String token = logIn();
        CommodityDetailsActivity a = goods("1", "纯棉圆领T恤");
        CheckBox collect = a.findViewById(R.id.checkbox_commodity);
        assertFalse(collect.isChecked());
        // CheckBox.performClick toggles the box at once, so isChecked changes before the server
        // replies. The server count is polled separately.
        collect.performClick();
        assertTrue(collect.isChecked());
        // The seeded collect list already holds 高腰直筒牛仔裤, so adding goods 1 makes 2 rows and
        // removing it brings back 1.
        waitUntil("collected on the server", () -> collected(token).length() == 2);
        CollectQueryGoodsActivity list = open(CollectQueryGoodsActivity.class, null);
        waitUntil("collected", () -> screenText(list).contains("纯棉圆领T恤") && screenText(list).contains("高腰直筒牛仔裤"));
        collect.performClick();
        assertFalse(collect.isChecked());
        waitUntil("removed on the server", () -> collected(token).length() == 1);
        // A new list screen is opened each time so it loads the collect list again instead of
        // showing an earlier result.
        CollectQueryGoodsActivity again = open(CollectQueryGoodsActivity.class, null);
        waitUntil("only the seeded one", () -> screenText(again).contains("高腰直筒牛仔裤"));
        assertFalse(screenText(again).contains("纯棉圆领T恤"));
    }

    @Test
    public void aCollectedGoodsOpensCheckedAndATapRemovesIt() throws Exception {
        String token = logIn();
        // Goods 3 is the seeded collected one, so its box opens checked. Unchecking empties the
        // server's list to 0.
        CommodityDetailsActivity a = goods("3", "高腰直筒牛仔裤");
        CheckBox collect = a.findViewById(R.id.checkbox_commodity);
        assertTrue(collect.isChecked());
        collect.performClick();
        assertFalse(collect.isChecked());
        waitUntil("removed on the server", () -> collected(token).length() == 0);
    }

    // ---- the parameters popup
    @Test
    public void parametersPopupListsTheGoodsParameters() throws Exception {
        CommodityDetailsActivity a = goods("8", "轻量缓震跑步鞋");
        // The parameters row opens a Dialog, not a PopupWindow, so ShadowDialog finds it. The
        // exact text check shows the title followed by one line per parameter.
        a.findViewById(R.id.relatview_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        waitUntil("parameters", () -> screenText(d.getWindow().getDecorView()).equals("产品参数\n面料：网布\n卖点：透气网面 回弹中底\n"));
    }
}
