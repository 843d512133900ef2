/*
 * Shows every reader's book lists through QDListActivity. onCreate starts the load, rowText turns
 * each JSON item into a name and book count, and a row click opens that list's detail from the
 * square. Subclasses reuse the screen by overriding load and the row hooks.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONArray;
import org.json.JSONObject;

/** All readers' book lists; a list opens its detail. */
public class QDRecomBookListSquareActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_booklist_square_title);
        // A subclass that overrides load gets this call and picks its own URL.
        load(Urls.getSquareRecommendListUrl(1, 0));
    }

    @Override
    String rowText(JSONObject item) {
        JSONArray books = item.optJSONArray("Books");
        // A list without a Books array counts as 0 books; one with three entries shows 3.
        return String.format(getString(R.string.qd_booklist_row), item.optString("Name"), books == null ? 0 : books.length());
    }

    @Override
    void onRowClick(JSONObject item) {
        showBooklistDetailFromSquare(item.optLong("Id"));
    }
}
