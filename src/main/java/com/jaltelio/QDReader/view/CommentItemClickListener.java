/*
 * Base tap handler for one comment row; its package-visible view and comment fields let the
 * chapter, reply and like listeners override onClick while sharing both fields.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookComment;

/** A tap on a comment opens it. */
class CommentItemClickListener implements View.OnClickListener {
    final ShowBookView view;
    final BookComment comment;

    CommentItemClickListener(ShowBookView view, BookComment comment) {
        this.view = view;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        view.activity.openComment(comment);
    }
}
