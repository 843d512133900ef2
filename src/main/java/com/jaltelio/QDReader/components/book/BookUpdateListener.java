/*
 * Callback naming the shelf id of a book that changed.
 */
package com.jaltelio.QDReader.components.book;

public interface BookUpdateListener {
    void onBookUpdated(long bookId);
}
