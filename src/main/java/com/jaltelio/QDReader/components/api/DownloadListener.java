/*
 * Callback for a change in a book's download state.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.components.entity.BookItem;

public interface DownloadListener {
    void onDownloadStateChanged(BookItem book);
}
