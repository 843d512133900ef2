/*
 * Feeds the shelf view its book list. The constructor delivers the local books at once, and a
 * refresh request runs refresh() on a pool thread. refresh() may first pull the server shelf into
 * BookManager, then posts the full list and the outcome to the main thread. The state field allows
 * only one refresh in flight, and release() stops any further delivery.
 */
package com.jaltelio.QDReader.presenter;

import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.contract.BookShelfDataListener;
import com.jaltelio.QDReader.contract.BookShelfRefreshCallback;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the shelf from the database; a refresh first takes the signed-in user's books from the
 * server's shelf (BookCase/Refresh) into it.
 */
public class BookShelfPresenter implements BookShelfRefreshCallback {
    private BookShelfDataListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set to STATE_REFRESH as soon as a refresh is queued, and back to STATE_IDLE only when
     * setState(STATE_IDLE, ...) is called; until then further refresh requests are ignored.
     */
    private int state = STATE_IDLE;

    public BookShelfPresenter(BookShelfDataListener listener) {
        this.listener = listener;
        // Registration comes before the first delivery, so the listener already holds the callback
        // when onBooksLoaded runs.
        listener.setShelfCallback(this);
        listener.onBooksLoaded(BookManager.getInstance().getBooks());
    }

    @Override
    public void setState(int newState, int result) {
        // Values other than the two states are ignored, and result is never read.
        if (newState == STATE_REFRESH && state != STATE_REFRESH) {
            state = STATE_REFRESH;
            QDThreadPool.getInstance(0).submit(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        } else if (newState == STATE_IDLE) {
            state = STATE_IDLE;
        }
    }

    private void refresh() {
        boolean ok = true;
        // When signed out, no request is made and the refresh counts as a success with the local
        // books.
        if (QDUserManager.getInstance().isLoggedIn()) {
            try {
                JSONObject r = new JSONObject(QDHttp.fetch(Urls.getSyncBookShelfUrl(), null));
                // A missing Result reads as -1; anything but 0, or no Data array, marks the
                // refresh as failed.
                JSONArray list = r.optInt("Result", -1) == 0 ? r.optJSONArray("Data") : null;
                ok = list != null;
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject b = list.getJSONObject(i);
                    // Missing fields become 0 or empty strings; books added before an exception
                    // stay in BookManager.
                    BookItem item = new BookItem(b.optLong("BookId"));
                    item.bookName = b.optString("BookName");
                    item.author = b.optString("Author");
                    item.categoryName = b.optString("CategoryName");
                    item.description = b.optString("Description");
                    BookManager.getInstance().addBook(item);
                }
            } catch (Exception e) {
                QDLog.exception(e);
                ok = false;
            }
        }
        final ArrayList<BookItem> books = BookManager.getInstance().getBooks();
        final boolean success = ok;
        main.post(new Runnable() {
            @Override
            public void run() {
                // release() may have run between the post and this run, in which case the result
                // is dropped.
                if (listener == null)
                    return;
                listener.onBooksUpdated(books);
                if (success)
                    listener.onRefreshFinished(false);
                else
                    listener.onRefreshFailed(true);
            }
        });
    }

    @Override
    public void release() {
        listener = null;
    }
}
