/*
 * Robolectric tests of MainActivity's start against the local shop server: the Home tab must fill
 * with seeded goods, and each tab button must leave only its own fragment visible. After
 * recreation, one tab and one update dialog fragment must remain.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher starts on the Home tab filled from the server; the tab buttons switch the fragments. */
public class StartTest extends ShopTestBase {

    private static String visibleTab(MainActivity main) {
        StringBuilder visible = new StringBuilder();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments from the tobfragment package count, so the "update" dialog fragment
            // is ignored; two visible tabs would join their names and fail the equality checks.
            if (!f.isHidden() && f.getClass().getPackage().getName().endsWith("tobfragment")) {
                visible.append(f.getClass().getSimpleName());
            }
        }
        return visible.toString();
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity main = open(MainActivity.class, null);
        waitUntil("the Home tab's goods", () -> screenText(main).contains("纯棉圆领T恤") && visibleTab(main).equals("HomeFragment"));
        System.out.println("---- the Home tab shows:\n" + screenText(main));
        // The two arrays pair up by index, and Home comes last so switching back to the starting
        // tab is checked too.
        int[] tabs = {R.id.radio_btn_find, R.id.radio_btn_shoping, R.id.radio_btn_mine, R.id.radio_btn_home};
        String[] shown = {"FindFragment", "ShopingFragment", "MineFragment", "HomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            String expected = shown[i];
            waitUntil("only " + expected + " shown", () -> visibleTab(main).equals(expected));
        }
    }

    @Test
    public void afterRotationOneTabShows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating only once the update dialog fragment exists makes the restore path deal with
        // it.
        waitUntil("the update dialog", () -> controller.get().getSupportFragmentManager().findFragmentByTag("update") != null);
        MainActivity main = controller.recreate().get();
        waitUntil("the Home tab's goods", () -> screenText(main).contains("纯棉圆领T恤"));
        assertEquals("HomeFragment", visibleTab(main));
        main.findViewById(R.id.radio_btn_mine).performClick();
        settle();
        assertEquals("MineFragment", visibleTab(main));
        // After recreation exactly one update fragment exists, not a restored one plus a new one.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> "update".equals(f.getTag())).count());
    }
}
