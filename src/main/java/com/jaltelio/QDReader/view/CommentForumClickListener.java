/*
 * Opens the reply screen for the tapped comment, addressed to its author by id and name;
 * signed-out users are sent to log in instead.
 */
package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookComment;

/** A tap on a comment's reply count: reply to it. */
class CommentForumClickListener extends CommentItemClickListener {

    CommentForumClickListener(ShowBookView view, BookComment comment) {
        super(view, comment);
    }

    @Override
    public void onClick(View v) {
        if (view.activity.isLogin())
            view.activity.showSendCommentsActivity(view.activity.bookId, 0, comment.id, comment.userId, comment.userName);
        else
            view.activity.Login();
    }
}
