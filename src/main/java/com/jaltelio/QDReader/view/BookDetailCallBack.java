/*
 * Handles the answer to the book detail request for ShowBookView.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** The book's detail: bound into the view. */
class BookDetailCallBack implements QDHttpCallBack {
    private final ShowBookView view;

    BookDetailCallBack(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The refresh indicator stops first on success and on error alike, so a rejected load
        // never leaves it spinning.
        view.setRefreshing(false);
        // optInt gives 0 for a missing Result, so only a non-zero Result or an absent Data keeps
        // the previous detail.
        if (result.optInt("Result") == 0 && result.optJSONObject("Data") != null) {
            view.bookDetail = result.optJSONObject("Data");
            view.bindBookDetail();
            view.activity.onBookDetailLoaded(view.bookDetail);
        }
    }

    @Override
    public void onError(int code, String message) {
        view.setRefreshing(false);
    }
}
