package com.jaltelio.QDReader.view;

import android.support.v4.widget.SwipeRefreshLayout;

/** A pull loads the detail, the tickets and the comments again. */
class ShowBookRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ShowBookView view;

    ShowBookRefreshListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.loadBookDetail();
        view.loadTicketInfo();
        view.loadCommentList(true);
    }
}
