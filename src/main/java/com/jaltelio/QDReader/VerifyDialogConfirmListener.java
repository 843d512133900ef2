package com.jaltelio.QDReader;

import android.content.DialogInterface;

import com.jaltelio.QDReader.components.api.Urls;

/** Opens the safety centre, where the real-name check is done, and closes the composer. */
class VerifyDialogConfirmListener implements DialogInterface.OnClickListener {
    private final SendCommentsActivity activity;

    VerifyDialogConfirmListener(SendCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openInternalUrl(Urls.getSafeCenterUrl());
        activity.finish();
    }
}
