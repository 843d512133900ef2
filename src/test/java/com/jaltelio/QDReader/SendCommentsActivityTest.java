/*
 * Drives SendCommentsActivity through Robolectric and checks the result against the local server's
 * JSON data. Each send builds the activity from an intent, types into the composer dialog it
 * shows, presses send, and waits until the activity finishes or a toast appears. The assertions
 * then read the server's qd2_comments array directly, so they check what was stored and not only
 * what the screen showed. setUp prepares the host and signs user "1" in before any test runs.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SendCommentsActivityTest {
    /**
     * Kept so comments() and the real-name test can reach the server's data; every read or edit of
     * server.data here locks on this object.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = Qd2TestHost.setUp();
        QDTestHost.signIn(server, "1");
    }

    /** opens the composer the way BaseActivity.showSendCommentsActivity does, and sends the text */
    private SendCommentsActivity send(long bookId, long chapterId, long commentId, String text) throws Exception {
        Intent intent = new Intent().putExtra("BookId", bookId).putExtra("ChapterId", chapterId).putExtra("CommentId", commentId)
                .putExtra("ReplyUserId", 1L).putExtra("ReplyUserNickName", "reader").putExtra("JUMP", 0);
        // Reset first, so the wait below cannot be satisfied by a toast left over from an earlier
        // send in the same test.
        ShadowToast.reset();
        final SendCommentsActivity activity = Robolectric.buildActivity(SendCommentsActivity.class, intent).setup().get();
        // The composer's views live in the most recently shown dialog, not in the activity's
        // layout, so they are looked up there.
        Dialog composer = ShadowDialog.getLatestDialog();
        ((EditText) composer.findViewById(R.id.comment_edit)).setText(text);
        composer.findViewById(R.id.comment_send_btn).performClick();
        // Sending is asynchronous, and the two outcomes differ: success finishes the activity,
        // while refusal leaves it open with a toast. Waiting on either one covers both without a
        // fixed sleep.
        TestHost.waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /**
     * Locks on the server, as every other access to server.data in this class does.
     */
    private JSONArray comments() {
        synchronized (server) {
            return server.data.getJSONArray("qd2_comments");
        }
    }

    @Test
    public void eachKindIsSentAndStored() throws Exception {
        SendCommentsActivity book = send(1001, 0, 0, "好书");
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(book).getResultCode());
        // Index 0 is the first comment posted, and a book comment keeps the ChapterId of 0 that
        // was passed in.
        JSONObject stored = comments().getJSONObject(0);
        assertEquals("好书", stored.getString("Content"));
        assertEquals(0, stored.getLongValue("ChapterId"));

        send(1001, 2, 0, "这一章精彩");
        // Only chapter id 2 was sent, so the chapter name asserted here must come from the
        // server's data for book 1001.
        assertEquals("第2章 雾中试剑", comments().getJSONObject(1).getString("ChapterName"));

        // A nonzero CommentId makes this a reply. It lands in the Replies of the first comment
        // instead of adding a top-level entry, which the size check of 2 below confirms.
        SendCommentsActivity reply = send(1001, 0, stored.getLongValue("Id"), "同意");
        assertTrue(reply.isFinishing());
        assertEquals("同意", comments().getJSONObject(0).getJSONArray("Replies").getJSONObject(0).getString("Content"));
        assertEquals(2, comments().size());
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        // Whitespace-only text counts as empty: the activity stays open, a toast explains the
        // refusal, and nothing reaches the server.
        SendCommentsActivity activity = send(1001, 0, 0, "   ");
        assertFalse(activity.isFinishing());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, comments().size());
    }

    @Test
    public void userWithoutRealNameIsAskedForIt() throws Exception {
        synchronized (server) {
            // Emptying real_name_uids leaves user 1 out of it. Opening the activity must then
            // raise an AlertDialog, and the wait below is the whole assertion.
            server.data.getJSONObject("qd2").getJSONArray("real_name_uids").clear();
        }
        Robolectric.buildActivity(SendCommentsActivity.class, new Intent().putExtra("BookId", 1001L)).setup();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
