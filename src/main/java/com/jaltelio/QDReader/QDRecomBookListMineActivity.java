/*
 * Shows the signed-in user's own book lists on the shared list screen of
 * QDRecomBookListSquareActivity. It swaps in its own list source, an action to create a new list,
 * and a row click that opens the list's detail. The lists load again whenever a screen started
 * from here returns.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

import org.json.JSONObject;

/** The signed-in user's book lists, and making a new one. */
public class QDRecomBookListMineActivity extends QDRecomBookListSquareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_booklist_mine_title);
        showAction(R.string.qd_booklist_create);
    }

    @Override
    void load(String url) {
        // The url passed in is ignored, so the square URL from the superclass onCreate also ends
        // up loading the user's lists.
        super.load(Urls.getRecomMineCreatedBookListUrl(1));
    }

    @Override
    void onAction() {
        showCreatBooklist();
    }

    @Override
    void onRowClick(JSONObject item) {
        showBooklistDetail(item.optLong("Id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing null is enough because this load override never reads its argument.
        load(null);
    }
}
