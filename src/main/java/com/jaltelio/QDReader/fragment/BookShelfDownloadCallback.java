/*
 * Reacts to a finished book download by redrawing only that book's entry on the shelf fragment,
 * looked up by its id.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.components.book.QDBookDownloadCallback;

class BookShelfDownloadCallback extends QDBookDownloadCallback {
    private final BookShelfFragment fragment;

    BookShelfDownloadCallback(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onDownloaded(long bookId) {
        fragment.updateBookById(bookId);
    }
}
