/*
 * Lists interaction kinds for one book and posts the chosen kind to the server. A tapped row first
 * checks sign-in: a signed-out user is sent to the login screen and nothing is posted. Otherwise
 * the row index picks both the name kept in type and the endpoint, and the form carries only the
 * book id. The HTTP answer comes back to this object, which toasts the outcome and, on success,
 * passes the stored type to the callback. type holds only the latest pick, so a success reports
 * whatever it holds when the answer arrives.
 */
package com.jaltelio.QDReader.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.QDReader.widget.dialog.InteractionCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The ticket dialog of a book: a month ticket, a recommend ticket or a donation, sent for the
 * signed-in user (others are sent to the sign-in); the callback hears of each one sent.
 */
public class InteractionDialog implements DialogInterface.OnClickListener, QDHttpCallBack {
    /**
     * TYPES[which] throws for a row index of 3 or more, so the interaction_kinds array and this
     * list must keep the same length and order, and the url choice at the click must match.
     */
    private static final String[] TYPES = {"yuepiao", "tuijianpiao", "dashang"};
    private final Activity activity;
    private final long qdBookId;
    private AlertDialog dialog;
    private InteractionCallback callback;
    private String type;

    public InteractionDialog(Activity activity, long qdBookId, String tag) {
        this.activity = activity;
        this.qdBookId = qdBookId;
    }

    public void show(String id) {
        // A new AlertDialog is built on each show, and dialog keeps only the latest one for
        // isShowing and destroy; tapping a setItems row also dismisses it.
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.interaction_title)
                .setItems(R.array.interaction_kinds, this).show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (!QDUserManager.getInstance().isLoggedIn()) {
            ((BaseActivity) activity).Login();
            // The check runs after a row is tapped, so the list is already closed when login
            // opens.
            return;
        }
        type = TYPES[which];
        // Row 0 and row 1 have their own endpoints, and every other index gets the third one, in
        // the same order as TYPES.
        String url = which == 0 ? Urls.getInteractionVoteMonthTicketUrl()
                : which == 1 ? Urls.getInteractionVoteTuijianTicketUrl() : Urls.getInteractionVoteDaShangUrl();
        Map<String, String> form = new HashMap<>();
        form.put("bookId", String.valueOf(qdBookId));
        // The server's reply arrives at onSuccess, and a failed request at onError, both on this
        // object.
        new QDHttp().post(activity, url, form, this);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optInt gives 0 when Result is missing, so a reply without that key counts as success;
        // any other value is a refusal.
        if (result.optInt("Result") != 0) {
            // Server refusals go through onError, so they toast the server's Message just as
            // transport failures toast theirs.
            onError(result.optInt("Result"), result.optString("Message"));
            return;
        }
        QDToast.Show(activity, activity.getString(R.string.interaction_done), Toast.LENGTH_SHORT);
        if (callback != null)
            callback.onInteractionDone(type);
    }

    @Override
    public void onError(int code, String message) {
        // Only the message is shown; the code is not used.
        QDToast.Show(activity, message, Toast.LENGTH_SHORT);
    }
}
