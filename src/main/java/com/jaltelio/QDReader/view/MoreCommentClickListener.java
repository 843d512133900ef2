/*
 * When tapped, opens the web page of comments for the book id held by the detail view's activity.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

/** All the book's comments: its comment pages. */
class MoreCommentClickListener implements View.OnClickListener {
    private final ShowBookView view;

    MoreCommentClickListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.activity.goToH5ShuPingInteraction(view.activity.bookId);
    }
}
