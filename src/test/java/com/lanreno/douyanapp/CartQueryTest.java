package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.tobfragment.MineFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The cart lists its lines by shop, sums the checked valid ones, changes quantities and deletes lines. */
@Config(qualifiers = "h1000dp")  // a tall phone, so every cart row is on screen without scrolling
public class CartQueryTest extends ShopTestBase {

    /**
     * Adds 法式通勤衬衫 蓝色 S (sku 7, ￥199, 极光旗舰店) x2 and 连帽加绒卫衣 灰色 L (sku 24, ￥169, 微风服饰) x2, then buys 4 of
     * sku 24 outright: its stock falls from 5 to 1, below the line's 2, so the server marks that line invalid.
     * With the seeded 百褶半身裙 (sku 20, ￥139, 微风服饰) x1 the cart has three lines.
     */
    static void addLines(ShopTestBase t, String token) throws Exception {
        t.call("/app/cart/add", token, "{\"goodsId\":2,\"goodsNumber\":2,\"goodsSkuId\":7}");
        t.call("/app/cart/add", token, "{\"goodsId\":5,\"goodsNumber\":2,\"goodsSkuId\":24}");
        t.call("/app/order/add", token, "{\"skuList\":[{\"skuId\":24,\"goodsNumber\":4}],\"cartFlag\":false,\"receivingId\":1}");
    }

    /** The cart as its callers open it (no extras), once its list is in. */
    static CartQueryActivity openCart(ShopTestBase t, String shows) {
        CartQueryActivity cart = t.open(CartQueryActivity.class, null);
        t.waitUntil("the cart", () -> t.screenText(cart).contains(shows));
        t.settle(); // the cart asks twice at start (initData and onResume); taps go to the last list
        return cart;
    }

    /** The item view of the list listId (the shops' or a shop's goods list) that shows text. */
    static View row(Activity activity, int listId, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView && ((View) v.getParent()).getId() == listId)) v = (View) v.getParent();
        if (v == null) throw new AssertionError("no row shows " + text + " in\n" + screenText(activity.getWindow().getDecorView()));
        return v;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view in the row of listId that shows text. */
    static void tap(Activity activity, int listId, String text, int viewId) {
        row(activity, listId, text).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapGoods(Activity cart, String goods) {
        tap(cart, R.id.recyler_view_cart_two, goods, R.id.checkbox_two);
    }

    /** The checkout label and the total, as the cart's bottom bar shows them. */
    static String totals(Activity cart) {
        return ((TextView) cart.findViewById(R.id.text_view_jiesuan)).getText() + " " + ((TextView) cart.findViewById(R.id.text_view_price)).getText();
    }

    /** The quantity of the user's cart line of this SKU on the server, 0 if none. */
    static int quantity(ShopTestBase t, String token, int skuId) {
        try {
            JSONArray lines = t.call("/app/cart/count/query", token, "{}").getJSONArray("rowsObject");
            for (int i = 0; i < lines.length(); i++) {
                if (lines.getJSONObject(i).getInt("skuId") == skuId) return lines.getJSONObject(i).getInt("goodsNumber");
            }
            return 0;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The Mine tab's cart button opens the cart by shop; checking a shop, then a good, sums the valid lines. */
    @Test
    public void mineTabOpensTheCartAndCheckingSums() throws Exception {
        addLines(this, logIn());
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.image_view_cart).performClick();
        }
        CartQueryActivity cart = next(main, CartQueryActivity.class);
        waitUntil("the cart", () -> screenText(cart).contains("法式通勤衬衫"));
        settle();   // the second start-up reply zeroes the totals: check after it
        String shown = screenText(cart);
        assertTrue(shown, shown.matches("(?s).*微风服饰\n连帽加绒卫衣\n.*已失效\n.*百褶半身裙\n.*极光旗舰店\n法式通勤衬衫\n.*"));
        assertFalse(screenText(row(cart, R.id.recyler_view_cart_two, "百褶半身裙")).contains("已失效"));
        tap(cart, R.id.recyler_view_cart, "微风服饰", R.id.checkbox);
        assertEquals("结算(1) 139.0", totals(cart));
        tapGoods(cart, "法式通勤衬衫");
        assertEquals("结算(2) 537.0", totals(cart));
    }

    /** An invalid line adds nothing, alone or under select-all; clearing select-all zeroes the total. */
    @Test
    public void invalidGoodsStayOutOfTheTotal() throws Exception {
        addLines(this, logIn());
        CartQueryActivity cart = openCart(this, "连帽加绒卫衣");
        tapGoods(cart, "连帽加绒卫衣");
        assertEquals("结算(0) 0.0", totals(cart));
        cart.findViewById(R.id.checkbox_select).performClick();
        assertEquals("结算(2) 537.0", totals(cart));
        cart.findViewById(R.id.checkbox_select).performClick();
        assertEquals("结算(0) 0.0", totals(cart));
    }

    /** As a guest, the server asks for a login and lists nothing; 全选, 结算 and 编辑 still work on the empty cart. */
    @Test
    public void aGuestsEmptyCartTakesTheButtons() {
        CartQueryActivity cart = open(CartQueryActivity.class, null);
        settle();
        cart.findViewById(R.id.checkbox_select).performClick();
        assertEquals("结算(0) 0.0", totals(cart));
        cart.findViewById(R.id.text_view_jiesuan).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.remove_all).getVisibility());
    }

    /** Back from checkout, the cart reloads its lines unchecked, and select-all and the totals start from zero with them. */
    @Test
    public void backFromCheckoutTheTotalsMatchTheReloadedLines() throws Exception {
        logIn();
        ActivityController<CartQueryActivity> controller = Robolectric.buildActivity(CartQueryActivity.class).setup();
        CartQueryActivity cart = controller.get();
        waitUntil("the cart", () -> screenText(cart).contains("百褶半身裙"));
        settle();
        CheckBox all = cart.findViewById(R.id.checkbox_select);
        all.performClick();
        assertEquals("结算(1) 139.0", totals(cart));
        cart.findViewById(R.id.text_view_jiesuan).performClick();
        assertEquals("com.lanreno.douyanapp.homemodel.OrderConfirmationActivity", shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        settle();
        assertTrue(totals(cart), totals(cart).startsWith("结算(0) ") && totals(cart).endsWith("￥0.0"));
        assertFalse(all.isChecked());
        assertFalse(((CheckBox) row(cart, R.id.recyler_view_cart_two, "百褶半身裙").findViewById(R.id.checkbox_two)).isChecked());
    }

    /** Plus and minus change the line on screen (quantity and total) and on the server. */
    @Test
    public void plusAndMinusChangeTheQuantity() throws Exception {
        String token = logIn();
        CartQueryActivity cart = openCart(this, "百褶半身裙");
        tapGoods(cart, "百褶半身裙");
        tap(cart, R.id.recyler_view_cart_two, "百褶半身裙", R.id.cart_image_view_jia);
        assertTrue(screenText(row(cart, R.id.recyler_view_cart_two, "百褶半身裙")).contains("\n2\n"));
        assertEquals("结算(1) 278.0", totals(cart));
        waitUntil("the server's line at 2", () -> quantity(this, token, 20) == 2);
        tap(cart, R.id.recyler_view_cart_two, "百褶半身裙", R.id.cart_image_view_jian);
        assertTrue(screenText(row(cart, R.id.recyler_view_cart_two, "百褶半身裙")).contains("\n1\n"));
        assertEquals("结算(1) 139.0", totals(cart));
        waitUntil("the server's line at 1", () -> quantity(this, token, 20) == 1);
    }

    /** Quantity limits: minus at 1 does nothing; plus past the stock is refused by the server, and the reloaded cart shows its number. */
    @Test
    public void quantityStaysWithinOneAndTheStock() throws Exception {
        String token = logIn();
        call("/app/cart/add", token, "{\"goodsId\":10,\"goodsNumber\":5,\"goodsSkuId\":53}");  // 条纹短袖T恤 蓝色 L, stock 5
        ActivityController<CartQueryActivity> controller = Robolectric.buildActivity(CartQueryActivity.class).setup();
        CartQueryActivity cart = controller.get();
        waitUntil("the cart", () -> screenText(cart).contains("条纹短袖T恤"));
        tap(cart, R.id.recyler_view_cart_two, "百褶半身裙", R.id.cart_image_view_jian);
        assertTrue(screenText(row(cart, R.id.recyler_view_cart_two, "百褶半身裙")).contains("\n1\n"));
        tap(cart, R.id.recyler_view_cart_two, "条纹短袖T恤", R.id.cart_image_view_jia);
        controller.pause().resume();
        waitUntil("the reloaded cart", () -> screenText(row(cart, R.id.recyler_view_cart_two, "条纹短袖T恤")).contains("\n5\n"));
        assertEquals(1, quantity(this, token, 20));
        assertEquals(5, quantity(this, token, 53));
    }

    /** Deleting: 编辑, check two lines, 删除: the server drops them and the list reloads without them. */
    @Test
    public void editCheckAndDeleteRemovesTheLines() throws Exception {
        String token = logIn();
        call("/app/cart/add", token, "{\"goodsId\":2,\"goodsNumber\":2,\"goodsSkuId\":7}");
        call("/app/cart/add", token, "{\"goodsId\":10,\"goodsNumber\":1,\"goodsSkuId\":53}");
        CartQueryActivity cart = openCart(this, "条纹短袖T恤");
        cart.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.remove_all).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.text_view_jiesuan).getVisibility());
        tapGoods(cart, "法式通勤衬衫");
        tapGoods(cart, "条纹短袖T恤");
        cart.findViewById(R.id.remove_all).performClick();
        waitUntil("the reloaded list", () -> !screenText(cart).contains("法式通勤衬衫") && !screenText(cart).contains("条纹短袖T恤"));
        assertTrue(screenText(cart).contains("百褶半身裙"));
        assertEquals(0, quantity(this, token, 7));
        assertEquals(0, quantity(this, token, 53));
        assertEquals(1, quantity(this, token, 20));
    }

    /** Delete rules: 删除 with nothing checked toasts and sends nothing; entering and leaving edit mode clears the selection. */
    @Test
    public void deleteWithNothingCheckedToasts() throws Exception {
        String token = logIn();
        CartQueryActivity cart = openCart(this, "百褶半身裙");
        tapGoods(cart, "百褶半身裙");
        assertEquals("结算(1) 139.0", totals(cart));
        cart.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart.findViewById(R.id.remove_all).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, quantity(this, token, 20));
        cart.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(totals(cart), totals(cart).startsWith("结算(0) ") && totals(cart).endsWith("￥0.0"));
        assertFalse(((CheckBox) row(cart, R.id.recyler_view_cart_two, "百褶半身裙").findViewById(R.id.checkbox_two)).isChecked());
    }
}
