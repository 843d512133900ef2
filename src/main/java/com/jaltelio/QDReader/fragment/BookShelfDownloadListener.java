/*
 * Bridges download state changes to the shelf: every change reported for a book redraws just that
 * book, found by its bookId field.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.components.api.DownloadListener;
import com.jaltelio.QDReader.components.entity.BookItem;

class BookShelfDownloadListener implements DownloadListener {
    private final BookShelfFragment fragment;

    BookShelfDownloadListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStateChanged(BookItem book) {
        fragment.updateBookById(book.bookId);
    }
}
