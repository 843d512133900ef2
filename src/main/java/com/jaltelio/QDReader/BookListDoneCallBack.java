/*
 * Shared by creating and editing a book list, and extended by CreateBookListCallBack, which does
 * its own step first and then defers here. A non-zero Result goes to onError, so refusals and
 * failures share one toast.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.widget.Toast;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

/** A book list change: done closes the screen with RESULT_OK, refused tells the server's message. */
class BookListDoneCallBack implements QDHttpCallBack {
    private final Activity activity;

    BookListDoneCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("Result") != 0) {
            onError(result.optInt("Result"), result.optString("Message"));
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        QDToast.Show(activity, message, Toast.LENGTH_SHORT);
    }
}
