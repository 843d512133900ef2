/*
 * Opens Android's chooser over the send intent that ShareBase builds from the item, titled with
 * the share_to string; the callback goes unused here.
 */
package com.jaltelio.QDReader.components.share;

import android.app.Activity;
import android.content.Intent;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.entity.ShareItem;

/** Hands the item on to Android's share chooser. */
public class SystemShare extends ShareBase {
    @Override
    public void startShare(Activity activity, ShareItem item, ShareCallBack callBack) {
        activity.startActivity(Intent.createChooser(sendIntent(item), activity.getString(R.string.share_to)));
    }
}
