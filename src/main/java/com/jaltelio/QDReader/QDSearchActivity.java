/*
 * Searches the store through QDListActivity. The text from the query box, or the SearchKey extra
 * at start, is URL-encoded into the key parameter of the search URL and loaded as the list. An
 * empty query only shows a toast.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.widget.QDToast;

import java.net.URLEncoder;

/** Finds the store's books by title or author (extra "SearchKey" searches at once); a result opens its detail. */
public class QDSearchActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_search_title);
        showInput(R.string.qd_search_hint, R.string.qd_search_btn);
        // Cleared so nothing shows as an empty message before the first search.
        emptyText.setText("");
        String key = getIntent().getStringExtra("SearchKey");
        if (key != null) {
            inputEdit.setText(key);
            // Going through onInput gives the extra the same empty check and encoding as typed
            // text.
            onInput(key);
        }
    }

    @Override
    void onInput(String text) {
        if (text.length() == 0) {
            QDToast.Show(this, getString(R.string.qd_search_empty), Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Encoding keeps spaces and '&' from breaking the parameter; for example, "a b" is
            // sent as "a+b".
            load(Urls.getBookStoreSearchUrl("key=" + URLEncoder.encode(text, "UTF-8")));
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
