/*
 * Closes the real-name dialog and then the comment composer behind it.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;

class VerifyDialogCancelListener implements DialogInterface.OnClickListener {
    private final SendCommentsActivity activity;

    VerifyDialogCancelListener(SendCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
