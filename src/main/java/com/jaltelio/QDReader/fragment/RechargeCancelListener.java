/*
 * Cancel button of the recharge prompt: it only closes the dialog, and nothing else changes.
 */
package com.jaltelio.QDReader.fragment;

import android.content.DialogInterface;

class RechargeCancelListener implements DialogInterface.OnClickListener {
    private final BookShelfFragment fragment;

    RechargeCancelListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
