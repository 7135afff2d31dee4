/*
 * Checks the Mine tab's followed shops and collected goods against the test server. Each test logs
 * in and may change follows or collections through call() first. It then opens AttentionActivity
 * or CollectQueryGoodsActivity, waits for the RecyclerView rows and compares the screen text.
 * Last, it taps a row's button and checks the class or extra of the activity that was started. The
 * expected strings list each text view in screen order, each followed by a newline.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.ShopActivity;
import com.lanreno.douyanapp.minemodel.actity.AttentionActivity;
import com.lanreno.douyanapp.minemodel.actity.CollectQueryGoodsActivity;

import org.junit.Test;

/** Followed shops and collected goods. */
public class FollowCollectTest extends ShopTestBase {

    private MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        // Runs the queued main-looper work so the switch to the Mine tab is done before the caller
        // taps.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void waitForRows(RecyclerView list, int n) {
        // Counts attached children, so n is the number of rows laid out.
        waitUntil(n + " rows", () -> list.getChildCount() == n);
    }

    // Mine tab -> 我的关注 lists the followed shop; 进店 opens that shop.
    @Test
    public void followedShopOpensTheShop() throws Exception {
        logIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.linear_layout_follow).performClick();
        AttentionActivity follows = next(main, AttentionActivity.class);
        waitForRows(follows.findViewById(R.id.recycler_view_attention), 1);
        // The seeded data has one followed shop, 极光旗舰店.
        assertEquals("我的关注\n极光旗舰店\n简介极光官方旗舰店，正品保障\n进店\n", screenText(follows));
        follows.findViewById(R.id.button_enter_store).performClick();
        ShopActivity shop = next(follows, ShopActivity.class);
        // 2人关注 shows once the shop has loaded; waiting for it keeps the name check from reading an
        // empty page.
        waitUntil("the shop page", () -> screenText(shop).contains("2人关注"));
        assertTrue(screenText(shop).contains("极光旗舰店"));
    }

    // The follow list is the server's (newest follow first, an unfollowed shop gone) and each row
    // opens its own shop.
    @Test
    public void followListFollowsTheServer() throws Exception {
        String token = logIn();
        // followOrCancelFollow toggles: shops 3 and 2 become followed, and shop 1, followed in the
        // seeded data, is dropped.
        call("/app/follow/followOrCancelFollow", token, "{\"followType\":1,\"shopId\":3}");
        call("/app/follow/followOrCancelFollow", token, "{\"followType\":1,\"shopId\":2}");
        call("/app/follow/followOrCancelFollow", token, "{\"followType\":1,\"shopId\":1}");
        AttentionActivity follows = open(AttentionActivity.class, null);
        RecyclerView list = follows.findViewById(R.id.recycler_view_attention);
        waitForRows(list, 2);
        // Newest follow first: shop 2 (微风服饰), then shop 3 (珊瑚鞋履).
        assertEquals("我的关注\n微风服饰\n简介舒适百搭的日常服饰\n进店\n珊瑚鞋履\n简介专注运动鞋履十年\n进店\n", screenText(follows));
        list.getChildAt(1).findViewById(R.id.button_enter_store).performClick();
        // Row 1 is shop 3, and its id goes as the string extra shopid.
        assertEquals("3", shadowOf(follows).getNextStartedActivity().getStringExtra("shopid"));
    }

    // Mine tab -> 收藏 lists the collected goods; 查看详情 opens the goods' detail.
    @Test
    public void collectedGoodsOpensTheDetail() throws Exception {
        logIn();
        MainActivity main = mineTab();
        main.findViewById(R.id.linear_layout_collect).performClick();
        CollectQueryGoodsActivity collected = next(main, CollectQueryGoodsActivity.class);
        waitForRows(collected.findViewById(R.id.recycler_view_collect), 1);
        // The current price comes first, then the old one.
        assertEquals("收藏商品\n高腰直筒牛仔裤\n￥219.0\n￥299.0\n查看详情\n", screenText(collected));
        collected.findViewById(R.id.button_enter_details).performClick();
        Intent detail = shadowOf(collected).getNextStartedActivity();
        // Class name and goodsId joined into one string, so a single assert checks both.
        assertEquals(CommodityDetailsActivity.class.getName() + " 3", detail.getComponent().getClassName() + " " + detail.getStringExtra("goodsId"));
    }

    // Newest collection first, an uncollected goods gone, the old price struck through, and
    // each row opens its own goods.
    @Test
    public void collectListFollowsTheServer() throws Exception {
        String token = logIn();
        call("/app/collect/add", token, "{\"goodsId\":5}");
        call("/app/collect/add", token, "{\"goodsId\":6}");
        // A second add of goods 6 takes it out again: the list below has goods 5 and 3, not goods
        // 6.
        call("/app/collect/add", token, "{\"goodsId\":6}");
        CollectQueryGoodsActivity collected = open(CollectQueryGoodsActivity.class, null);
        RecyclerView list = collected.findViewById(R.id.recycler_view_collect);
        waitForRows(list, 2);
        assertEquals("收藏商品\n连帽加绒卫衣\n￥169.0\n￥239.0\n查看详情\n高腰直筒牛仔裤\n￥219.0\n￥299.0\n查看详情\n", screenText(collected));
        View second = list.getChildAt(1);
        TextView oldPrice = second.findViewById(R.id.text_view_buying_spree_discountprice);
        // Tested as a bit, since other paint flags may be set too.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        second.findViewById(R.id.button_enter_details).performClick();
        // The second row is goods 3, the earlier collection.
        assertEquals("3", shadowOf(collected).getNextStartedActivity().getStringExtra("goodsId"));
    }
}
