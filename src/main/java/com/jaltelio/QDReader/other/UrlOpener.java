/*
 * Maps an app link's path to an action on the activity, and open() chooses between the activity's
 * own URL handling and this mapping. Actions that need a BaseActivity do nothing on other
 * activities; maintab and exit work on any activity.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.core.log.QDLog;

/**
 * Opens the app's own links, ybreader://app/<action>?...: showbook (bookId), read (bookId: a
 * shelf book opens in the reader, another one its detail),
 * openlogin, openurl (url), maintab (index), exit.
 */
public class UrlOpener {
    public static void openScheme(Activity activity, Uri uri) {
        openSchemeWithTag(activity, uri, null);
    }

    public static void openSchemeWithTag(Activity activity, Uri uri, String tag) {
        // Every slash is removed and the case lowered, so "/ShowBook" gives "showbook"; a null
        // path gives "", which matches no action.
        String action = uri.getPath() == null ? "" : uri.getPath().replace("/", "").toLowerCase();
        QDLog.d("UrlOpener", uri + " " + tag);
        BaseActivity base = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        // A missing or non-numeric bookId gives -1, which both book actions reject because they
        // need a positive id.
        long bookId = parse(uri.getQueryParameter("bookId"));
        if ("showbook".equals(action) && base != null && bookId > 0) {
            base.openBookDetail(bookId);
        } else if ("read".equals(action) && base != null && bookId > 0) {
            // A shelf book is looked up by its QD id, and the reader is given the shelf entry's
            // own bookId.
            BookItem book = BookManager.getInstance().getBookByQDBookId(bookId);
            if (book != null)
                base.openReadingActivity(new Intent().putExtra("BookId", book.bookId));
            else
                base.openBookDetail(bookId);
        } else if ("openlogin".equals(action) && base != null) {
            base.Login();
        } else if ("openurl".equals(action) && base != null) {
            base.openInternalUrl(uri.getQueryParameter("url"));
        } else if ("maintab".equals(action)) {
            // A missing index opens the main screen with MainScreen set to -1.
            activity.startActivity(new Intent(activity, MainGroupActivity.class)
                    .putExtra("MainScreen", (int) parse(uri.getQueryParameter("index"))));
        } else if ("exit".equals(action)) {
            activity.finish();
        }
    }

    private static long parse(String s) {
        try {
            // Null and unparsable text both give -1; for example "12a" gives -1.
            return s == null ? -1 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** an app link, or any other address in the browser */
    public static void open(Activity activity, Uri uri) {
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).openUrl(uri.toString());
        else
            openScheme(activity, uri);
    }
}
