/*
 * Shows one book list. The extra's id builds the detail URL. rowsOf takes the list's name as the
 * title and its Books array as the rows, and each row shows its recommendation under the base row
 * text. Only the list's owner gets the action button, which deletes the list.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.user.QDUserManager;

import org.json.JSONArray;
import org.json.JSONObject;

/** A book list (extra "RecomBookListId"): its books with their recommendations; its owner may delete it. */
public class RecomBookListDetailActivity extends QDListActivity {
    /**
     * 0 when the extra is missing.
     */
    private long booklistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        booklistId = getIntent().getLongExtra("RecomBookListId", 0);
        load(Urls.getRecomBookListDetailUrl(booklistId));
    }

    @Override
    JSONArray rowsOf(JSONObject result) {
        JSONObject list = result.optJSONObject("Data");
        // rowsOf handles the loaded result, so the title is set only once the detail has arrived.
        titleText.setText(list.optString("Name"));
        // OwnerId is read as text, so the user id is turned into a string to compare.
        if (list.optString("OwnerId").equals(String.valueOf(QDUserManager.getInstance().getUserId())))
            showAction(R.string.qd_booklist_delete);
        return list.optJSONArray("Books");
    }

    @Override
    String rowText(JSONObject item) {
        return super.rowText(item) + "\n" + item.optString("RecomWord");
    }

    @Override
    void onAction() {
        RecomBookListApi.delete(this, booklistId, new BookListDoneCallBack(this));
    }
}
