/*
 * Drives the Find tab of MainActivity, FindDetailsActivity and IssueActivity under Robolectric
 * against the test server reached through call(), and checks what the screen shows against what
 * the server stores. The helpers read the feed RecyclerView row by row through its attached
 * children (texts, row, pictures, box), so the assertions rely on every row being laid out, which
 * the tall qualifier gives. The collect tests tap a row's CheckBox, check the screen at once, and
 * then poll the server's details until the change lands. The publishing tests grant storage and
 * camera permissions, go through the add cell and its popup to the picture selector, and hand its
 * result back through the shadow activity. They then fetch the uploaded pictures by URL and
 * compare their bytes.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanreno.douyanapp.findmodel.FindDetailsActivity;
import com.lanreno.douyanapp.findmodel.IssueActivity;
import com.lanreno.douyanapp.minemodel.actity.LoginCodeActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** The Find tab's lists, collecting a post, a post's details, publishing a post with pictures. */
@Config(qualifiers = "h2000dp") // tall enough that every row of the feed is laid out
public class FindTest extends ShopTestBase {
    /**
     * Texts of the three seeded posts in publishing order; the details tests show P1 as post 1 and
     * P3 as post 3, which the findId calls below rely on.
     */
    private static final String P1 = "今天的穿搭分享：条纹T恤配牛仔裤", P2 = "新买的跑鞋到了，颜值在线", P3 = "秋冬卫衣怎么搭？";

    /** Opens the app and taps 发现; waits until the 推荐 list is in. */
    private MainActivity openFind() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.radio_btn_find).performClick();
        // Three rows is the seeded 推荐 list; returning earlier would let row() and texts() read an
        // empty or half-bound feed.
        waitUntil("the 推荐 posts", () -> texts(main).length == 3);
        return main;
    }

    private static RecyclerView feed(Activity main) {
        return main.findViewById(R.id.recyclerView_find);
    }

    /** Each row's text as the screen shows it: name|time|text|赞|count. */
    private static String row(Activity main, int i) {
        // The row's screen text with newlines turned into bars, so a whole row compares as one
        // string; trim drops the trailing newline that screenText leaves.
        return screenText(feed(main).getChildAt(i)).trim().replace('\n', '|');
    }

    /** The post text of each shown row, top to bottom. */
    private static String[] texts(Activity main) {
        RecyclerView list = feed(main);
        String[] out = new String[list.getChildCount()];
        // Only attached children are read, so this is what the screen shows, not the adapter's
        // whole data.
        for (int i = 0; i < out.length; i++) out[i] = ((android.widget.TextView) list.getChildAt(i).findViewById(R.id.text_view_find_text)).getText().toString();
        return out;
    }

    private void tapTab(MainActivity main, int position, String... expected) {
        TabLayout tabs = main.findViewById(R.id.tablayout_find);
        // Clicking the tab's own view goes the same way as a user's tap, so the listeners the app
        // put on the tabs run.
        tabs.getTabAt(position).view.performClick();
        // The wait needs the exact order, so a list that is still loading or is in another order
        // keeps it waiting.
        waitUntil("tab " + position + " lists " + Arrays.toString(expected), () -> Arrays.equals(expected, texts(main)));
    }

    /** How many pictures each shown row holds, top to bottom: P1 has 2, P2 1, P3 none. */
    private static String pictures(Activity main) {
        RecyclerView list = feed(main);
        StringBuilder sb = new StringBuilder();
        // One digit per row, with no separator; for example, rows holding 2, 1 and 0 pictures give
        // "210".
        for (int i = 0; i < list.getChildCount(); i++) sb.append(((ViewGroup) list.getChildAt(i).findViewById(R.id.find_image_layout)).getChildCount());
        return sb.toString();
    }

    private CheckBox box(Activity main, int i) {
        // i is an attached child's index, which matches the post's position only while the whole
        // feed fits on the screen.
        return feed(main).getChildAt(i).findViewById(R.id.image_view_dianzan);
    }

    private JSONObject details(String token, int findId) throws Exception {
        // The post comes back under rowsObject; findId is joined into the body as a JSON number.
        return call("/app/find/details", token, "{\"findId\":" + findId + "}").getJSONObject("rowsObject");
    }

    private void loggedOutGoesToLogin(MainActivity main) {
        // A logged-out request must end in the 重新登录 toast, a start of LoginCodeActivity, this
        // activity finishing, and the stored token left empty.
        waitForToast("重新登录");
        assertEquals(LoginCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", SharedPreUtils.getString(context, "token"));
    }

    // ---------------------------------------------------------------- the tabs' lists

    @Test
    public void findTabListsItsTabsFromServer() throws Exception {
        logIn();
        MainActivity main = openFind();
        // Row 0 reads name, time, text, 赞 and the collect count, here 1.
        assertEquals("阿风|2024-04-20 10:00:00|" + P1 + "|赞|1", row(main, 0));
        assertArrayEquals(new String[]{P1, P2, P3}, texts(main));
        tapTab(main, 3, P2); // 我的: only the logged-in user's post
        // The 我的 row is by 小燕, the account logIn uses, as the publishing test also shows.
        assertEquals("小燕|2024-04-23 18:30:00|" + P2 + "|赞|1", row(main, 0));
    }

    @Test
    public void findTabsSortByCollectsAndTimeAndMineNeedsLogin() throws Exception {
        // Opened before logIn, so tapping 我的 has no token to send.
        MainActivity loggedOut = openFind();
        ((TabLayout) loggedOut.findViewById(R.id.tablayout_find)).getTabAt(3).view.performClick();
        loggedOutGoesToLogin(loggedOut);

        String token = logIn();
        call("/app/follow/followOrCancelFollow", token, "{\"findId\":1}"); // un-collects post 1 (now 0)
        call("/app/follow/followOrCancelFollow", token, "{\"findId\":3}"); // collects post 3 (now 1)
        MainActivity main = openFind();
        tapTab(main, 1, P2, P3, P1); // 热门: most collected first
        // 热门 rows are P2, P3 and P1, which hold 1, 0 and 2 pictures; P1 drops to last now that it
        // has no collects.
        assertEquals("102", pictures(main));
        tapTab(main, 2, P3, P2, P1); // 最新: newest first
        // 最新 order P3, P2, P1 gives 0, 1 and 2 pictures.
        assertEquals("012", pictures(main));
        tapTab(main, 0, P1, P2, P3); // 推荐: in publishing order
        assertEquals("210", pictures(main));
    }

    // ---------------------------------------------------------------- collecting a post

    @Test
    public void collectingAPostTogglesItOnServer() throws Exception {
        String token = logIn();
        MainActivity main = openFind();
        // Row 2 is P3, which this user has not collected yet.
        assertFalse(box(main, 2).isChecked());
        // The box and the count change right after the tap, before the server has been checked;
        // the server is polled afterwards.
        box(main, 2).performClick();
        assertTrue(box(main, 2).isChecked());
        assertTrue(row(main, 2).endsWith(P3 + "|赞|1"));
        waitUntil("post 3 collected on the server", () -> {
            // The lambda can't throw a checked exception, so the exception is wrapped and
            // rethrown.
            try { return details(token, 3).getBoolean("isCollection"); } catch (Exception e) { throw new RuntimeException(e); }
        });
        assertEquals(1, details(token, 3).getInt("collectCount"));
        // bound again (as after scrolling away and back), the row keeps its state; a second tap un-collects
        feed(main).getAdapter().notifyDataSetChanged();
        // notifyDataSetChanged only asks for a layout; waiting until none is pending makes box()
        // read the rebound row.
        waitUntil("a layout pass", () -> !feed(main).isLayoutRequested());
        assertTrue(box(main, 2).isChecked());
        box(main, 2).performClick();
        // The second tap takes the count from 1 back to 0 on screen.
        assertTrue(row(main, 2).endsWith(P3 + "|赞|0"));
        waitUntil("post 3 un-collected on the server", () -> {
            try { return details(token, 3).getInt("collectCount") == 0; } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    @Test
    public void collectedRowShowsItsStateAndUncollectsAndNeedsLogin() throws Exception {
        String token = logIn();
        MainActivity main = openFind();
        // Post 1 starts out in this user's collection in the seeded data, so its box is checked
        // when first bound.
        assertTrue(box(main, 0).isChecked()); // post 1 is the user's collection
        assertTrue(row(main, 0).endsWith("|赞|1"));
        box(main, 0).performClick();
        assertFalse(box(main, 0).isChecked());
        assertTrue(row(main, 0).endsWith("|赞|0"));
        waitUntil("post 1 un-collected on the server", () -> {
            try { return details(token, 1).getInt("collectCount") == 0; } catch (Exception e) { throw new RuntimeException(e); }
        });

        SharedPreUtils.put(context, "token", ""); // logged out: the tap sends no user
        // A new MainActivity, so the Find tab runs with the empty token.
        MainActivity loggedOut = openFind();
        box(loggedOut, 2).performClick();
        loggedOutGoesToLogin(loggedOut);
        // Read with the real token, post 3 still has no collects, so the logged-out tap changed
        // nothing on the server.
        assertEquals(0, details(token, 3).getInt("collectCount"));
    }

    // ---------------------------------------------------------------- a post's details

    @Test
    public void tappingAPostShowsItsDetails() {
        MainActivity main = openFind();
        // Row 0 is P1, so its details are expected.
        feed(main).getChildAt(0).performClick();
        FindDetailsActivity details = next(main, FindDetailsActivity.class);
        waitUntil("the post's text", () -> screenText(details).contains(P1));
        // Only texts are in screenText; P1's pictures are image views, counted on the next line.
        assertEquals("详情\n阿风\n2024-04-20 10:00:00\n" + P1 + "\n", screenText(details));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.find_details_image_layout)).getChildCount());
        details.findViewById(R.id.image_nav_back).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void postWithoutPicturesShowsTextOnly() {
        // The findId extra is the string "3", not an int.
        FindDetailsActivity details = open(FindDetailsActivity.class, new Intent().putExtra("findId", "3"));
        waitUntil("the post's text", () -> screenText(details).contains(P3));
        assertTrue(screenText(details).contains("阿风\n2024-04-25 08:00:00\n"));
        // P3 has no pictures, so the image layout stays empty.
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.find_details_image_layout)).getChildCount());
    }

    // ---------------------------------------------------------------- publishing a post with pictures

    private File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Every call copies the same blue.png into the cache under the given name, replacing any
        // earlier copy, so all these pictures have the same bytes.
        Files.copy(new File("stubs/server/img/blue.png").toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** Taps the add cell and 相册; the permissions are granted, so the picture selector opens; it returns n compressed pictures. */
    private ArrayList<File> pickPictures(IssueActivity issue, int n) throws Exception {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = picture("CMP_" + i + ".png");
            LocalMedia m = new LocalMedia();
            m.setPath("content://media/external/images/media/" + (100 + i));
            m.setMimeType("image/png");
            // Marked compressed, with compressPath on the cache file, so the publishing test can
            // compare the uploaded bytes with that file.
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            picked.add(m);
            files.add(f);
        }
        pick(issue, picked);
        return files;
    }

    /** The picture selector returns these pictures. */
    private void pick(IssueActivity issue, ArrayList<LocalMedia> picked) throws Exception {
        // the selector ignores a second open within 800 ms of its last one (a static time); each test's clock starts anew
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // setLong with a null target writes the static field; 0 makes the last open look long
        // past.
        last.setLong(null, 0);
        RecyclerView grid = issue.findViewById(R.id.imagerecycler);
        // The last grid child is the add cell, whose imageview2 opens the popup.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageview2).performClick();
        // The popup is looked up on the application shadow as the latest one shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_photos).performClick();
        ShadowActivity shadow = shadowOf(issue);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("the picture selector", () -> { // the app's earlier starts are recorded in the same list
            ShadowActivity.IntentForResult s = shadow.getNextStartedActivityForResult();
            // Starts that are not the selector are read and dropped, so the loop goes on until the
            // selector's start appears.
            if (s != null && PictureSelectorActivity.class.getName().equals(s.intent.getComponent().getClassName())) started[0] = s;
            return started[0] != null;
        });
        ShadowActivity.IntentForResult selector = started[0];
        // The app must start the selector with request code 99.
        assertEquals(99, selector.requestCode);
        // Cells expected after the result: the current ones plus one per picture; for example, the
        // empty grid has only the add cell, so picking 2 gives 3, and the wait's text says 2
        // pictures.
        int cells = grid.getChildCount() + picked.size();
        // putIntentResult packs the LocalMedia list as the selector's result; receiveResult hands
        // it back for the recorded intent.
        shadow.receiveResult(selector.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitUntil(cells - 1 + " pictures in the grid", () -> grid.getChildCount() == cells);
    }

    /** The media store: a content:// picture's file is the cache file its address ends with. */
    public static class Media extends ContentProvider {
        /**
         * Returning true marks the provider as ready.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return c;
        }
        /**
         * Nothing is written or typed here; these tests only query the provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Uncompressed album pictures, each an own colour: as content:// addresses of the media store, or as plain paths. */
    private void pickUncompressed(IssueActivity issue, boolean content, String... colours) throws Exception {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String colour : colours) {
            File f = new File(context.getCacheDir(), colour + ".png");
            // The source is stubs/server/img/<colour>.png, so each colour gives different bytes.
            Files.copy(new File("stubs/server/img/" + f.getName()).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            LocalMedia m = new LocalMedia();
            // With content set, the address ends in the file name, which Media maps back to the
            // cache file; otherwise it is the plain file path.
            m.setPath(content ? "content://media/external/images/media/" + f.getName() : f.getPath());
            m.setMimeType("image/png");
            picked.add(m);
        }
        pick(issue, picked);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole response; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void publishingAPostWithPictures() throws Exception {
        // Granted up front, so tapping 相册 opens the selector without asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String token = logIn();
        MainActivity main = openFind();
        main.findViewById(R.id.text_view_fabu).performClick();
        IssueActivity issue = next(main, IssueActivity.class);
        ((EditText) issue.findViewById(R.id.edit_text_text)).setText("帆布鞋到了");
        ArrayList<File> files = pickPictures(issue, 2);
        // button_find sends the text and pictures; success shows a toast containing 成功 and closes
        // IssueActivity.
        issue.findViewById(R.id.button_find).performClick();
        waitForToast("成功");
        assertTrue(issue.isFinishing());

        // Published last, the new post leads the 最新 tab.
        tapTab(main, 2, "帆布鞋到了", P3, P2, P1); // 最新: the new post on top
        assertTrue(row(main, 0).startsWith("小燕|"));
        // The server's first row for sortIndex 3 is the new post; its picture field is an array of
        // URLs.
        JSONArray pics = call("/app/find/query", token, "{\"sortIndex\":3}").getJSONArray("rows").getJSONObject(0).getJSONArray("picture");
        assertEquals(2, pics.length());
        // Each URL must serve exactly the bytes of the compressed file picked, in picking order.
        for (int i = 0; i < 2; i++) assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), fetch(pics.getString(i)));
    }

    @Test
    public void publishingUncompressedPicturesSendsEachPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(Media.class, "media");
        String token = logIn();
        IssueActivity issue = open(IssueActivity.class, null);
        ((EditText) issue.findViewById(R.id.edit_text_text)).setText("六种颜色");
        // each set of three is handled within a second; no Pictures folder is there yet
        pickUncompressed(issue, true, "red", "green", "blue");
        pickUncompressed(issue, false, "yellow", "orange", "purple");
        issue.findViewById(R.id.button_find).performClick();
        waitForToast("成功");
        JSONArray pics = call("/app/find/query", token, "{\"sortIndex\":3}").getJSONArray("rows").getJSONObject(0).getJSONArray("picture");
        HashSet<String> sent = new HashSet<>();
        // Each picture's bytes go in as a string, so the set compares content, and identical
        // pictures count once.
        for (int i = 0; i < pics.length(); i++) sent.add(Arrays.toString(fetch(pics.getString(i))));
        assertEquals(6, sent.size()); // six different pictures, none written over by the next
    }

    @Test
    public void publishingNeedsPicturesAndTextAndTakesSixInTheGrid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        String token = logIn();
        IssueActivity issue = open(IssueActivity.class, null);
        // No pictures yet: the app refuses at once, so the toast is read without waiting.
        issue.findViewById(R.id.button_find).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        pickPictures(issue, 6);
        RecyclerView grid = issue.findViewById(R.id.imagerecycler);
        assertEquals(View.GONE, grid.getChildAt(6).findViewById(R.id.imageview2).getVisibility()); // no more after six
        // Six pictures but an empty text field; the app must refuse and stay open.
        issue.findViewById(R.id.button_find).performClick(); // pictures but no text
        waitForToast("请输入内容");
        assertFalse(issue.isFinishing());
        // The server still has one row for sortIndex 3, so nothing was published.
        assertEquals(1, call("/app/find/query", token, "{\"sortIndex\":3}").getJSONArray("rows").length());
    }
}
