package com.jaltelio.QDReader.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltelio.QDReader.widget.dialog.InteractionCallback;

/**
 * The ticket dialog of a book (month, recommend, donate). A shell so BaseActivity.openVote builds;
 * the book-detail work (issue 13) fills it.
 */
public class InteractionDialog {
    private final Activity activity;
    private final long qdBookId;
    private AlertDialog dialog;
    private InteractionCallback callback;

    public InteractionDialog(Activity activity, long qdBookId, String tag) {
        this.activity = activity;
        this.qdBookId = qdBookId;
    }

    public void show(String id) {
        dialog = new AlertDialog.Builder(activity).setTitle(id).setMessage(String.valueOf(qdBookId)).show();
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
}
