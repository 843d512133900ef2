package com.jaltelio.QDReader.view;

import android.view.View;

/** Write a book comment: the composer when signed in, else the sign-in. */
class SubmitCommentClickListener implements View.OnClickListener {
    final ShowBookView view;

    SubmitCommentClickListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.activity.isLogin())
            view.activity.showSendCommentsActivity(view.activity.bookId, 0, 0, 0, null);
        else
            view.activity.Login();
    }
}
