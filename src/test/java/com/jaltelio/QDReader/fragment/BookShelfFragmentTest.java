/*
 * Covers BookShelfFragment inside MainGroupActivity on tab 0. It checks that books stored in
 * BookManager show as a list or a grid according to SettingReadXListType, and that a pull refresh
 * syncs the signed-in user's server shelf into the database. It also checks the daily check-in.
 * Each test starts the main activity through QDTestHost and keeps its controller so tearDown can
 * close it; a test that restarts the activity closes the old one itself first.
 */
package com.jaltelio.QDReader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.QDReaderActivity;
import com.jaltelio.QDReader.QDTestHost;
import com.jaltelio.QDReader.adapter.BookGridAdapter;
import com.jaltelio.QDReader.adapter.BookListAdapter;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;
import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BookShelfFragmentTest {
    private StandInServer server;
    private ActivityController<MainGroupActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestHost.setUp();
        // Stores the current time as LastOpenAppTime before any activity starts, as the other
        // main-screen tests here do.
        QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        // Null when a test failed before it started the activity.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private static BookItem book(long qdBookId, String name) {
        BookItem b = new BookItem(qdBookId);
        b.bookName = name;
        b.author = "作者";
        return b;
    }

    /**
     * Walks the children of bookListView to the first FrameLayout and returns that layout's first
     * child as the GridView. The loop has no bound, so such a child must exist.
     */
    private static GridView grid(BookShelfFragment f) {
        for (int i = 0; ; i++)
            if (f.bookListView.getChildAt(i) instanceof android.widget.FrameLayout)
                return (GridView) ((android.view.ViewGroup) f.bookListView.getChildAt(i)).getChildAt(0);
    }

    private static ListAdapter adapterOf(BookShelfFragment f) {
        return grid(f).getAdapter();
    }

    /**
     * SwipeRefreshLayout keeps its listener in a private field, so reflection is used to reach it.
     * setRefreshing(true) comes first, as a real pull would set it, so the wait below can see the
     * fragment clear it when the refresh ends.
     */
    private static void pull(BookShelfFragment f) throws Exception {
        Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        f.bookListView.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) l.get(f.bookListView)).onRefresh();
        QDTestHost.waitFor(() -> !f.bookListView.isRefreshing());
    }

    @Test
    public void shelfListsTheDatabaseBooksAsListOrGridAndATapOpensTheReader() throws Exception {
        for (int i = 1; i <= 4; i++)
            BookManager.getInstance().addBook(book(3000 + i, "书" + i));
        controller = QDTestHost.startMain(0);
        BookShelfFragment f = QDTestHost.shelf(controller.get());
        assertTrue(adapterOf(f) instanceof BookListAdapter);
        assertEquals(4, adapterOf(f).getCount());
        // List mode is a one-column grid with one book per adapter row.
        assertEquals(1, grid(f).getNumColumns());
        controller.pause().stop().destroy();

        // Value 1 selects grid mode, which takes effect when the activity is rebuilt just below.
        QDConfig.getInstance().SetSetting("SettingReadXListType", "1");
        controller = QDTestHost.startMain(0);
        f = QDTestHost.shelf(controller.get());
        assertTrue(adapterOf(f) instanceof BookGridAdapter);
        // Four books at three per row give 2 adapter rows (3 + 1), so the first row's view holds 3
        // children.
        assertEquals(2, adapterOf(f).getCount());
        android.view.ViewGroup row = (android.view.ViewGroup) adapterOf(f).getView(0, null, grid(f));
        assertEquals(3, row.getChildCount());
        // Tapping the first cell opens the reader for the first book from getBooks; the book is
        // matched by its local bookId.
        row.getChildAt(0).performClick();
        android.content.Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(QDReaderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BookManager.getInstance().getBooks().get(0).bookId, next.getLongExtra("BookId", -1));
    }

    @Test
    public void pullSyncsTheServerShelfAndTheListStaysFreshAfterLeavingTheGrid() throws Exception {
        QDTestHost.signIn(server, "1");
        QDConfig.getInstance().SetSetting("SettingReadXListType", "1");
        controller = QDTestHost.startMain(0);
        BookShelfFragment f = QDTestHost.shelf(controller.get());
        // The local shelf starts empty, so only the pull below can fill it.
        assertEquals(0, BookManager.getInstance().getBooks().size());

        f.rootView.findViewById(R.id.bookshelf_top_more).performClick();
        // Item 0 of the more menu switches back to list mode and saves "0" for the setting.
        new MoreMenuItemClickListener(f).onItemClick(0);
        assertEquals("0", QDConfig.getInstance().GetSetting("SettingReadXListType", ""));
        assertTrue(adapterOf(f) instanceof BookListAdapter);

        // After leaving the grid, the pull must update the list adapter now showing. User 1's
        // server shelf holds 2 books.
        pull(f);
        assertEquals(2, BookManager.getInstance().getBooks().size());
        assertEquals(2, adapterOf(f).getCount());
    }

    @Test
    public void checkInOncePerDay() throws Exception {
        QDTestHost.signIn(server, "1");
        controller = QDTestHost.startMain(0);
        BookShelfFragment f = QDTestHost.shelf(controller.get());
        // The server's coin balance before check-in, the baseline for the final check.
        int coin = QDTestHost.user(server, "1").getIntValue("coin");
        f.checkLayout.performClick();
        // The layout is not clickable while the request runs, so clickable again means the reply
        // has been handled.
        QDTestHost.waitFor(() -> f.checkLayout.isClickable());
        assertEquals("签到成功，获得10点", ShadowToast.getTextOfLatestToast());
        f.checkLayout.performClick();
        // A second tap on the same day is refused. The final check shows the coins rose by 10 only
        // once.
        QDTestHost.waitFor(() -> f.checkLayout.isClickable() && "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(coin + 10, QDTestHost.user(server, "1").getIntValue("coin"));
    }
}
