package com.jaltelio.QDReader.webview.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.QDSearchActivity;

import cn.xs8.app.R;

/** The tab's title bar: search opens the search screen, the menu button reloads the page. */
class ButtonClickListener implements View.OnClickListener {
    private final QDWebViewFragment fragment;

    ButtonClickListener(QDWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bookstore_search_btn)
            fragment.activity.startActivity(new Intent(fragment.activity, QDSearchActivity.class));
        else if (v.getId() == R.id.bookstore_menu_btn)
            fragment.refresh();
    }
}
