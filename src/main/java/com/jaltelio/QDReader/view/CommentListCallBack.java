/*
 * Handles the reply to a comment-list request for the book detail view. Either outcome clears the
 * view's loading flag, so another load can start. Only a reply whose Result is 0 and that carries
 * a Data object updates the count and list, then asks the view to redraw.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** The book's comments: the count and the first ones shown. */
class CommentListCallBack implements QDHttpCallBack {
    private final ShowBookView view;

    CommentListCallBack(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject result) {
        view.loadingComments = false;
        JSONObject data = result.optJSONObject("Data");
        if (result.optInt("Result") != 0 || data == null)
            return;
        view.commentCount = data.optLong("Count");
        view.parseCommentList(data.optJSONArray("Comments"));
        view.refreshComments();
    }

    @Override
    public void onError(int code, String message) {
        view.loadingComments = false;
    }
}
