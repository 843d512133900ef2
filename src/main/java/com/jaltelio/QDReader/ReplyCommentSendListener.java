/*
 * Behaves exactly like BookCommentSendListener for the given composer and adds nothing.
 */
package com.jaltelio.QDReader;

class ReplyCommentSendListener extends BookCommentSendListener {
    ReplyCommentSendListener(SendCommentsActivity activity) {
        super(activity);
    }
}
