/*
 * Exercises ShowBookActivity against server data. It covers the detail fields filled from the book
 * request, and the shelf button and cover adding or removing the book in BookManager. It also
 * covers the rows that start search, the fans list, the reader and the comment composer. Loading
 * is asynchronous, so each test first waits for a text that only the server response fills. The
 * comment test runs SendCommentsActivity on the intent the detail started and hands its result
 * back, following the full detail-to-composer-and-back flow.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowBookActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    /**
     * Reads a view's current text; the id must belong to a TextView, or the cast fails.
     */
    private static String text(ShowBookActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersBookAndPutsItOnTheShelf() throws Exception {
        // as BaseActivity.openBookDetail starts it
        final ShowBookActivity detail = Robolectric.buildActivity(ShowBookActivity.class,
                new Intent().putExtra("ShowBookDetailItem", new BookItem(1001))).setup().get();
        // Waits on the fans count as well as the name, so the later assertions never read an empty
        // fans row.
        TestHost.waitFor(() -> "青云志".equals(text(detail, R.id.book_name)) && text(detail, R.id.recommend_mi_mei_count_tv).length() > 0);
        assertEquals("林晓", text(detail, R.id.book_author));
        // The category text is compared with its trailing space, as rendered.
        assertEquals("仙侠 ", text(detail, R.id.book_category_layout));
        // The greedy regex removes everything up to the last "· ", so only the chapter total is
        // compared.
        assertEquals("共4章", text(detail, R.id.lastest_chapter).replaceAll("^.*· ", ""));
        assertEquals("粉丝 1人", text(detail, R.id.recommend_mi_mei_count_tv));

        // The book starts off the shelf, so the click below is what adds it.
        assertNull(BookManager.getInstance().getBookByQDBookId(1001));
        detail.findViewById(R.id.showbook_shelf_btn).performClick();
        BookItem onShelf = BookManager.getInstance().getBookByQDBookId(1001);
        assertNotNull(onShelf);
        assertEquals("青云志", onShelf.bookName);
        // Once the book is added, the button shows the in-shelf string.
        assertEquals(detail.getString(R.string.showbook_in_shelf), text(detail, R.id.showbook_shelf_btn));

        // a tag finds the books that carry it
        android.view.ViewGroup tags = (android.view.ViewGroup) detail.findViewById(R.id.tag_container);
        // The server's book carries two tags. findViewById(R.id.tag) reaches the first one in view
        // order, and that tag's text becomes SearchKey.
        assertEquals(2, tags.getChildCount());
        detail.findViewById(R.id.tag).performClick();
        Intent search = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(QDSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("修仙", search.getStringExtra("SearchKey"));

        // the fans row opens the fans list of the book
        detail.findViewById(R.id.mi_mei_layout).performClick();
        Intent fans = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(FansListActivity.class.getName(), fans.getComponent().getClassName());
        // The default of 0 keeps a missing extra from passing as the id 1001.
        assertEquals(1001, fans.getLongExtra("QDBookId", 0));

        // the cover takes it off again
        detail.findViewById(R.id.book_icon).performClick();
        // Clicking the cover removes the book again, so the shelf is back to where it started.
        assertNull(BookManager.getInstance().getBookByQDBookId(1001));

        // the directory is the reader's: the book goes on the shelf and opens there
        detail.findViewById(R.id.book_directory_layout).performClick();
        // The reader is started for a result. Its BookId is compared with the shelf entry looked
        // up by qdBookId, so the directory click must have put the book back on the shelf first.
        ShadowActivity.IntentForResult read = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(QDReaderActivity.class.getName(), read.intent.getComponent().getClassName());
        assertEquals(BookManager.getInstance().getBookByQDBookId(1001).bookId, read.intent.getLongExtra("BookId", 0));
    }

    @Test
    public void monthTicketIsSentAndCounted() throws Exception {
        // This class keeps no server field, so it signs in on TestHost.server; voting needs a
        // signed-in user.
        QDTestHost.signIn(TestHost.server, "1");
        final ShowBookActivity detail = Robolectric.buildActivity(ShowBookActivity.class,
                new Intent().putExtra("ShowBookDetailItem", new BookItem(1002))).setup().get();
        // Book 1002 starts at zero tickets. Each wait reads the rendered count, not the server.
        TestHost.waitFor(() -> "0张".equals(text(detail, R.id.month_ticket_count_tv)));
        detail.findViewById(R.id.month_ticket_layout).performClick();
        AlertDialog vote = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 0 of the vote dialog sends a ticket, and the rendered count moves from 0
        // to 1 once the reply is handled.
        Shadows.shadowOf(vote).clickOnItem(0);
        TestHost.waitFor(() -> "1张".equals(text(detail, R.id.month_ticket_count_tv)));
    }

    @Test
    public void writtenCommentShowsInTheDetail() throws Exception {
        QDTestHost.signIn(TestHost.server, "1");
        final ShowBookActivity detail = Robolectric.buildActivity(ShowBookActivity.class,
                new Intent().putExtra("ShowBookDetailItem", new BookItem(1003))).setup().get();
        // findViewById returns null until the loaded detail has put the write button in place, so
        // its presence signals the load.
        TestHost.waitFor(() -> detail.findViewById(R.id.write_comment) != null);
        detail.findViewById(R.id.write_comment).performClick();
        ShadowActivity.IntentForResult write = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SendCommentsActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(1003, write.intent.getLongExtra("BookId", 0));

        // The composer is built from the exact intent the detail started.
        SendCommentsActivity composer = Robolectric.buildActivity(SendCommentsActivity.class, write.intent).setup().get();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.comment_edit)).setText("星海壮阔");
        dialog.findViewById(R.id.comment_send_btn).performClick();
        TestHost.waitFor(composer::isFinishing);
        // Robolectric does not pass results between separately built activities, so the composer's
        // result code is handed to the detail here.
        Shadows.shadowOf(detail).receiveResult(write.intent, Shadows.shadowOf(composer).getResultCode(), null);
        // After the result, the detail reloads and shows one comment; the author name is signed-in
        // user 1's nickname.
        TestHost.waitFor(() -> "1条评论".equals(text(detail, R.id.comment_sub_title)));
        assertEquals("reader", ((TextView) detail.findViewById(R.id.user_name_tv)).getText().toString());
    }
}
