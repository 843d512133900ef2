/*
 * Base for share channels: each channel implements startShare and reports through ShareCallBack.
 * sendIntent builds the plain send intent that ActivityShare starts.
 */
package com.jaltelio.QDReader.components.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.components.entity.ShareItem;

import java.io.File;

public abstract class ShareBase {

    public interface ShareCallBack {
        void onSuccess();

        void onFail(String message);
    }

    public abstract void startShare(Activity activity, ShareItem item, ShareCallBack callBack);

    /** Android's send intent for the item: its local image (target 2 and 4), else its text and link */
    static Intent sendIntent(ShareItem item) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if ((item.ShareTarget == 2 || item.ShareTarget == 4) && item.ImageUrl != null && item.ImageUrl.startsWith("sdcard://")) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(item.ImageUrl.substring("sdcard://".length()))));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, item.Title);
            // Description and link are joined by a space. A null part is left out, so when both
            // are null the text is empty.
            intent.putExtra(Intent.EXTRA_TEXT, (item.Description == null ? "" : item.Description + " ") + (item.Url == null ? "" : item.Url));
        }
        return intent;
    }
}
