/*
 * Handles the server's answer to a sent comment. A non-zero Result is routed into onError with the
 * server's Message, so a refusal and a transport failure end in the same toast.
 */
package com.jaltelio.QDReader;

import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

/** A sent comment: toast, RESULT_OK and close; a refused one: the server's message, stay open. */
class BookCommentSendListener implements QDHttpCallBack {
    private final SendCommentsActivity activity;

    BookCommentSendListener(SendCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // Result 0 is success; for example, Result 3 with a Message shows that message and returns
        // before any result is set.
        if (result.optInt("Result") != 0) {
            onError(result.optInt("Result"), result.optString("Message"));
            return;
        }
        QDToast.Show(activity, activity.getString(R.string.comment_sent), Toast.LENGTH_SHORT);
        activity.setResult(SendCommentsActivity.RESULT_OK);
        activity.commentView.cancel();
    }

    @Override
    public void onError(int code, String message) {
        QDToast.Show(activity, message, Toast.LENGTH_SHORT);
    }
}
