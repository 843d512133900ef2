package com.jaltelio.QDReader;

import com.jaltelio.QDReader.view.dialog.CommentView;

/** Sends the composed text as a chapter comment, a reply or a book comment. */
class ChapterCommentListener implements CommentView.OnSendListener {
    private final SendCommentsActivity activity;

    ChapterCommentListener(SendCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String content) {
        if (activity.chapterId > 0)
            activity.sendChapterComment(content);
        else if (activity.commentId > 0)
            activity.sendReplyComment(content);
        else
            activity.sendBookComment(content);
    }
}
