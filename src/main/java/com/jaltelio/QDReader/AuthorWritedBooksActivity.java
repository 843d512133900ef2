/*
 * Lists an author's books by passing the store search URL, filtered by the intent's author id, to
 * the shared list loader; rows keep the default book text and click.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;

/** The books of an author (extra "AuthorId"). */
public class AuthorWritedBooksActivity extends QDListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_author_books_title);
        load(Urls.getBookStoreSearchUrl("authorId=" + getIntent().getStringExtra("AuthorId")));
    }
}
