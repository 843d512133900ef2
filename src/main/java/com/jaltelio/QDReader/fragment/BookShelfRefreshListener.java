/*
 * Turns the swipe-to-refresh gesture into a refresh request on the shelf's refresh callback.
 */
package com.jaltelio.QDReader.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.contract.BookShelfRefreshCallback;

/** A pull on the shelf asks its presenter for a refresh. */
class BookShelfRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BookShelfFragment fragment;

    BookShelfRefreshListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The callback is null until one has been set on the fragment; a pull before then is
        // dropped.
        if (fragment.shelfCallback != null)
            fragment.shelfCallback.setState(BookShelfRefreshCallback.STATE_REFRESH, 0);
    }
}
