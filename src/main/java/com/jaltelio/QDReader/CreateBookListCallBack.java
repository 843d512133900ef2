/*
 * On Result 0, reads the new list's Id from Data and either adds the pending book to it or opens
 * the list. Then the parent handler sets RESULT_OK and finishes, or shows the message.
 */
package com.jaltelio.QDReader;

import org.json.JSONObject;

/** A new book list: the book goes into it, or the list is shown. */
class CreateBookListCallBack extends BookListDoneCallBack {
    private final CreateRecomBookListActivity activity;

    CreateBookListCallBack(CreateRecomBookListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject list = result.optJSONObject("Data");
        if (result.optInt("Result") == 0 && activity.bookId > 0)
            activity.showBooklistAddBookFromShowBookActivity(activity.bookId, list.optLong("Id"), true);
        else if (result.optInt("Result") == 0)
            activity.showBooklistDetail(list.optLong("Id"), true, false);
        super.onSuccess(result);
    }
}
