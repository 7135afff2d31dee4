/*
 * Puts a Robolectric shadow over CommodityDetailsActivity's static share(). The shadow records the
 * arguments into static fields and then runs the real method through a @Direct reflector. The test
 * opens goods 8, taps the share icon, picks text6 in the chooser dialog, and waits on done, which
 * is set only after the real share() returns. It then checks the recorded arguments, the SDK's
 * refusal in the log, and that no activity or broadcast was started.
 */
package com.lanreno.douyanapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The share-target chooser hands share() the goods; the real WeChat SDK, with no WeChat app here, sends nothing. */
@Config(shadows = GoodsShareTest.ShareSpy.class, instrumentedPackages = "com.lanreno.douyanapp.homemodel.CommodityDetailsActivity")
public class GoodsShareTest extends ShopTestBase {
    /**
     * Static, because the shadow method is static; volatile, so a write from another thread is
     * seen by the test's waits.
     */
    static volatile String[] shared;
    static volatile boolean done;

    /** Records what share() is handed, then runs it as it is. */
    @Implements(value = CommodityDetailsActivity.class, isInAndroidSdk = false)
    public static class ShareSpy extends ShadowActivity {
        @Implementation
        public static void share(Context context, int tag, String title, String content, String url, String id) {
            // Recorded before the real call, so the arguments are kept even if that call throws.
            shared = new String[]{"" + tag, title, content, url, id};
            // The @Direct reflector calls the unshadowed method; calling share() plainly would run
            // this shadow again.
            reflector(Share.class).share(context, tag, title, content, url, id);
            done = true;
        }
    }

    @ForType(CommodityDetailsActivity.class)
    interface Share {
        @Static @Direct
        void share(Context context, int tag, String title, String content, String url, String id);
    }

    @Test
    public void shareHandsTheGoodsToWeChatWhichSendsNothingHere() {
        // The static fields outlive a test, so they are reset first.
        shared = null;
        done = false;
        CommodityDetailsActivity a = open(CommodityDetailsActivity.class, new Intent().putExtra("goodsId", "8"));
        waitUntil("goods 8", () -> screenText(a).contains("轻量缓震跑步鞋"));
        a.findViewById(R.id.fenxiang).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("分享到\n微信好友\n朋友圈\n取消\n", screenText(chooser.getWindow().getDecorView()));
        chooser.findViewById(R.id.text6).performClick();
        // Tapping text6 closes the chooser.
        assertFalse(chooser.isShowing());
        waitUntil("share() to return", () -> done);
        // The expected URL is built from server.port(), so it matches the server of this run.
        String banner = "http://127.0.0.1:" + server.port() + "/img/black.png";
        assertArrayEquals(new String[]{"1", "轻量缓震跑步鞋", "透气网面 回弹中底", banner, "8"}, shared);
        boolean refused = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // |= keeps refused true once any log line matches.
            refused |= log.msg.equals("sendReq failed for wechat app signature check failed");
        }
        assertEquals("the SDK refused to send", true, refused);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, shadowOf(a.getApplication()).getBroadcastIntents().size());
    }
}
