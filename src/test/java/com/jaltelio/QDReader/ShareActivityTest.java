/*
 * Checks how ShareActivity hands a ShareItem to other apps. A text share is wrapped in the system
 * chooser. An image share reports its outcome by toast and deletes the local file when
 * delImageAfterShare is set. Each test builds the activity from an intent carrying the item, then
 * reads the intents it started through the Robolectric shadow.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.jaltelio.QDReader.components.entity.ShareItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    /**
     * Builds an item with fixed text. The target number picks the share path, and the text test
     * expects Description and Url joined by a single space.
     */
    private static ShareItem item(int target) {
        ShareItem item = new ShareItem();
        item.ShareTarget = target;
        item.Title = "青云志";
        item.Description = "少年入山门";
        item.Url = "http://127.0.0.1/book/1001";
        return item;
    }

    @Test
    public void textGoesToAndroidsChooser() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("ShareItem", item(1))).setup().get();
        Intent chooser = Shadows.shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("少年入山门 http://127.0.0.1/book/1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageToWeixinTellsTheResultAndDeletesTheImage() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory(), "share.png");
        // An empty file is enough, since the test only tracks whether the activity deletes it.
        new FileOutputStream(image).close();
        ShareItem item = item(5);
        item.ImageUrl = "sdcard://" + image.getAbsolutePath();
        Intent start = new Intent().putExtra("ShareItem", item).putExtra("delImageAfterShare", true);

        // no WeChat on this machine: the failure is told and the image goes
        ShareActivity failed = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        // With target 5 on this machine, the activity finishes at once, reports failure by toast,
        // and still deletes the image.
        assertTrue(failed.isFinishing());
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());

        // straight to an app (target 4), then the answer that comes back to the screen
        new FileOutputStream(image).close();
        item.ShareTarget = 4;
        // Puts the item again, so the reused intent carries the changed target.
        start.putExtra("ShareItem", item);
        ActivityController<ShareActivity> waiting = Robolectric.buildActivity(ShareActivity.class, start).setup();
        Intent send = Shadows.shadowOf(waiting.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The image is not deleted while the send is pending; deletion waits for the result that
        // arrives below.
        assertTrue(image.exists());
        // The result arrives as a new intent to the running activity. ShareType WX with Result 0
        // is handled as success: the activity finishes, shows a toast and deletes the image.
        waiting.newIntent(new Intent().putExtra("ShareType", "WX").putExtra("Result", 0));
        assertTrue(waiting.get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(image.exists());
    }
}
