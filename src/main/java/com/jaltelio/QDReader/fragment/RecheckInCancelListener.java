/*
 * Cancel button of the make-up check-in prompt: it closes the dialog and starts nothing.
 */
package com.jaltelio.QDReader.fragment;

import android.content.DialogInterface;

class RecheckInCancelListener implements DialogInterface.OnClickListener {
    private final BookShelfFragment fragment;

    RecheckInCancelListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
