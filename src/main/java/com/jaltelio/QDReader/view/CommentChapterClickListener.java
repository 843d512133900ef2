package com.jaltelio.QDReader.view;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookComment;

/** A tap on a comment's chapter reads that chapter. */
class CommentChapterClickListener extends CommentItemClickListener {

    CommentChapterClickListener(ShowBookView view, BookComment comment) {
        super(view, comment);
    }

    @Override
    public void onClick(View v) {
        view.activity.read(comment.chapterId);
    }
}
