/*
 * Builds a small form for each kind of report and posts it through one shared send(), which
 * answers the user with a toast on success and on error.
 */
package com.jaltelio.QDReader.util;

import android.app.Activity;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

import java.util.HashMap;

/** Reports a book list or a chapter to the server. */
public class ReportHelper {
    private final Activity activity;

    public ReportHelper(Activity activity) {
        this.activity = activity;
    }

    public void reportBookList(long bookListId) {
        HashMap<String, String> form = new HashMap<>();
        // Ids travel as decimal strings in the form; for example 42 becomes "42".
        form.put("booklistId", String.valueOf(bookListId));
        send(Urls.getBookListReportUrl(), form);
    }

    public void reportChapter(String qdBookId, int chapterId) {
        HashMap<String, String> form = new HashMap<>();
        form.put("bookId", qdBookId);
        form.put("chapterId", String.valueOf(chapterId));
        send(Urls.getChapterReportUrl(), form);
    }

    private void send(String url, HashMap<String, String> form) {
        new QDHttp().post(activity, url, form, new QDHttpCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                // The server's Message is shown whatever Result says, so a refused report is shown
                // the same way as an accepted one.
                QDToast.Show(activity, result.optString("Message"), false);
            }

            @Override
            public void onError(int code, String message) {
                // Network and server errors show their message text.
                QDToast.Show(activity, message, false);
            }
        });
    }
}
