/*
 * Lists the signed-in user's messages through QDListActivity, each as its title and content.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/** The signed-in user's messages. */
public class XYMessageActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_message_title);
        load(Urls.getMessageListUrl(1, 0));
    }

    @Override
    String rowText(JSONObject item) {
        // A full-width colon joins the two fields, as in "Title：Content".
        return item.optString("Title") + "：" + item.optString("Content");
    }

    /**
     * Empty, so tapping a message does nothing.
     */
    @Override
    void onRowClick(JSONObject item) {
    }
}
