package com.jaltelio.QDReader.view;

/** The "write one" of the empty comment area. */
class WriteCommentClickListener extends SubmitCommentClickListener {
    WriteCommentClickListener(ShowBookView view) {
        super(view);
    }
}
