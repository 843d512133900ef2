/*
 * Passes a share result to ShareActivity: success goes to onShareSuccess, and failure goes to
 * finishWithMessage with its message.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.share.ShareBase;

class ShareCallbackListener implements ShareBase.ShareCallBack {
    private final ShareActivity activity;

    ShareCallbackListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.onShareSuccess();
    }

    @Override
    public void onFail(String message) {
        // The activity ends here and shows the failure's message.
        activity.finishWithMessage(message);
    }
}
