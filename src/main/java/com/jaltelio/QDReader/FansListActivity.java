/*
 * Loads page 1 of a book's fans into the shared list screen and formats each row from NickName and
 * FansValue through a string resource. A tapped row does nothing, which replaces the default book
 * opening.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/** The fans of a book (extra "QDBookId") by their fan value. */
public class FansListActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_fans_title);
        load(Urls.getFansListUrl(1, getIntent().getLongExtra("QDBookId", 0)));
    }

    @Override
    String rowText(JSONObject item) {
        return String.format(getString(R.string.qd_fans_row), item.optString("NickName"), item.optLong("FansValue"));
    }

    @Override
    void onRowClick(JSONObject item) {
    }
}
