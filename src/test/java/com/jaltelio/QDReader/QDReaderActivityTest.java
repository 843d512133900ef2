/*
 * Tests QDReaderActivity, which takes a shelf book and chapter and hands them to cn.xs8.app's
 * BookReaderActivity. Book 2001 goes on the shelf, and the hand-off is started with BookId and
 * ChapterId. The test checks the intent it starts for result and the book and catalogue it writes
 * for the reader. It then opens that reader on the intent and returns a result to the hand-off,
 * all under native graphics mode.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.xs8.app.TestHost;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.activity.BookReaderActivity;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.util.PathUtils;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QDReaderActivityTest {

    @Before
    public void setUp() throws Exception {
        Qd2TestHost.setUp();
    }

    @Test
    public void shelfBookOpensTheAppsReaderOnItsChapter() throws Exception {
        BookItem book = new BookItem(2001);
        book.bookName = "山海行记";
        // addBook's return value replaces the item, and its bookId is what the intent carries.
        book = BookManager.getInstance().addBook(book);

        // as BaseActivity.openReadingActivity starts it, from the shelf or a comment's chapter
        final QDReaderActivity hand = Robolectric.buildActivity(QDReaderActivity.class,
                new Intent().putExtra("BookId", book.bookId).putExtra("ChapterId", 2L)).setup().get();
        final ShadowActivity shadow = Shadows.shadowOf(hand);
        // The started activity is taken only after one is queued for result.
        TestHost.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult reader = shadow.getNextStartedActivityForResult();
        assertEquals("cn.xs8.app.reader.activity.BookReaderActivity", reader.intent.getComponent().getClassName());
        // IntentReadbookInfo reads the book and chapter back out of the intent: bid 2001 and tid
        // 2.
        IntentReadbookInfo info = IntentReadbookInfo.getInfo(reader.intent);
        assertEquals(2001, info.getBid());
        assertEquals(2, info.getTid());
        // Before handing off, the book is in the reader's data centre and its catalogue file
        // exists at PathUtils' path.
        assertNotNull(DataCenterHelper.getBook(hand, "2001"));
        assertTrue(new File(PathUtils.getBookCataloguePath("2001")).exists());

        // the app's reader reads it there
        final BookReaderActivity reading = Robolectric.buildActivity(BookReaderActivity.class, reader.intent).setup().get();
        // Waits for the page view to exist and have a width before reading its current chapter.
        TestHost.waitFor(() -> reading.mReaderPageView != null && reading.mReaderPageView.getWidth() > 0);
        assertEquals(2, reading.mReaderPageView.getCurrentChapter().getChapter_id());

        // the reader closing closes the hand-off, and its caller hears of it
        shadow.receiveResult(reader.intent, Activity.RESULT_OK, null);
        // A RESULT_OK from the reader finishes the hand-off, which passes RESULT_OK on to its
        // caller.
        assertTrue(hand.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
