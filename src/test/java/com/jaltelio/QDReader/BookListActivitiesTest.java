/*
 * Tests the recommended book list screens against a StandInServer prepared by Qd2TestHost, with
 * user 1 signed in. One test takes a list through its whole life. CreateRecomBookListActivity
 * makes the list, and the activity it starts for result adds a book with a recommendation.
 * RecomBookListDetailActivity then shows the list and deletes it, and the server's qd2_booklists
 * array is checked after each step. The other test opens the fans of book 1001 and the books of
 * author 2 and checks their rows.
 */
package com.jaltelio.QDReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.TestHost;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StandInServer;

/** The book list screens and the fans and author lists. */
@RunWith(RobolectricTestRunner.class)
public class BookListActivitiesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Qd2TestHost.setUp points the Urls api and h5 hosts at this server's base, reloads the
        // endpoint table and clears DeviceUtil's last click time, so taps from earlier tests are
        // forgotten.
        server = Qd2TestHost.setUp();
        // Puts ticket t1 for user 1 in the server's qd2_tickets and sets that user in
        // QDUserManager, so the screens act as user 1.
        QDTestHost.signIn(server, "1");
    }

    private JSONArray lists() {
        // Synchronizes on the server object while taking the qd2_booklists array out of its data.
        synchronized (server) {
            return server.data.getJSONArray("qd2_booklists");
        }
    }

    private static ListView loaded(Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.qd_list);
        // The adapter is used only after TestHost.waitFor sees it set, so rows are read once the
        // screen has filled them in.
        TestHost.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listIsCreatedShownAndDeleted() throws Exception {
        // made from a book's detail, as BaseActivity.showCreatBooklist(bookId) starts it
        final CreateRecomBookListActivity create = Robolectric.buildActivity(CreateRecomBookListActivity.class,
                new Intent().putExtra("recomBookListType", 0).putExtra("QDBookID", 1003L)).setup().get();
        ((EditText) create.findViewById(R.id.booklist_name_edit)).setText("星空");
        create.findViewById(R.id.booklist_submit_btn).performClick();
        TestHost.waitFor(create::isFinishing);
        // Two lists after creating one means the seed data holds one, so the new list is taken at
        // index 1.
        assertEquals(2, lists().size());
        long id = lists().getJSONObject(1).getLongValue("Id");

        // the book goes in with its recommendation
        ShadowActivity.IntentForResult addBook = Shadows.shadowOf(create).getNextStartedActivityForResult();
        // The add-book screen is built from the very intent the create screen started for result,
        // so it gets whatever extras create passed on.
        final QDRecomBookListEditOrAddBookActivity add = Robolectric.buildActivity(QDRecomBookListEditOrAddBookActivity.class, addBook.intent).setup().get();
        ((EditText) add.findViewById(R.id.qd_list_input)).setText("宇宙浪漫");
        add.findViewById(R.id.qd_list_input_btn).performClick();
        TestHost.waitFor(add::isFinishing);

        RecomBookListDetailActivity detail = Robolectric.buildActivity(RecomBookListDetailActivity.class,
                new Intent().putExtra("RecomBookListId", id)).setup().get();
        ListView books = loaded(detail);
        assertEquals("星空", ((TextView) detail.findViewById(R.id.qd_list_title)).getText().toString());
        // A row is the book name · author, a line break, then the recommendation typed above.
        assertEquals("星河长歌 · 陈默\n宇宙浪漫", books.getAdapter().getItem(0));

        detail.findViewById(R.id.qd_list_action).performClick();
        TestHost.waitFor(detail::isFinishing);
        // Deleting finishes the detail with RESULT_OK and leaves the server with the one seed
        // list.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(detail).getResultCode());
        assertEquals(1, lists().size());
    }

    @Test
    public void fansAndAuthorListsShow() throws Exception {
        ListView fans = loaded(Robolectric.buildActivity(FansListActivity.class, new Intent().putExtra("QDBookId", 1001L)).setup().get());
        // The fan row joins the nickname and the fan value with a full-width space.
        assertEquals("reader　粉丝值 1200", fans.getAdapter().getItem(0));

        // AuthorId goes in as a String, while the book ids above are longs.
        ListView books = loaded(Robolectric.buildActivity(AuthorWritedBooksActivity.class, new Intent().putExtra("AuthorId", "2")).setup().get());
        assertEquals(1, books.getAdapter().getCount());
        assertEquals("江南烟雨 · 苏白", books.getAdapter().getItem(0));
    }
}
