package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.adapter.BookItemListener;
import com.jaltelio.QDReader.components.entity.BookItem;

/** A long press on a shelf book shows its detail. */
class BookShelfItemListener implements BookItemListener {
    private final BookShelfFragment fragment;

    BookShelfItemListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookLongClick(BookItem book) {
        fragment.activity.showBookDetail(book);
    }
}
