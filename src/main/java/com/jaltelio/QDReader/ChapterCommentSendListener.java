/*
 * Inherits all of BookCommentSendListener's handling unchanged and adds only its own constructor.
 */
package com.jaltelio.QDReader;

class ChapterCommentSendListener extends BookCommentSendListener {
    ChapterCommentSendListener(SendCommentsActivity activity) {
        super(activity);
    }
}
