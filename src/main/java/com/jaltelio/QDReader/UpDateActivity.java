/*
 * Lists each book's newest chapter from the update URL through QDListActivity, one row per book.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/** The books' update notices: each book's newest chapter. */
public class UpDateActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_update_title);
        load(Urls.getUpDateListUrl());
    }

    @Override
    String rowText(JSONObject item) {
        // Fills the row format with the book's name and the name of its last chapter.
        return String.format(getString(R.string.qd_update_row), item.optString("BookName"), item.optString("LastChapterName"));
    }
}
