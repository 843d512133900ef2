/*
 * Hands the user's book lists and their count to ShowBookView.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in user's own book lists, to add the book to. */
class BookListCallBack implements QDHttpCallBack {
    private final ShowBookView view;

    BookListCallBack(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A missing Result counts as 0; a non-zero Result or an absent Data gives null with a
        // count of 0, the same as an error.
        JSONArray lists = result.optInt("Result") == 0 ? result.optJSONArray("Data") : null;
        view.setCreatedBookLists(lists, lists == null ? 0 : lists.length());
    }

    @Override
    public void onError(int code, String message) {
        view.setCreatedBookLists(null, 0);
    }
}
