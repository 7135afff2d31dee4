/*
 * Robolectric tests that drive the order screens and check each result twice: once on screen, and
 * once through the order API reached with the inherited call helper. A test logs in, then opens
 * one of two screens with the intent extras the app's own callers pass: the order list on a chosen
 * tab, or an order's details. It taps rows and buttons found by their shown text, answers the
 * confirm dialog, and waits for the reply. It then reads the order's state back from the server.
 * The token and lists fields carry the session and the last list screen between helpers within one
 * test.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanreno.douyanapp.minemodel.actity.AllOrderFormActivity;
import com.lanreno.douyanapp.minemodel.actity.ChaKanWuLiuActivity;
import com.lanreno.douyanapp.minemodel.actity.CommentActivity;
import com.lanreno.douyanapp.minemodel.actity.OrderDetailsActivity;
import com.lanreno.douyanapp.minemodel.fragment.AllFragment;
import com.lanreno.douyanapp.minemodel.fragment.Saty_refund_after_Fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_Payment_Fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_deliver_goods_fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_evaluate_fragment;
import com.lanreno.douyanapp.minemodel.fragment.Stay_receiving_fragment;
import com.lanreno.douyanapp.tobfragment.MineFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The order lists by state, order details, cancel, pay, confirm receipt, delete, logistics and comment (a tall screen shows every row). */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends ShopTestBase {
    /**
     * Controller of the latest list screen opened by orders(); tests destroy it before opening
     * another, or pause it while a child screen runs and resume it later to trigger a reload.
     */
    private ActivityController<AllOrderFormActivity> lists;
    /**
     * Session token set lazily by orders() or details(), or directly by tests that place orders
     * first; status() needs it set before it is called.
     */
    private String token;

    /** Opens the order lists with the "order" extra MineFragment passes (logged in). */
    private AllOrderFormActivity orders(String tab) throws Exception {
        // Logs in only once, so a test that opens several screens keeps a single session.
        if (token == null) token = logIn();
        // setup() runs create, start and resume, so the list's first request is already under way
        // when this returns.
        lists = Robolectric.buildActivity(AllOrderFormActivity.class, new Intent(context, AllOrderFormActivity.class).putExtra("order", tab)).setup();
        return lists.get();
    }

    /**
     * Returns the view of the first fragment of that class in the activity's manager; if no such
     * fragment is attached, the test fails with the class's simple name.
     */
    private static View page(AllOrderFormActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName() + " missing");
    }

    /**
     * Depth-first search for the first visible TextView (buttons included) whose text equals the
     * given text exactly. A view that is not VISIBLE cuts off its whole subtree, so a hidden
     * button reads as null, and the tests rely on that to assert a button is absent.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until the text shows under root and returns the row of list listId that holds it. */
    private View rowOf(View root, int listId, String text) {
        // The lambda's result isn't kept, so the search runs once more after the wait succeeds.
        waitUntil(text, () -> find(root, text) != null);
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView && ((View) v.getParent()).getId() == listId)) v = (View) v.getParent();
        return v;
    }

    /** Checks the confirm dialog just shown and taps one of its buttons. */
    private static void answer(String message, int button) {
        // Only the most recently shown dialog is checked, so this must directly follow the click
        // that opens it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
    }

    /** Opens the order's details with the extras the lists pass ("order" left out when order is 0). */
    private OrderDetailsActivity details(int order, String orderId, String shown) throws Exception {
        if (token == null) token = logIn();
        Intent intent = new Intent().putExtra("orderId", orderId);
        // Leaving the extra out models a caller that passes no state; the other tests pass 10
        // (unpaid), 20, 30, 40 or 60 (cancelled).
        if (order != 0) intent.putExtra("order", order);
        OrderDetailsActivity a = open(OrderDetailsActivity.class, intent);
        // Waiting for text that only the loaded reply fills in makes sure the buttons act on a
        // loaded order.
        waitUntil("details of " + orderId, () -> screenText(a).contains(shown));
        return a;
    }

    /**
     * Reads orderStatus from the detail endpoint; any non-zero errorCode maps to -1, which the
     * tests use to prove an order was deleted; for example, cancelling 1001 takes it from 10 to
     * 60.
     */
    private long status(String orderId) throws Exception {
        JSONObject r = call("/app/order/detail", token, "{\"orderId\":\"" + orderId + "\"}");
        return r.getInt("errorCode") == 0 ? r.getJSONObject("rowsObject").getLong("orderStatus") : -1;
    }

    /**
     * The pay sheet is a PopupWindow, so this returns the content of the most recent popup shown
     * anywhere in the application.
     */
    private static View sheet() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Counts the adapter's items, that is the entries loaded so far, not the rows laid out on
     * screen.
     */
    private static int rows(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    // ---------------------------------------------------------------- order lists

    @Test
    public void mineReceivingOpensItsTabListingTheShippedOrder() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        // Runs the pending main-thread work so the Mine tab's fragment is attached before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.linear_layout_receiving).performClick();
        }
        AllOrderFormActivity a = next(main, AllOrderFormActivity.class);
        // Page 3 is the receiving tab, matching the tab order used in the next test.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(R.id.daishouhuos, ((RadioGroup) a.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        View receiving = page(a, Stay_receiving_fragment.class);
        waitUntil("the shipped order", () -> screenText(receiving).contains("轻量缓震跑步鞋"));
        String shown = screenText(receiving);
        // The receiving page shows only the shipped order, with its shop, total and
        // confirm-receipt button; the goods of other states must not appear.
        assertTrue(shown, shown.contains("珊瑚鞋履") && shown.contains("合计：￥429.0") && shown.contains("确认收货"));
        assertFalse(shown, shown.contains("纯棉圆领T恤") || shown.contains("立领工装夹克"));
    }

    @Test
    public void eachExtraPicksItsTabAndEachPageListsItsState() throws Exception {
        // Extra i must select page i; buttons holds the matching radio ids, with -1 for the refund
        // extra, whose radio check is skipped.
        String[] tabs = {"全部", "待付款", "待发货", "待收货", "待评价", "退款"};
        int[] buttons = {R.id.quanbus, R.id.daifukuans, R.id.daifahuos, R.id.daishouhuos, R.id.daipingjias, -1};
        for (int i = 0; i < tabs.length; i++) {
            AllOrderFormActivity a = orders(tabs[i]);
            // an extra naming no tab ("退款") leaves the pager on its first page
            assertEquals(tabs[i], i == 5 ? 0 : i, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
            if (i < 5) assertEquals(tabs[i], buttons[i], ((RadioGroup) a.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
            // Each list screen is destroyed before the next one opens, so only one list screen is
            // live at a time.
            lists.pause().stop().destroy();
        }
        AllOrderFormActivity a = orders("全部");
        View all = page(a, AllFragment.class);
        // Waits for the cancelled order's goods before reading the whole list at once.
        waitUntil("all five orders", () -> screenText(all).contains("法式通勤衬衫"));
        String s = screenText(all);
        // Each state label and its goods must be listed on the all-orders page.
        for (String t : new String[]{"订单待付款", "纯棉圆领T恤", "订单待发货", "高腰直筒牛仔裤", "订单待收货", "订单待评价", "立领工装夹克", "商务休闲衬衫", "订单已取消"}) {
            assertTrue(t + " in\n" + s, s.contains(t));
        }
        // Each pair is {must show, must not show} for the page at the same index, e.g. the unpaid
        // page holds 1001's T-shirt but not 1002's jeans.
        String[][] pages = {{"纯棉圆领T恤", "高腰直筒牛仔裤"}, {"高腰直筒牛仔裤", "纯棉圆领T恤"}, {"轻量缓震跑步鞋", "高腰直筒牛仔裤"}, {"立领工装夹克", "轻量缓震跑步鞋"}};
        Class<?>[] frags = {Stay_Payment_Fragment.class, Stay_deliver_goods_fragment.class, Stay_receiving_fragment.class, Stay_evaluate_fragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The unchecked cast is needed because the array is typed Class<?>.
            View p = page(a, (Class<? extends Fragment>) frags[i]);
            String has = pages[i][0];
            waitUntil(has, () -> screenText(p).contains(has));
            assertFalse(screenText(p), screenText(p).contains(pages[i][1]));
        }
        // The to-evaluate page also lists the second item of order 1004, which carries two goods.
        assertTrue(screenText(page(a, Stay_evaluate_fragment.class)).contains("商务休闲衬衫"));
        // the refund page asks for status 70, which no order has: the server answers an empty list
        assertEquals(0, call("/app/order/query", token, "{\"orderStatus\":70}").getJSONArray("rows").length());
        // The refund page's list reuses the deliver page's view id; its adapter must stay empty.
        assertEquals(0, ((RecyclerView) page(a, Saty_refund_after_Fragment.class).findViewById(R.id.stay_deliver_goods_recylerview)).getAdapter().getItemCount());
        // a tab tap turns the pager
        ((RadioButton) a.findViewById(R.id.daipingjias)).performClick();
        // Page 4 is the to-evaluate tab.
        assertEquals(4, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    // ---------------------------------------------------------------- order details

    @Test
    public void unpaidGoodsRowOpensItsDetails() throws Exception {
        AllOrderFormActivity a = orders("待付款");
        // rowOf stops at the goods entry inside the order row's inner goods list, and tapping that
        // entry opens the details.
        rowOf(page(a, Stay_Payment_Fragment.class), R.id.stay_payment_recylerview_two, "纯棉圆领T恤").performClick();
        OrderDetailsActivity d = next(a, OrderDetailsActivity.class);
        waitUntil("the details", () -> screenText(d).contains("李小燕"));
        // The order number and creation time come from the server, so the expected strings are
        // built from its reply.
        JSONObject o = call("/app/order/detail", token, "{\"orderId\":\"1001\"}").getJSONObject("rowsObject");
        for (String t : new String[]{"等待买家付款", "李小燕", "13800138000", "浙江省杭州市西湖区文三路100号", "修改地址", "极光旗舰店", "纯棉圆领T恤",
                "￥198.0", "￥0.0", "订单编号：" + o.getString("orderNo"), "下单时间：" + o.getString("createTime"), "取消订单", "付款"}) {
            assertTrue(t + " in\n" + screenText(d), find(d.getWindow().getDecorView(), t) != null);
        }
        // The unpaid panel must not offer confirm receipt.
        assertEquals(null, find(d.getWindow().getDecorView(), "确认收货"));
    }

    @Test
    public void eachStateShowsItsPanelAndButtons() throws Exception {
        // Each case gives the state extra, the order id, the goods to wait for, and then the texts
        // that must show.
        String[][] cases = {
                {"20", "1002", "高腰直筒牛仔裤", "买家已付款，等待卖家发货", "再来一单"},
                {"30", "1003", "轻量缓震跑步鞋", "卖家已发货", "确认收货", "查看物流"},
                {"40", "1004", "商务休闲衬衫", "交易成功，待评价", "评价", "立领工装夹克"},
                {"60", "1005", "法式通勤衬衫", "订单已取消", "删除订单", "再来一单"}};
        for (String[] c : cases) {
            OrderDetailsActivity d = details(Integer.parseInt(c[0]), c[1], c[2]);
            View screen = d.getWindow().getDecorView();
            for (int i = 3; i < c.length; i++) assertTrue(c[i] + " in\n" + screenText(d), find(screen, c[i]) != null);
            // These four texts belong only to the unpaid state, so every other state must hide
            // them.
            for (String gone : new String[]{"等待买家付款", "修改地址", "取消订单", "付款"}) assertEquals(c[1] + " " + gone, null, find(screen, gone));
        }
        // a caller passing no state: the order shows, with no state panel
        OrderDetailsActivity d = details(0, "1002", "高腰直筒牛仔裤");
        for (String panel : new String[]{"等待买家付款", "买家已付款，等待卖家发货", "卖家已发货", "订单已取消"}) assertEquals(null, find(d.getWindow().getDecorView(), panel));
    }

    // ---------------------------------------------------------------- cancel

    @Test
    public void cancellingFromItsRowTakesTheOrderOffTheUnpaidList() throws Exception {
        AllOrderFormActivity a = orders("待付款");
        View unpaid = page(a, Stay_Payment_Fragment.class);
        // The cancel button sits on the order row, so the walk stops at the outer list, not the
        // inner goods list.
        rowOf(unpaid, R.id.stay_payment_recylerview, "纯棉圆领T恤").findViewById(R.id.button_cancel_order).performClick();
        answer("您确定要取消订单吗？", AlertDialog.BUTTON_POSITIVE);
        // A confirmed cancel reloads the list, so 1001 must leave the unpaid page.
        waitUntil("the order to leave the list", () -> find(unpaid, "纯棉圆领T恤") == null);
        assertEquals(60, status("1001"));
    }

    @Test
    public void cancelFromDetailsAsksFirstAndAStaleScreenIsRefused() throws Exception {
        // Two screens for the same unpaid order: once one cancels it, the other is stale.
        OrderDetailsActivity d = details(10, "1001", "纯棉圆领T恤");
        OrderDetailsActivity stale = details(10, "1001", "纯棉圆领T恤");
        d.findViewById(R.id.button_order_details_cancel_order).performClick();
        // The negative answer sends nothing, so the order stays unpaid and the screen stays open.
        answer("您确定要取消订单吗？", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isFinishing());
        assertEquals(10, status("1001"));
        d.findViewById(R.id.button_order_details_cancel_order).performClick();
        answer("您确定要取消订单吗？", AlertDialog.BUTTON_POSITIVE);
        waitUntil("the details to close", d::isFinishing);
        assertEquals(60, status("1001"));
        // The stale screen still shows the cancel button, but the server refuses and the screen
        // stays open after the toast.
        stale.findViewById(R.id.button_order_details_cancel_order).performClick();
        answer("您确定要取消订单吗？", AlertDialog.BUTTON_POSITIVE);
        waitForToast("只能取消待付款的订单");
        assertFalse(stale.isFinishing());
    }

    // ---------------------------------------------------------------- pay

    private void waitForToastWith(String part) {
        // The reply arrives asynchronously, so the toast is polled for; null is checked first
        // because no toast may have shown yet.
        waitUntil("toast with " + part, () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part));
    }

    @Test
    public void payingFromItsRowShowsThatOrdersSheetAndItStaysUnpaid() throws Exception {
        token = logIn();
        // a newer unpaid order, listed above 1001
        call("/app/order/add", token, "{\"receivingId\":1,\"skuList\":[{\"skuId\":13,\"goodsNumber\":1}]}");
        AllOrderFormActivity a = orders("待付款");
        View unpaid = page(a, Stay_Payment_Fragment.class);
        // Waiting for the newer row first makes sure both rows are bound before 1001's pay button
        // is tapped.
        rowOf(unpaid, R.id.stay_payment_recylerview, "高腰直筒牛仔裤");
        rowOf(unpaid, R.id.stay_payment_recylerview, "纯棉圆领T恤").findViewById(R.id.buttom_paypent).performClick();
        View sheet = sheet();
        // The sheet shows 198.0, 1001's total and not the newer order's 219.0, so the button
        // opened the sheet for its own row.
        assertEquals("￥198.0", ((TextView) sheet.findViewById(R.id.text_view_pay_price)).getText().toString());
        // the stand-in's unpaid 1001 was placed 5 minutes before it started (the new order's reads 29:5x)
        String left = ((TextView) sheet.findViewById(R.id.text_view_time)).getText().toString();
        // Minutes 20 to 24, with seconds of one or two digits; the new order's sheet would start
        // with 29.
        assertTrue(left, left.matches("2[0-4]:\\d\\d?"));
        sheet.findViewById(R.id.checkbox_alipay).performClick();
        sheet.findViewById(R.id.button_pay).performClick();
        waitForToastWith("未支付");
        // Payment was never confirmed, so the pay query reports false and the order stays at 10.
        assertFalse(call("/app/pay/query", token, "{\"orderIdList\":[\"1001\"]}").getBoolean("rowsObject"));
        assertEquals(10, status("1001"));
    }

    @Test
    public void detailsPaySheetNeedsAChannelAndRefusesAnOrderNoLongerUnpaid() throws Exception {
        token = logIn();
        // The new order's id is the first entry of orderIdList in the add reply.
        String id = call("/app/order/add", token, "{\"receivingId\":1,\"skuList\":[{\"skuId\":13,\"goodsNumber\":1}]}")
                .getJSONObject("rowsObject").getJSONArray("orderIdList").get(0).toString();
        // Built through a controller so the test can pause and resume the screen later.
        ActivityController<OrderDetailsActivity> screen = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(context, OrderDetailsActivity.class).putExtra("orderId", id).putExtra("order", 10)).setup();
        OrderDetailsActivity d = screen.get();
        waitUntil("details of " + id, () -> screenText(d).contains("高腰直筒牛仔裤"));
        d.findViewById(R.id.button_order_details_payment).performClick();
        View sheet = sheet();
        assertEquals("￥219.0", ((TextView) sheet.findViewById(R.id.text_view_pay_price)).getText().toString());
        String left = ((TextView) sheet.findViewById(R.id.text_view_time)).getText().toString();
        // A just-placed order shows 29 minutes and some seconds left.
        assertTrue(left, left.startsWith("29:"));
        // Tapping pay with no channel checked only shows a toast.
        sheet.findViewById(R.id.button_pay).performClick();
        waitForToast("请选择支付类型");
        sheet.findViewById(R.id.checkbox_wechat).performClick();
        sheet.findViewById(R.id.button_pay).performClick();
        waitForToastWith("未支付");
        assertEquals(10, status(id));
        // The order is cancelled through the API behind the screen's back, so the open sheet is
        // now stale.
        call("/app/order/cancel", token, "{\"orderId\":\"" + id + "\"}");
        sheet.findViewById(R.id.button_pay).performClick();
        waitForToast("订单状态已变化，请刷新后重试");
        screen.pause().resume();  // back from the pay app: the payment is checked and the order lists open
        waitUntil("the details to close", d::isFinishing);
        // next() checks that the order list screen was started from the details.
        next(d, AllOrderFormActivity.class);
    }

    @Test
    public void detailsButtonsTappedBeforeTheReplyAndBackClosesTheSheetThenTheScreen() throws Exception {
        // This screen is fully loaded before the two taps below.
        OrderDetailsActivity unpaid = details(10, "1001", "纯棉圆领T恤"), shipped;
        // While this block runs, the detail replies for the two screens opened inside it are held
        // back, so their buttons are tapped before the order is loaded; the logistics tap must
        // still open 1003's trace.
        synchronized (server) {  // the stand-in answers these two screens' details only after the taps
            open(OrderDetailsActivity.class, new Intent().putExtra("orderId", "1001").putExtra("order", 10))
                    .findViewById(R.id.button_order_details_payment).performClick();
            shipped = open(OrderDetailsActivity.class, new Intent().putExtra("orderId", "1003").putExtra("order", 30));
            shipped.findViewById(R.id.button_checklogistics).performClick();
        }
        ChaKanWuLiuActivity w = next(shipped, ChaKanWuLiuActivity.class);
        waitUntil("1003's trace", () -> rows(w, R.id.wuliu_recylerview) == 10);
        // Tapping pay on the loaded screen opens the most recent sheet, which shows 1001's 198.0.
        unpaid.findViewById(R.id.button_order_details_payment).performClick();
        assertEquals("￥198.0", ((TextView) sheet().findViewById(R.id.text_view_pay_price)).getText().toString());
        // First pass: back closes the sheet and the screen stays; second pass: back finishes the
        // screen. The sheet must be hidden after each pass.
        for (int i = 0; i < 2; i++) {
            assertFalse(unpaid.isFinishing());
            unpaid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            unpaid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse("the sheet closes first", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        }
        assertTrue("back closes the screen", unpaid.isFinishing());
    }

    // ---------------------------------------------------------------- confirm receipt, delete

    @Test
    public void confirmingReceiptFromItsRowMovesTheOrderToToEvaluate() throws Exception {
        AllOrderFormActivity a = orders("待收货");
        View receiving = page(a, Stay_receiving_fragment.class);
        // The confirm-receipt button is on the order row of the receiving list.
        rowOf(receiving, R.id.stay_receiving_recylerview, "轻量缓震跑步鞋").findViewById(R.id.button_confirm_receipt).performClick();
        answer("您确定要收货吗？收货后不可进行退换", AlertDialog.BUTTON_POSITIVE);
        waitUntil("the order to leave the list", () -> find(receiving, "轻量缓震跑步鞋") == null);
        // A fresh list opened on the to-evaluate tab must now show 1003's shoes next to 1004's
        // jacket.
        View evaluate = page(orders("待评价"), Stay_evaluate_fragment.class);
        waitUntil("the order to be evaluated", () -> find(evaluate, "轻量缓震跑步鞋") != null && find(evaluate, "立领工装夹克") != null);
    }

    @Test
    public void deletingTheCancelledOrderFromAllTakesItAwayAndTheUnpaidRowKeepsItsButtons() throws Exception {
        token = logIn();
        // a newer order, cancelled, lists above 1001 (1005 goes first, so the list keeps each of its five rows for reuse)
        String id = call("/app/order/add", token, "{\"receivingId\":1,\"skuList\":[{\"skuId\":19,\"goodsNumber\":1}]}")
                .getJSONObject("rowsObject").getJSONArray("orderIdList").get(0).toString();
        call("/app/order/cancel", token, "{\"orderId\":\"" + id + "\"}");
        call("/app/order/delete", token, "{\"orderId\":\"1005\"}");
        AllOrderFormActivity a = orders("全部");
        View all = page(a, AllFragment.class);
        View row = rowOf(all, R.id.all_recylerview, "百褶半身裙");
        // The row's status label confirms that the cancelled order is the one being deleted.
        assertEquals("订单已取消", ((TextView) row.findViewById(R.id.text_view_status)).getText().toString());
        row.findViewById(R.id.button_del_order).performClick();
        answer("您确定要删除订单吗？", AlertDialog.BUTTON_POSITIVE);
        waitUntil("the order to go", () -> find(all, "百褶半身裙") == null);
        // A deleted order's detail call fails, so status returns -1.
        assertEquals(-1, status(id));
        // 1001 now shows in the row the cancelled order had
        View unpaid = rowOf(all, R.id.all_recylerview, "纯棉圆领T恤");
        // The reused row must show unpaid buttons again and drop the delete button the cancelled
        // order showed.
        assertTrue(find(unpaid, "取消订单") != null && find(unpaid, "付款") != null && find(unpaid, "删除订单") == null);
    }

    @Test
    public void confirmAndDeleteFromDetailsAskFirstAndAStaleScreenIsRefused() throws Exception {
        // As with cancel, a second screen for order 1003 goes stale once the first confirms
        // receipt.
        OrderDetailsActivity shipped = details(30, "1003", "轻量缓震跑步鞋"), staleShipped = details(30, "1003", "轻量缓震跑步鞋");
        shipped.findViewById(R.id.button_confirmreceipt).performClick();
        answer("您确定要收货吗？收货后不可进行退换", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(30, status("1003"));
        shipped.findViewById(R.id.button_confirmreceipt).performClick();
        answer("您确定要收货吗？收货后不可进行退换", AlertDialog.BUTTON_POSITIVE);
        waitUntil("the details to close", shipped::isFinishing);
        // Confirming receipt moves 1003 from 30 to 40.
        assertEquals(40, status("1003"));
        staleShipped.findViewById(R.id.button_confirmreceipt).performClick();
        answer("您确定要收货吗？收货后不可进行退换", AlertDialog.BUTTON_POSITIVE);
        waitForToast("订单不是待收货状态");

        // The same pattern repeats for deleting the cancelled order 1005.
        OrderDetailsActivity closed = details(60, "1005", "法式通勤衬衫"), staleClosed = details(60, "1005", "法式通勤衬衫");
        closed.findViewById(R.id.button_delorder).performClick();
        answer("您确定要删除订单吗？", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(60, status("1005"));
        closed.findViewById(R.id.button_delorder).performClick();
        answer("您确定要删除订单吗？", AlertDialog.BUTTON_POSITIVE);
        waitUntil("the details to close", closed::isFinishing);
        assertEquals(-1, status("1005"));
        staleClosed.findViewById(R.id.button_delorder).performClick();
        answer("您确定要删除订单吗？", AlertDialog.BUTTON_POSITIVE);
        waitForToast("订单不存在");
        // After the not-found toast the stale screen stays open.
        assertFalse(staleClosed.isFinishing());
    }

    // ---------------------------------------------------------------- logistics

    private void pause(long millis) {
        // Waits by wall clock inside waitUntil rather than sleeping, so whatever waitUntil does
        // between checks keeps running.
        long end = System.currentTimeMillis() + millis;
        waitUntil("a while", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void receivingRowShowsTheTracePageByPageAndRefreshReloads() throws Exception {
        AllOrderFormActivity a = orders("待收货");
        rowOf(page(a, Stay_receiving_fragment.class), R.id.stay_receiving_recylerview, "轻量缓震跑步鞋").findViewById(R.id.button_check_logistics).performClick();
        ChaKanWuLiuActivity w = next(a, ChaKanWuLiuActivity.class);
        SmartRefreshLayout pull = w.findViewById(R.id.smart_refresh_layout);
        // Page one holds ten entries, newest first; the entry carrying the tracking number SF1003
        // is the oldest, so it is not on this page.
        waitUntil("the first page", () -> rows(w, R.id.wuliu_recylerview) == 10);
        assertTrue(screenText(w), screenText(w).startsWith("查看物流\n【杭州西湖区】快递员正在派件\n2024-04-27 09:15:00\n"));
        assertFalse(screenText(w).contains("SF1003"));
        // Loading more appends the last two entries, giving 12.
        pull.autoLoadmore();
        waitUntil("the second page added", () -> rows(w, R.id.wuliu_recylerview) == 12);
        assertTrue(screenText(w), screenText(w).contains("【杭州市】卖家已发货，快递单号 SF1003") && screenText(w).contains("快递员正在派件"));
        pull.autoLoadmore();
        // A third load-more must add nothing; after 1.5 s the count is still 12.
        pause(1500);
        assertEquals("no third page", 12, rows(w, R.id.wuliu_recylerview));
        // Confirming receipt adds a newer trace entry; a refresh replaces the list with page one,
        // ten rows, and that entry on top.
        call("/app/order/confirm", token, "{\"orderId\":\"1003\"}");
        pull.autoRefresh();
        waitUntil("page one again, newest first", () -> rows(w, R.id.wuliu_recylerview) == 10 && screenText(w).startsWith("查看物流\n买家已确认收货，感谢您的购买\n"));
    }

    @Test
    public void traceOpensFromDetailsAndTheEvaluateRowAndShowsNoneWhenEmpty() throws Exception {
        OrderDetailsActivity d = details(30, "1003", "轻量缓震跑步鞋");
        d.findViewById(R.id.button_checklogistics).performClick();
        ChaKanWuLiuActivity fromDetails = next(d, ChaKanWuLiuActivity.class);
        waitUntil("1003's trace", () -> rows(fromDetails, R.id.wuliu_recylerview) == 10);

        AllOrderFormActivity a = orders("待评价");
        // The to-evaluate row's logistics button has the id wuliu.
        rowOf(page(a, Stay_evaluate_fragment.class), R.id.stay_evaluate_recylerview, "立领工装夹克").findViewById(R.id.wuliu).performClick();
        ChaKanWuLiuActivity fromRow = next(a, ChaKanWuLiuActivity.class);
        waitUntil("1004's trace", () -> screenText(fromRow).contains("【杭州西湖区】已签收，签收人：本人"));
        // Order 1004's trace has four entries, so it fits on one page.
        assertEquals(4, rows(fromRow, R.id.wuliu_recylerview));

        // an order not shipped yet has no trace: the placeholder shows instead of the list
        ChaKanWuLiuActivity none = open(ChaKanWuLiuActivity.class, new Intent().putExtra("expressNumber", "1002"));
        waitUntil("the placeholder", () -> screenText(none).contains("暂无物流信息"));
        assertEquals(View.GONE, none.findViewById(R.id.wuliu_recylerview).getVisibility());
    }

    // ---------------------------------------------------------------- comment

    private File photo() throws Exception {
        // The png is copied to a temp file, deleted when the JVM exits, so the gallery result can
        // point at a file URI; the source path is relative to the working directory.
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        Files.copy(Paths.get("stubs/server/img/green.png"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** Taps the "+" cell and answers the gallery with the photo (or a cancel when it is null). */
    private void pick(CommentActivity c, File photo) {
        // The "+" cell in the photo grid starts a gallery pick for a result.
        find(c.findViewById(R.id.item_regularevaluation_evaluationchoiceimageview), "+").performClick();
        Intent asked = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // A null photo answers RESULT_CANCELED with no data; otherwise RESULT_OK with the file's
        // URI.
        shadowOf(c).receiveResult(asked, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, photo == null ? null : new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void commentingFromTheToEvaluateRowReachesTheGoodsDetail() throws Exception {
        AllOrderFormActivity a = orders("待评价");
        View evaluate = page(a, Stay_evaluate_fragment.class);
        rowOf(evaluate, R.id.stay_evaluate_recylerview, "立领工装夹克").findViewById(R.id.buttom_pingjia).performClick();
        // The list is paused here and resumed at the end, so its reload after the comment can be
        // checked.
        lists.pause();
        CommentActivity c = next(a, CommentActivity.class);
        ((RatingBar) c.findViewById(R.id.spzl)).setRating(5);
        ((RatingBar) c.findViewById(R.id.wlfw)).setRating(4);
        ((RatingBar) c.findViewById(R.id.fwtd)).setRating(5);
        ((RatingBar) c.findViewById(R.id.rat_comment)).setRating(4);
        ((EditText) c.findViewById(R.id.item_regularevaluation_et_content)).setText("做工扎实，版型好看");
        pick(c, photo());
        // After one pick, the grid holds the photo and the "+" cell.
        assertEquals("the photo and the + cell", 2, ((ViewGroup) c.findViewById(R.id.item_regularevaluation_evaluationchoiceimageview)).getChildCount());
        c.findViewById(R.id.fabu).performClick();
        waitUntil("the comment to be sent", c::isFinishing);

        // the jacket's detail (what its screen counts: "1条", "好评率100%") now holds the comment
        JSONObject jacket = call("/app/goods/detail", token, "{\"goodsId\":\"6\"}").getJSONObject("rowsObject");
        // One comment, rated a full good rate.
        assertEquals(1, jacket.getInt("counts"));
        assertEquals(100, jacket.getInt("goodsRadio"));
        JSONObject comment = jacket.getJSONArray("commentList").getJSONObject(0);
        assertEquals("做工扎实，版型好看", comment.getString("text"));
        assertEquals(8, comment.getInt("goodsRadio"));
        // Resuming the list reloads it, and 1004 has left the to-evaluate state.
        lists.resume();
        waitUntil("the order to leave the list", () -> find(evaluate, "立领工装夹克") == null);
    }

    @Test
    public void commentNeedsTextAndOnlyPickedPhotosShow() throws Exception {
        token = logIn();
        // Opens the comment screen directly with the extras the row passes: order 1004, an empty
        // image and SKU 30.
        CommentActivity c = open(CommentActivity.class, new Intent().putExtra("orderId", "1004").putExtra("image", "").putExtra("skuids", "30"));
        ViewGroup photos = c.findViewById(R.id.item_regularevaluation_evaluationchoiceimageview);
        pick(c, null);
        // Only the "+" cell remains after a cancelled pick.
        assertEquals("a cancelled pick adds nothing", 1, photos.getChildCount());
        pick(c, photo());
        pick(c, photo());
        // After two picks, the first "×" removes one photo.
        find(photos, "×").performClick();
        assertEquals("one photo left and the + cell", 2, photos.getChildCount());
        ((RatingBar) c.findViewById(R.id.rat_comment)).setRating(5);
        c.findViewById(R.id.fabu).performClick();
        // Empty text is refused with a toast and no request; the order stays at 40.
        waitForToast("请填写评价内容");
        assertFalse(c.isFinishing());
        assertEquals(40, status("1004"));
    }
}
