package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

/** Books for a reader who has run out of books: the store's ranking. */
public class ShuHuangListActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_shuhuang_title);
        load(Urls.getRankingBooksShuHuangUrl(1));
    }
}
