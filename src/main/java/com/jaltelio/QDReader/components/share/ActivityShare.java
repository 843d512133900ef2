/*
 * Shares through the send intent built by ShareBase, on the activity given to the constructor
 * rather than the host argument. When no app takes the intent, the callback gets the share-failure
 * text.
 */
package com.jaltelio.QDReader.components.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.entity.ShareItem;

/** Sends the item straight to the app that takes it, without the chooser. */
public class ActivityShare extends ShareBase {
    private final Activity activity;

    public ActivityShare(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startShare(Activity host, ShareItem item, ShareCallBack callBack) {
        try {
            activity.startActivity(sendIntent(item));
        } catch (ActivityNotFoundException e) {
            callBack.onFail(activity.getString(R.string.share_fail));
        }
    }
}
