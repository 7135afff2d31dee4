package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.homemodel.OrderConfirmationActivity;
import com.lanreno.douyanapp.minemodel.actity.AllOrderFormActivity;
import com.lanreno.douyanapp.minemodel.address.AddresQueryActivity;
import com.lanreno.douyanapp.minemodel.fragment.Stay_Payment_Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart, the order preview and address, submitting the order and paying it. */
@Config(qualifiers = "h1000dp")  // a tall phone, so every cart row is on screen without scrolling
public class OrderConfirmationTest extends ShopTestBase {

    /** Opens the cart, checks these goods, taps 结算 and opens the confirmation screen it starts, once the preview is in. */
    private ActivityController<OrderConfirmationActivity> checkout(String... goods) {
        CartQueryActivity cart = CartQueryTest.openCart(this, goods[goods.length - 1]);
        for (String g : goods) CartQueryTest.tapGoods(cart, g);
        cart.findViewById(R.id.text_view_jiesuan).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderConfirmationActivity> controller = Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup();
        waitUntil("the preview", () -> text(controller.get(), R.id.text_view_zj_price).length() > 0);
        return controller;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps 结算 on the confirmation screen and returns the pay popup it opens. */
    private PopupWindow submit(OrderConfirmationActivity confirm) {
        waitUntil("the address", () -> text(confirm, R.id.text_view_fault_name).length() > 0);
        confirm.findViewById(R.id.text_view_jiesuan).performClick();
        waitUntil("the pay popup", () -> popup() != null && popup().isShowing());
        return popup();
    }

    /** "shopName:goodsName" of the user's unpaid orders, newest first. */
    private String unpaidOrders(String token) throws Exception {
        JSONArray rows = call("/app/order/query", token, "{\"orderStatus\":10}").getJSONArray("rows");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            sb.append(o.getString("shopName")).append(':').append(o.getJSONArray("goodsList").getJSONObject(0).getString("goodsName")).append(' ');
        }
        return sb.toString().trim();
    }

    /** 结算 in the cart opens the preview (goods, freight, total) with the default address; the picker's choice replaces it. */
    @Test
    public void checkoutShowsThePreviewAndTheChosenAddress() throws Exception {
        String token = logIn();
        call("/app/receiving/add", token, "{\"takeOverName\":\"王芳\",\"takeOverPhone\":\"13900001111\",\"takeOverProvince\":\"上海市\","
                + "\"takeOverCity\":\"上海市\",\"takeOverArea\":\"浦东新区\",\"homeAddress\":\"世纪大道1号\",\"postcode\":\"200000\",\"defaultFlag\":0}");
        call("/app/cart/add", token, "{\"goodsId\":2,\"goodsNumber\":2,\"goodsSkuId\":7}");
        call("/app/cart/add", token, "{\"goodsId\":10,\"goodsNumber\":1,\"goodsSkuId\":53}");
        OrderConfirmationActivity confirm = checkout("条纹短袖T恤", "法式通勤衬衫").get();
        waitUntil("the default address", () -> screenText(confirm).contains("李小燕"));
        String shown = screenText(confirm);
        // 79 at 微风服饰 pays 10 freight; 2 x 199 at 极光旗舰店 (from 99) pays none
        for (String s : new String[]{"李小燕\n13800138000\n默认\n文三路100号\n", "微风服饰\n条纹短袖T恤\n", "极光旗舰店\n法式通勤衬衫\n",
                "商品金额\n￥477.0\n", "运费\n￥10.0\n", "共3件\n", "￥487.0\n结算(3)"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        confirm.findViewById(R.id.relatview_layout).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(AddresQueryActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(2, picker.intent.getIntExtra("type", -1));
        AddresQueryActivity addresses = Robolectric.buildActivity(AddresQueryActivity.class, picker.intent).setup().get();
        waitUntil("the address list", () -> screenText(addresses).contains("王芳"));
        CartQueryTest.row(addresses, R.id.recyler_view_addressQuery, "王芳").performClick();
        assertTrue(addresses.isFinishing());
        shadowOf(confirm).receiveResult(picker.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shown = screenText(confirm);
        assertTrue(shown, shown.contains("王芳\n13900001111\n") && shown.contains("世纪大道1号\n") && !shown.contains("李小燕"));
    }

    /** Checkout rule: 结算 with nothing checked, or with only an invalid line checked, toasts and opens nothing. */
    @Test
    public void checkoutNeedsACheckedValidLine() throws Exception {
        CartQueryTest.addLines(this, logIn());
        CartQueryActivity cart = CartQueryTest.openCart(this, "法式通勤衬衫");
        cart.findViewById(R.id.text_view_jiesuan).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        CartQueryTest.tapGoods(cart, "连帽加绒卫衣");
        ShadowToast.reset();
        cart.findViewById(R.id.text_view_jiesuan).performClick();
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /** 结算 creates one unpaid order per shop, the ordered lines leave the cart, and the pay popup counts down 30 minutes. */
    @Test
    public void submitCreatesUnpaidOrdersAndOpensThePayPopup() throws Exception {
        String token = logIn();
        call("/app/cart/add", token, "{\"goodsId\":2,\"goodsNumber\":2,\"goodsSkuId\":7}");
        call("/app/cart/add", token, "{\"goodsId\":10,\"goodsNumber\":1,\"goodsSkuId\":53}");
        OrderConfirmationActivity confirm = checkout("百褶半身裙", "法式通勤衬衫").get();
        assertEquals("￥537.0", text(confirm, R.id.text_view_zj_price));  // 139 + 2 x 199, each shop past 99 so no freight
        String popup = screenText(submit(confirm).getContentView());
        assertTrue(popup, popup.contains("￥537.0\n") && popup.matches("(?s).*\n29:5\\d\n.*"));
        assertEquals("极光旗舰店:法式通勤衬衫 微风服饰:百褶半身裙 极光旗舰店:纯棉圆领T恤", unpaidOrders(token));
        assertEquals(0, CartQueryTest.quantity(this, token, 20));
        assertEquals(0, CartQueryTest.quantity(this, token, 7));
        assertEquals(1, CartQueryTest.quantity(this, token, 53));
    }

    /** Submit refusals: with no address 结算 toasts and orders nothing; an order the server refuses (stock gone) shows its reason. */
    @Test
    public void submitRefusalsToast() throws Exception {
        String token = logIn();
        call("/app/receiving/hide", token, "{\"receivingIdList\":[1]}");
        ActivityController<OrderConfirmationActivity> first = checkout("百褶半身裙");
        waitForToast("暂无收货地址，请先添加");
        first.get().findViewById(R.id.text_view_jiesuan).performClick();
        assertEquals("暂无地址，请选择", ShadowToast.getTextOfLatestToast());

        long address = call("/app/receiving/add", token, "{\"takeOverName\":\"王芳\",\"takeOverPhone\":\"13900001111\",\"homeAddress\":\"世纪大道1号\",\"defaultFlag\":1}")
                .getJSONObject("rowsObject").getLong("receivingId");
        OrderConfirmationActivity second = Robolectric.buildActivity(OrderConfirmationActivity.class, first.get().getIntent()).setup().get();
        waitUntil("the new address", () -> screenText(second).contains("王芳") && text(second, R.id.text_view_zj_price).length() > 0);
        call("/app/order/add", token, "{\"skuList\":[{\"skuId\":20,\"goodsNumber\":18}],\"cartFlag\":false,\"receivingId\":" + address + "}");
        second.findViewById(R.id.text_view_jiesuan).performClick();
        waitForToast("百褶半身裙 库存不足");
        assertNull(popup());
        assertEquals("微风服饰:百褶半身裙 极光旗舰店:纯棉圆领T恤", unpaidOrders(token));  // only the order that sold the stock
        assertEquals(1, CartQueryTest.quantity(this, token, 20));
    }

    /** Paying by WeChat hands the server's request to the pay SDK, which answers unpaid; back on the screen the order list opens and the order is still unpaid. */
    @Test
    public void payingAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String token = logIn();
        ActivityController<OrderConfirmationActivity> controller = checkout("百褶半身裙");
        OrderConfirmationActivity confirm = controller.get();
        PopupWindow popup = submit(confirm);
        popup.getContentView().findViewById(R.id.checkbox_wechat).performClick();
        popup.getContentView().findViewById(R.id.button_pay).performClick();
        waitUntil("the pay SDK's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(".*未支付：支付服务不可用.*\"payChannel\":\"01\".*"));
        controller.pause().resume();  // back from the pay app
        waitUntil("the pay query's answer", confirm::isFinishing);
        assertFalse(popup.isShowing());
        AllOrderFormActivity orders = next(confirm, AllOrderFormActivity.class);
        orders.findViewById(R.id.daifukuans).performClick();
        Fragment unpaid = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) if (f instanceof Stay_Payment_Fragment) unpaid = f;
        View list = unpaid.getView();
        waitUntil("the unpaid list", () -> screenText(list).contains("百褶半身裙"));
        assertEquals("微风服饰:百褶半身裙 极光旗舰店:纯棉圆领T恤", unpaidOrders(token));
    }

    /** Pay rules: 确认支付 with no method toasts; an order no longer unpaid (cancelled elsewhere) is refused with the server's reason. */
    @Test
    public void payNeedsAMethodAndAnUnpaidOrder() throws Exception {
        String token = logIn();
        View pay = submit(checkout("百褶半身裙").get()).getContentView();
        pay.findViewById(R.id.button_pay).performClick();
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
        long orderId = call("/app/order/query", token, "{\"orderStatus\":10}").getJSONArray("rows").getJSONObject(0).getLong("orderId");
        call("/app/order/cancel", token, "{\"orderId\":" + orderId + "}");
        pay.findViewById(R.id.checkbox_alipay).performClick();
        pay.findViewById(R.id.button_pay).performClick();
        waitForToast("订单状态已变化，请刷新后重试");
    }
}
