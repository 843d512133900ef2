/*
 * On a read request, puts the book's bookId in a new Intent under "BookId" and passes it to the
 * fragment's activity through openReadingActivity.
 */
package com.jaltelio.QDReader.fragment;

import android.content.Intent;

import com.jaltelio.QDReader.components.api.BookActionListener;
import com.jaltelio.QDReader.components.entity.BookItem;

/** A tap on a shelf book opens it in the reader. */
class BookShelfActionListener implements BookActionListener {
    private final BookShelfFragment fragment;

    BookShelfActionListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReadBook(BookItem book) {
        // The intent names no target; openReadingActivity receives only the extra.
        Intent intent = new Intent();
        intent.putExtra("BookId", book.bookId);
        fragment.activity.openReadingActivity(intent);
    }
}
