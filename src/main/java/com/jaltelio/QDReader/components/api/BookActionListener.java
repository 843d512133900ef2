/*
 * Callback a shelf cell fires on a tap, with the tapped book.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.BookItem;

public interface BookActionListener {
    void onReadBook(BookItem book);
}
