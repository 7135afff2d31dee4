/*
 * Robolectric tests that drive the Shopping tab and the all-categories screen against the local
 * shop server the base class starts, then compare what the lists show with the server's seeded
 * goods. Most tests begin with shoppingTab, which fills the shared fields main, tab and goods;
 * tap(int) and letTimePass rely on them, so it must run first. Views are driven by click calls and
 * synthetic touches, and results are read back as text: column joins one view id across the shown
 * rows, and checked collects ticked filter boxes. Replies come from OkHttp threads, so each check
 * waits on the main looper instead of asserting at once.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.Shopingmodel.activity.AllClassificationsActivity;
import com.lanreno.douyanapp.homemodel.ClassActivity;
import com.lanreno.douyanapp.tobfragment.ShopingFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Shopping tab's category strip, sorted and paged goods, filter drawer, and all categories. */
@Config(qualifiers = "w360dp-h2000dp")
public class ShoppingTest extends ShopTestBase {
    /**
     * View ids inside a goods row: column(goods, GOODS) gives the names and column(goods, PRICE)
     * the prices, joined by single spaces.
     */
    private static final int GOODS = R.id.text_view_all_shoping_name, PRICE = R.id.text_view_all_shoping_price;
    /**
     * The twelve seeded goods in default order, spaced as column joins them. A page holds ten, so
     * ALL.substring(0, ALL.indexOf(" 商务休闲衬衫")) is page 1 (纯棉圆领T恤 to 条纹短袖T恤), and 商务休闲衬衫 and 透气训练鞋
     * only appear after page 2 loads.
     */
    private static final String ALL = "纯棉圆领T恤 法式通勤衬衫 高腰直筒牛仔裤 百褶半身裙 连帽加绒卫衣 立领工装夹克 束脚休闲裤 轻量缓震跑步鞋 经典低帮板鞋 条纹短袖T恤 商务休闲衬衫 透气训练鞋";

    /**
     * Set by shoppingTab; it stays null in tests that open another screen directly, and
     * letTimePass then skips drawing.
     */
    private MainActivity main;
    private View tab;
    private RecyclerView goods;

    /** Starts the app and taps the Shopping tab; waits for its category strip and goods. */
    private void shoppingTab() {
        main = open(MainActivity.class, null);
        main.findViewById(R.id.radio_btn_shoping).performClick();
        // The last ShopingFragment's root view becomes tab, and every later id lookup in tap(int)
        // searches only inside it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopingFragment) tab = f.getView();
        goods = tab.findViewById(R.id.recycler_view_shoping);
        // Waits for both the category strip (a name such as 休闲裤) and the first goods, since either
        // can arrive first.
        waitUntil("the Shopping tab", () -> screenText(tab).contains("休闲裤") && column(goods, GOODS).contains("纯棉圆领T恤"));
        letTimePass();   // the tab's start-up queries all in (their order varies)
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
    }

    /** Taps the shown text as a user would: the view itself or the nearest clickable row around it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no " + text + " in:\n" + screenText(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // A view that is not shown is skipped with its whole subtree; the search is depth-first in
        // layout order and returns the first exact match of the whole text.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets time pass: the drawer slides (it moves as it is drawn) and replies that change nothing arrive. */
    private void letTimePass() {
        // Drawing the decor view into an off-screen bitmap is what moves the drawer's slide
        // forward.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        // Ten rounds of 50 ms looper time plus 50 ms real sleep: about half a second each way,
        // giving OkHttp's threads time to post their replies.
        for (int i = 0; i < 10; i++) {
            if (main != null) main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Runs whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void categoryStripOpensItsGoods() {
        shoppingTab();
        RecyclerView strip = tab.findViewById(R.id.recycler_view_shoping_classify);
        // The strip shows the six categories in the server's order.
        assertEquals("T恤 衬衫 半身裙 卫衣 休闲裤 跑步鞋", column(strip, R.id.text_view__shoping_classfiy_name));
        // Tapping a strip row starts ClassActivity; next fails unless that is the activity
        // started, then opens it with the same intent.
        row(strip, "卫衣").performClick();
        ClassActivity c = next(main, ClassActivity.class);
        // The category screen lists only the one hoodie.
        waitUntil("hoodies", () -> column(c.findViewById(R.id.recycler_view_shoping), GOODS).equals("连帽加绒卫衣"));
    }

    @Test
    public void goodsSortByEachTabAndLoadTheNextPage() {
        shoppingTab();
        // The sales tab reorders page 1: the ten best sellers, not the first ten of ALL.
        tap(R.id.radio_button_sales_volume);
        waitUntil("best sellers", () -> column(goods, GOODS).equals("轻量缓震跑步鞋 条纹短袖T恤 连帽加绒卫衣 高腰直筒牛仔裤 经典低帮板鞋 纯棉圆领T恤 束脚休闲裤 法式通勤衬衫 透气训练鞋 百褶半身裙"));
        ((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout_home)).autoLoadmore();
        // Page 2 appends the two remaining goods after the existing ten, so the list ends with
        // page 1's last name followed by them.
        waitUntil("page 2", () -> column(goods, GOODS).endsWith("百褶半身裙 立领工装夹克 商务休闲衬衫"));
        tap(R.id.radio_button_new_product);
        waitUntil("newest", () -> column(goods, GOODS).equals("透气训练鞋 条纹短袖T恤 百褶半身裙 轻量缓震跑步鞋 法式通勤衬衫 纯棉圆领T恤 高腰直筒牛仔裤 经典低帮板鞋 束脚休闲裤 商务休闲衬衫"));
        // The first price tap sorts ascending and the second descending. Of the twelve prices,
        // ascending page 1 stops at ￥359.0 (the ￥379.0 and ￥429.0 goods wait for page 2), while
        // descending page 1 runs from ￥429.0 down to ￥139.0, leaving out ￥99.0 and ￥79.0.
        tap(R.id.radio_button_price);
        waitUntil("cheapest", () -> column(goods, PRICE).equals("￥79.0 ￥99.0 ￥139.0 ￥149.0 ￥169.0 ￥199.0 ￥219.0 ￥259.0 ￥269.0 ￥359.0"));
        tap(R.id.radio_button_price);
        waitUntil("dearest", () -> column(goods, PRICE).equals("￥429.0 ￥379.0 ￥359.0 ￥269.0 ￥259.0 ￥219.0 ￥199.0 ￥169.0 ￥149.0 ￥139.0"));
        tap(R.id.radio_button_synthesize);
        // Back to the default order, which is page 1 of ALL again.
        waitUntil("default order", () -> column(goods, GOODS).equals(ALL.substring(0, ALL.indexOf(" 商务休闲衬衫"))));
    }

    @Test
    public void loadMorePastTheEndAddsNothingAndRefreshStartsOver() {
        shoppingTab();
        SmartRefreshLayout layout = tab.findViewById(R.id.smartRefreshLayout_home);
        tap(R.id.radio_button_synthesize);
        waitUntil("page 1", () -> column(goods, GOODS).equals(ALL.substring(0, ALL.indexOf(" 商务休闲衬衫"))));
        layout.autoLoadmore();
        waitUntil("page 2", () -> column(goods, GOODS).equals(ALL));
        layout.autoLoadmore();   // past the end
        letTimePass();
        // Loading past the end leaves exactly the twelve names, with nothing repeated or cleared.
        assertEquals(ALL, column(goods, GOODS));
        layout.autoRefresh();    // pull down: page 1 again, then paging works again
        waitUntil("page 1 again", () -> column(goods, GOODS).equals(ALL.substring(0, ALL.indexOf(" 商务休闲衬衫"))));
        // After the refresh, load-more asks for page 2 again and appends the last two.
        layout.autoLoadmore();
        waitUntil("page 2 again", () -> column(goods, GOODS).equals(ALL));
    }

    @Test
    public void theTabStartsWithPageOneOnceWhenTheServerIsSlow() {
        synchronized (server) {   // the server answers nothing until the tab's start-up queries are all sent
            main = open(MainActivity.class, null);
            main.findViewById(R.id.radio_btn_shoping).performClick();
            // The start-up queries are sent, but with the server held none is answered yet.
            letTimePass();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ShopingFragment) tab = f.getView();
            tap(R.id.text_view_screen);   // the drawer before its filter list has come
            // Reset, then confirm with nothing chosen, shows the prompt toast even before the
            // filter list has loaded.
            tap(R.id.chongzhi);
            tap(R.id.queding);
            assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());
        }
        // Leaving the synchronized block lets the server answer the waiting queries.
        goods = tab.findViewById(R.id.recycler_view_shoping);
        waitUntil("page 1", () -> column(goods, GOODS).contains("纯棉圆领T恤"));
        // Extra time after page 1 shows, so that a second page-1 reply would also arrive; the next
        // check then finds the ten names exactly once.
        letTimePass();
        assertEquals(ALL.substring(0, ALL.indexOf(" 商务休闲衬衫")), column(goods, GOODS));
    }

    @Test
    public void aChosenFilterValueFiltersTheGoods() {
        shoppingTab();
        // The tab's root layout is the DrawerLayout, and right_layout is the filter drawer inside
        // it.
        DrawerLayout drawer = tab.findViewById(R.id.ll_parent);
        View right = tab.findViewById(R.id.right_layout);
        tap(R.id.text_view_screen);
        letTimePass();
        assertTrue(drawer.isDrawerOpen(right));
        // Each group shows its name, an 展开 toggle and its first two values, and the 重置 and 确定
        // buttons end the drawer's text.
        assertEquals("风格\n展开\n休闲\n商务\n季节\n展开\n春夏\n秋冬\n重置\n确定\n", screenText(right));
        tap(right, "商务");
        tap(R.id.queding);
        // Confirming reloads page 1 with only the three business goods and closes the drawer.
        waitUntil("business goods", () -> column(goods, GOODS).equals("法式通勤衬衫 立领工装夹克 商务休闲衬衫"));
        letTimePass();
        assertFalse(drawer.isDrawerOpen(right));
        ((SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout_home)).autoLoadmore();   // the next page keeps the filter
        settle();
        // The filtered result fits in one page, so loading more leaves the same three.
        assertEquals("法式通勤衬衫 立领工装夹克 商务休闲衬衫", column(goods, GOODS));
        tap(R.id.text_view_screen);
        letTimePass();
        tap(right, "秋冬");   // with 商务 still ticked: both count
        tap(R.id.queding);
        // Both ticked values apply together: only the two goods that are both business and
        // autumn-winter remain.
        waitUntil("business goods for autumn", () -> column(goods, GOODS).equals("立领工装夹克 商务休闲衬衫"));
    }

    @Test
    public void drawerRulesAndConfirmingNothing() {
        shoppingTab();
        DrawerLayout drawer = tab.findViewById(R.id.ll_parent);
        View right = tab.findViewById(R.id.right_layout);
        tap(R.id.text_view_screen);
        letTimePass();
        tap(R.id.queding);   // nothing chosen
        assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());
        letTimePass();
        // The drawer stays open after the rejected confirm.
        assertTrue(drawer.isDrawerOpen(right));
        // 风格 is folded to its first 2 values until opened; single choice keeps one value
        RecyclerView groups = tab.findViewById(R.id.recycler_view_shoping_screen);
        // checkbox_one on the 风格 row unfolds the group to show its third value, 运动.
        row(groups, "风格").findViewById(R.id.checkbox_one).performClick();
        letTimePass();
        assertTrue(screenText(right).contains("休闲\n商务\n运动\n季节"));
        tap(right, "休闲");
        tap(right, "运动");
        letTimePass();
        // Ticking 休闲 and then 运动 leaves only 运动 ticked.
        assertEquals("运动", checked(right));
        tap(R.id.chongzhi);   // reset clears every value
        letTimePass();
        assertEquals("", checked(right));
    }

    /** The ticked filter values shown in the drawer. */
    private static String checked(View v) {
        StringBuilder sb = new StringBuilder();
        // Only views with id R.id.checkbox count, and only when shown, checked and with text.
        // Their texts are appended with no separator, so one ticked value reads as its own name
        // and none reads as "".
        if (v.getId() == R.id.checkbox && v.isShown() && ((CheckBox) v).isChecked() && ((CheckBox) v).getText().length() > 0) sb.append(((CheckBox) v).getText());
        // Recurses depth-first, so several ticked values would come out in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(checked(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void allCategoriesThenChildrenThenBrands() {
        shoppingTab();
        // The all-categories entry starts AllClassificationsActivity.
        tap(R.id.linear_layout_shoping_all);
        AllClassificationsActivity all = next(main, AllClassificationsActivity.class);
        RecyclerView parents = all.findViewById(R.id.recycler_view_parent_category);
        View children = all.findViewById(R.id.recycler_view_subclass_fication_one);
        waitUntil("parents and the first one's children", () -> screenText(parents).equals("女装\n男装\n鞋靴\n品牌\n")
                && screenText(children).equals("上装\nT恤\n衬衫\n下装\n牛仔裤\n半身裙\n"));
        // Choosing 男装 replaces the children list with its own headings (上装, 下装) and leaf
        // categories.
        row(parents, "男装").performClick();
        waitUntil("men's children", () -> screenText(children).equals("上装\n卫衣\n夹克\n下装\n休闲裤\n"));
        // A leaf category opens ClassActivity with only its goods.
        tap(children, "夹克");
        ClassActivity jackets = next(all, ClassActivity.class);
        waitUntil("jackets", () -> column(jackets.findViewById(R.id.recycler_view_shoping), GOODS).equals("立领工装夹克"));

        // The 品牌 parent swaps the children list for the brand list.
        row(parents, "品牌").performClick();
        View brands = all.findViewById(R.id.recyclerView);
        // Waits until the brands show and the children list is hidden.
        waitUntil("brands by letter", () -> screenText(brands).contains("Coral") && !children.isShown());
        tap(brands, "Coral");
        ClassActivity coral = next(all, ClassActivity.class);
        waitUntil("Coral's goods", () -> column(coral.findViewById(R.id.recycler_view_shoping), GOODS).equals("连帽加绒卫衣 束脚休闲裤 经典低帮板鞋"));
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void sideBarLetterScrollsTheBrandList() {
        // Opened directly without MainActivity, so main stays null here.
        AllClassificationsActivity all = open(AllClassificationsActivity.class, null);
        RecyclerView parents = all.findViewById(R.id.recycler_view_parent_category);
        waitUntil("parents", () -> screenText(parents).contains("品牌"));
        row(parents, "品牌").performClick();
        View brands = all.findViewById(R.id.recyclerView);
        waitUntil("brands", () -> screenText(brands).equals("B\nBreeze\nC\nCoral\nD\nDelta\n"));   // the short screen shows 3 of 4
        View bar = all.findViewById(R.id.sidebar);
        touch(bar, 26);   // '#': no brand starts with it, the list stays
        // Waits for a layout pass, so any scroll the touch caused would already show before the
        // comparison.
        waitUntil("a layout pass", () -> !brands.isLayoutRequested());
        assertEquals("B\nBreeze\nC\nCoral\nD\nDelta\n", screenText(brands));
        touch(bar, 0);    // 'A'
        // Letter A scrolls the list up to Aurora.
        waitUntil("Aurora", () -> screenText(brands).contains("A\nAurora\n"));
    }

    private static void touch(View bar, int letter) {
        // The bar is split into 27 equal slots, A to Z and then '#', and the touch lands mid-slot:
        // on a 270-pixel bar, letter 26 gives y = 26.5 × 270 / 27 = 265.
        float y = (letter + 0.5f) * bar.getHeight() / 27f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap on the letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }
}
