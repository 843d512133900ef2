/*
 * Keeps the shelf fragment's scrollOffset equal to the list's latest vertical scroll position,
 * overwritten on every scroll event.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

class BookShelfScrollListener implements QDRefreshRecyclerView.OnQDScrollListener {
    private final BookShelfFragment fragment;

    BookShelfScrollListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(int firstVisibleItem, int scrollY) {
        fragment.scrollOffset = scrollY;
    }
}
