/*
 * Checks the Home tab's blocks and each screen a row opens: category goods with their sort
 * controls, all flash-sale goods, all stores, search, and a shop with its follow box. Most checks
 * read the text of laid-out list rows through column and row, and the tall w360dp-h2000dp
 * qualifier gives the long lists room to lay out the rows asserted on. home opens MainActivity and
 * waits for all four server-fed blocks before any test taps a row. The follow test also checks the
 * server through shopOnServer and the Mine tab through mineFollowCount, refreshing the shop screen
 * after each tap to see the server's new count.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanreno.douyanapp.homemodel.AllActivity;
import com.lanreno.douyanapp.homemodel.AllStorActivity;
import com.lanreno.douyanapp.homemodel.CheckAllActivity;
import com.lanreno.douyanapp.homemodel.ClassActivity;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;
import com.lanreno.douyanapp.homemodel.SearchActivity;
import com.lanreno.douyanapp.homemodel.ShopActivity;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Home tab, category goods, all flash-sale goods, all stores, search, a shop and its follow. */
@Config(qualifiers = "w360dp-h2000dp")
public class HomeTest extends ShopTestBase {
    /**
     * The view ids of a goods row's name and price in the grids that ClassActivity and
     * ShopActivity share, passed to column.
     */
    private static final int GOODS = R.id.text_view_all_shoping_name, PRICE = R.id.text_view_all_shoping_price;

    private MainActivity home() {
        MainActivity main = open(MainActivity.class, null);
        // Each block comes from its own request, so one string from each is waited for: the
        // guessed goods, the stores, the categories and the flash sale. Waiting on only one could
        // let a test read a block that is still empty.
        waitUntil("the Home tab's data", () -> screenText(main).contains("条纹短袖T恤") && screenText(main).contains("极光旗舰店")
                && screenText(main).contains("鞋靴") && screenText(main).contains("连帽加绒卫衣"));
        return main;
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private JSONObject shopOnServer(String token) throws Exception {
        // The shop with id 1 as seen by this token. The follow test reads its followCount and
        // isFollow.
        return call("/app/shop/details", token, "{\"shopId\":1}").getJSONObject("rowsObject");
    }

    @Test
    public void homeShowsTheServersBlocksAndEachRowLeadsOn() {
        MainActivity main = home();
        // The XBanner's first child is its ViewPager; the adapter count of 3 is the number of
        // banner images the server sent.
        ViewPager banner = (ViewPager) ((XBanner) main.findViewById(R.id.xbanner_home)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        RecyclerView categories = list(main, R.id.recycler_view_home_classification);
        RecyclerView flash = list(main, R.id.recycler_view_buying_spree);
        RecyclerView stores = list(main, R.id.recycler_view_store_query);
        RecyclerView goods = list(main, R.id.recycler_view_guess_you_like);
        assertEquals("女装\n男装\n鞋靴\n", screenText(categories));
        // column joins the chosen text of each laid-out row with single spaces.
        assertEquals("轻量缓震跑步鞋 高腰直筒牛仔裤 连帽加绒卫衣", column(flash, R.id.text_view_buying_spree_name));
        assertEquals("极光旗舰店", column(stores, R.id.text_view_store_query_shopname));
        assertEquals("纯棉圆领T恤 法式通勤衬衫 高腰直筒牛仔裤 百褶半身裙 连帽加绒卫衣 立领工装夹克 束脚休闲裤 轻量缓震跑步鞋 经典低帮板鞋 条纹短袖T恤",
                column(goods, R.id.text_view__guess_you_like_name));

        row(categories, "男装").performClick();
        ClassActivity men = next(main, ClassActivity.class);
        waitUntil("men's goods", () -> column(list(men, R.id.recycler_view_shoping), GOODS).equals("连帽加绒卫衣 立领工装夹克 束脚休闲裤"));

        row(flash, "轻量缓震跑步鞋").performClick();
        // Only the started intent is checked, here and for the guessed goods below: the goodsId
        // string extra the detail screen reads.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("8", details.getStringExtra("goodsId"));

        row(stores, "极光旗舰店").performClick();
        ShopActivity shop = next(main, ShopActivity.class);
        // The shop's name appears twice at the top, followed by its follower count of 2.
        waitUntil("the shop", () -> screenText(shop).contains("极光旗舰店\n极光旗舰店\n2人关注"));

        row(goods, "条纹短袖T恤").performClick();
        assertEquals("10", shadowOf(main).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void goodsListLoadsPagesToTheEndAndRefreshStartsOver() {
        MainActivity main = home();
        SmartRefreshLayout layout = main.findViewById(R.id.smartRefreshLayout_home);
        RecyclerView goods = list(main, R.id.recycler_view_guess_you_like);
        String all = "纯棉圆领T恤 法式通勤衬衫 高腰直筒牛仔裤 百褶半身裙 连帽加绒卫衣 立领工装夹克 束脚休闲裤 轻量缓震跑步鞋 经典低帮板鞋 条纹短袖T恤 商务休闲衬衫 透气训练鞋";
        // The first page holds 10 goods; the second adds the last 2, making the 12 in all.
        layout.autoLoadmore();
        waitUntil("page 2", () -> column(goods, R.id.text_view__guess_you_like_name).equals(all));
        layout.autoLoadmore();   // past the end: an empty page adds nothing
        settle();
        assertEquals(all, column(goods, R.id.text_view__guess_you_like_name));
        layout.autoRefresh();    // pull down: page 1 again, then paging works again
        // endsWith the last two of page 1 shows the refresh replaced the list with page 1 alone
        // and dropped page 2's rows.
        waitUntil("page 1 again", () -> column(goods, R.id.text_view__guess_you_like_name).endsWith("经典低帮板鞋 条纹短袖T恤"));
        layout.autoLoadmore();
        waitUntil("page 2 again", () -> column(goods, R.id.text_view__guess_you_like_name).equals(all));
    }

    @Test
    public void categoryGoodsResortByEachControl() {
        // as the Home category row opens it
        ClassActivity c = open(ClassActivity.class, new Intent().putExtra("typeName", "女装"));
        RecyclerView goods = list(c, R.id.recycler_view_shoping);
        waitUntil("the category's goods", () -> column(goods, GOODS).equals("纯棉圆领T恤 法式通勤衬衫 高腰直筒牛仔裤 百褶半身裙 条纹短袖T恤 商务休闲衬衫"));
        ((RadioButton) c.findViewById(R.id.radio_button_sales_volume)).performClick();
        waitUntil("by sales", () -> column(goods, GOODS).equals("条纹短袖T恤 高腰直筒牛仔裤 纯棉圆领T恤 法式通勤衬衫 百褶半身裙 商务休闲衬衫"));
        ((RadioButton) c.findViewById(R.id.radio_button_new_product)).performClick();
        waitUntil("newest first", () -> column(goods, GOODS).equals("条纹短袖T恤 百褶半身裙 法式通勤衬衫 纯棉圆领T恤 高腰直筒牛仔裤 商务休闲衬衫"));
        ((RadioButton) c.findViewById(R.id.radio_button_price)).performClick();
        waitUntil("cheapest first", () -> column(goods, PRICE).equals("￥79.0 ￥99.0 ￥139.0 ￥199.0 ￥219.0 ￥269.0"));
        ((RadioButton) c.findViewById(R.id.radio_button_price)).performClick();
        waitUntil("dearest first", () -> column(goods, PRICE).equals("￥269.0 ￥219.0 ￥199.0 ￥139.0 ￥99.0 ￥79.0"));
        ((RadioButton) c.findViewById(R.id.radio_button_synthesize)).performClick();
        waitUntil("back to the default order", () -> column(goods, GOODS).startsWith("纯棉圆领T恤 法式通勤衬衫"));
    }

    @Test
    public void eachCallersExtraSelectsItsGoods() {
        // a category id (the Shopping tab's strip and the child grid), with its sub-categories
        ClassActivity category = open(ClassActivity.class, new Intent().putExtra("typeId", "31"));
        waitUntil("shoes", () -> column(list(category, R.id.recycler_view_shoping), GOODS).equals("轻量缓震跑步鞋 经典低帮板鞋 透气训练鞋"));
        // a brand id (the brand list)
        ClassActivity brand = open(ClassActivity.class, new Intent().putExtra("typeIds", "4"));
        waitUntil("Delta's goods", () -> column(list(brand, R.id.recycler_view_shoping), GOODS).equals("立领工装夹克 轻量缓震跑步鞋 商务休闲衬衫"));
        // a name that nothing matches leaves the grid empty; back closes the screen
        ClassActivity none = open(ClassActivity.class, new Intent().putExtra("typeName", "不存在的分类"));
        // Nothing arrives to wait for, so settle is used and the grid is then checked to have no
        // rows.
        settle();
        assertEquals(0, list(none, R.id.recycler_view_shoping).getChildCount());
        none.findViewById(R.id.text_view_back).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void allFlashSaleGoodsFromHome() {
        MainActivity main = home();
        main.findViewById(R.id.text_view_buying_spree_all).performClick();
        AllActivity all = next(main, AllActivity.class);
        RecyclerView goods = list(all, R.id.recycler_view_buying_spree);
        // The full list holds four goods where Home's block showed three.
        waitUntil("all flash-sale goods", () -> column(goods, R.id.text_view_buying_spree_name).equals("轻量缓震跑步鞋 高腰直筒牛仔裤 连帽加绒卫衣 条纹短袖T恤"));
        // Each row shows the name and then two prices.
        assertEquals("条纹短袖T恤\n￥79.0\n￥99.0\n", screenText(row(goods, "条纹短袖T恤")));
        row(goods, "条纹短袖T恤").performClick();
        assertEquals("10", shadowOf(all).getNextStartedActivity().getStringExtra("goodsId"));
        all.findViewById(R.id.text_view_back).performClick();
        assertTrue(all.isFinishing());
    }

    @Test
    public void allStoresFromHomeEachOpensItsShop() {
        MainActivity main = home();
        main.findViewById(R.id.text_view_store_all).performClick();
        AllStorActivity all = next(main, AllStorActivity.class);
        RecyclerView stores = list(all, R.id.recycler_view_store_query);
        // The full list holds three stores where Home showed one.
        waitUntil("all stores", () -> column(stores, R.id.text_view_store_query_shopname).equals("极光旗舰店 微风服饰 珊瑚鞋履"));
        row(stores, "珊瑚鞋履").performClick();
        ShopActivity shop = next(all, ShopActivity.class);
        // 珊瑚鞋履 has no followers and its own three shoes, so the page shows that store's data and
        // not the first store's.
        waitUntil("the shop's goods", () -> screenText(shop).startsWith("珊瑚鞋履\n珊瑚鞋履\n0人关注")
                && column(list(shop, R.id.recycler_view_shoping), GOODS).equals("轻量缓震跑步鞋 经典低帮板鞋 透气训练鞋"));
    }

    @Test
    public void searchOpensFromHomeAndCancelClosesIt() {
        MainActivity main = home();
        main.findViewById(R.id.text_view_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        search.findViewById(R.id.text_view_cancel).performClick();
        assertTrue(search.isFinishing());
        // CheckAllActivity is opened straight from the test and shows only its one line.
        assertEquals("查看全部\n", screenText(open(CheckAllActivity.class, null)));
    }

    @Test
    public void shopFromHomeFollowsAndUnfollows() throws Exception {
        // The seeded user already follows shop 1, so the box opens checked with 2 followers.
        String token = logIn();
        MainActivity main = home();
        row(list(main, R.id.recycler_view_store_query), "极光旗舰店").performClick();
        ShopActivity shop = next(main, ShopActivity.class);
        CheckBox follow = shop.findViewById(R.id.checkbox_guanzhu);
        SmartRefreshLayout layout = shop.findViewById(R.id.smartRefreshLayout_home);
        waitUntil("the shop", () -> screenText(shop).startsWith("极光旗舰店\n极光旗舰店\n2人关注\n关注\n极光官方旗舰店，正品保障\n")
                && column(list(shop, R.id.recycler_view_shoping), GOODS).equals("纯棉圆领T恤 法式通勤衬衫 立领工装夹克 商务休闲衬衫"));
        assertTrue(follow.isChecked());

        follow.performClick();   // unfollow
        // The lambda wraps shopOnServer's checked exception so it can be polled.
        waitUntil("the server's followers", () -> { try { return shopOnServer(token).getInt("followCount") == 1; } catch (Exception e) { throw new RuntimeException(e); } });
        // The screen is refreshed by hand because the count shown only changes once the shop page
        // reloads.
        layout.autoRefresh();
        waitUntil("1 follower shown", () -> screenText(shop).contains("\n1人关注\n") && !follow.isChecked());
        settle();
        // After the refresh the goods list is the same four, so the reload did not duplicate or
        // drop rows.
        assertEquals("纯棉圆领T恤 法式通勤衬衫 立领工装夹克 商务休闲衬衫", column(list(shop, R.id.recycler_view_shoping), GOODS));
        assertEquals("0", mineFollowCount());

        follow.performClick();   // follow again
        waitUntil("the server's followers", () -> { try { return shopOnServer(token).getInt("isFollow") == 1; } catch (Exception e) { throw new RuntimeException(e); } });
        layout.autoRefresh();
        waitUntil("2 followers shown", () -> screenText(shop).contains("\n2人关注\n") && follow.isChecked());
        assertEquals("1", mineFollowCount());
    }

    /** The follow count on the Mine tab of a freshly started app. */
    private String mineFollowCount() {
        // A fresh MainActivity loads the Mine tab again, so the count reflects the follows made
        // since.
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.radio_btn_mine)).performClick();
        TextView count = main.findViewById(R.id.text_view_attention_quantity);
        TextView name = main.findViewById(R.id.text_view_info_name);
        // The wait also needs the user's name, so the count is read only after the Mine tab's user
        // data has arrived.
        waitUntil("the Mine tab's counts", () -> count.isShown() && name.getText().length() > 0);
        return count.getText().toString();
    }

    @Test
    public void shopLoadsMoreWithoutRepeatsAndAGuestCannotFollow() throws Exception {
        // No login: the shop is browsed as a guest.
        MainActivity main = home();
        main.findViewById(R.id.text_view_store_all).performClick();
        AllStorActivity all = next(main, AllStorActivity.class);
        waitUntil("all stores", () -> screenText(all).contains("微风服饰"));
        row(list(all, R.id.recycler_view_store_query), "微风服饰").performClick();
        ShopActivity shop = next(all, ShopActivity.class);
        RecyclerView goods = list(shop, R.id.recycler_view_shoping);
        String five = "高腰直筒牛仔裤 百褶半身裙 连帽加绒卫衣 束脚休闲裤 条纹短袖T恤";
        waitUntil("the shop's goods", () -> column(goods, GOODS).equals(five));
        ((SmartRefreshLayout) shop.findViewById(R.id.smartRefreshLayout_home)).autoLoadmore();
        // Loading more on a shop whose five goods all fit one page leaves the same five, with no
        // repeats.
        settle();
        assertEquals(five, column(goods, GOODS));
        ((RadioButton) shop.findViewById(R.id.radio_button_price)).performClick();
        waitUntil("by price", () -> column(goods, PRICE).equals("￥79.0 ￥139.0 ￥149.0 ￥169.0 ￥219.0"));

        shop.findViewById(R.id.checkbox_guanzhu).performClick();   // a guest taps 关注
        waitForToast("重新登录");
        // A guest's tap toasts 重新登录 and starts the code-login screen. The server's count of 0 for
        // shop 2, read with a null token, shows no follow was stored.
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, call("/app/shop/details", null, "{\"shopId\":2}").getJSONObject("rowsObject").getInt("followCount"));
    }
}
