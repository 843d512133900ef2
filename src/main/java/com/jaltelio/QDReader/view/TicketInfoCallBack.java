/*
 * Passes the Data object of a successful ticket reply, one whose Result is 0, to the book detail
 * view. Failed replies and errors leave the view unchanged.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONObject;

/** The book's ticket and fan counts. */
class TicketInfoCallBack implements QDHttpCallBack {
    private final ShowBookView view;

    TicketInfoCallBack(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // If Data is absent, optJSONObject yields null and bindTicketInfo receives that null.
        if (result.optInt("Result") == 0)
            view.bindTicketInfo(result.optJSONObject("Data"));
    }

    @Override
    public void onError(int code, String message) {
    }
}
