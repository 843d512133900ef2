/*
 * Receives the book behind a long-pressed shelf entry.
 */
package com.jaltelio.QDReader.adapter;

import com.jaltelio.QDReader.components.entity.BookItem;

public interface BookItemListener {
    void onBookLongClick(BookItem book);
}
