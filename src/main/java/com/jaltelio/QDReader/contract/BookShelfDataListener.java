/*
 * Lets the presenter push the shelf's loaded or updated books, hand over its refresh callback, and
 * report whether a refresh finished or failed, each with an error flag.
 */
package com.jaltelio.QDReader.contract;

import com.jaltelio.QDReader.components.entity.BookItem;

import java.util.ArrayList;

/** The shelf screen as its presenter sees it. */
public interface BookShelfDataListener {
    void onBooksLoaded(ArrayList<BookItem> books);

    void onBooksUpdated(ArrayList<BookItem> books);

    void setShelfCallback(BookShelfRefreshCallback callback);

    void onRefreshFinished(boolean withError);

    void onRefreshFailed(boolean withError);
}
