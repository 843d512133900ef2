/*
 * Base receiver for the app's book-download broadcast: subclasses get the BookId extra through
 * onDownloaded, or -1 when it is absent. The registered flag makes a repeated register or
 * unregister call do nothing. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
 */
package com.jaltelio.QDReader.components.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Receives the book download broadcasts ("BookId" extra) while registered. */
public abstract class QDBookDownloadCallback extends BroadcastReceiver {
    public static final String ACTION_DOWNLOAD = "com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD";
    private boolean registered;

    protected abstract void onDownloaded(long bookId);

    @Override
    public void onReceive(Context context, Intent intent) {
        onDownloaded(intent.getLongExtra("BookId", -1));
    }

    public void register(Context context) {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(ACTION_DOWNLOAD), Context.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
