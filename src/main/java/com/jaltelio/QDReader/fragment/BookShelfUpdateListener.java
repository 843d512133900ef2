/*
 * Redraws one shelf entry whenever a book update is reported for its id, through the same fragment
 * method the download callbacks use.
 */
package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.components.book.BookUpdateListener;

class BookShelfUpdateListener implements BookUpdateListener {
    private final BookShelfFragment fragment;

    BookShelfUpdateListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookUpdated(long bookId) {
        fragment.updateBookById(bookId);
    }
}
