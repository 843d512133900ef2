package com.jaltelio.QDReader;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.entity.ShareItem;
import com.jaltelio.QDReader.components.share.ActivityShare;
import com.jaltelio.QDReader.components.share.DefaultShare;
import com.jaltelio.QDReader.components.share.ShareBase;
import com.jaltelio.QDReader.components.share.SystemShare;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.ShareHelper;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import java.io.File;

public class ShareActivity extends BaseActivity {
    ShareItem shareItem;
    ShareBase shareBase;
    private boolean deleteImageAfterShare = false;
    /**
     * Built during field initialisation, so it exists before onCreate and holds this activity.
     */
    ShareBase.ShareCallBack shareCallback = new ShareCallbackListener(this);
    /**
     * Starts true, is cleared by every onRestart, and is set again by onNewIntent.
     */
    private boolean awaitingResult = true;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        deleteImageAfterShare = intent.getBooleanExtra("delImageAfterShare", false);
        shareItem = (ShareItem) intent.getSerializableExtra("ShareItem");

        // Called before the null check, so ShareHelper receives the item even when the extra is
        // missing.
        ShareHelper.getInstance().onShare(shareItem);

        // Without an item, the screen shows share_fail and finishes before any content view is
        // set.
        if (shareItem == null) {
            finishWithMessage(getString(R.string.share_fail));
            return;
        }

        CircleProgressBar progressBar = new CircleProgressBar(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(progressBar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setContentView(layout);

        if (shareBase == null) {
            shareBase = createShareBase(shareItem.ShareTarget);
        }

        shareBase.startShare(this, shareItem, shareCallback);
    }

    private ShareBase createShareBase(int type) {
        ShareBase shareBase = null;
        // Example: targets 1 and 2 give SystemShare, 3 and 4 give ActivityShare, and every other
        // value, including 5 and 7, gives DefaultShare.
        switch (type) {

            case 1:
            case 2:
                shareBase = new SystemShare();
                break;

            case 3:
            case 4:
                shareBase = new ActivityShare(this);
                break;

            default:
                shareBase = new DefaultShare();
                break;
        }
        return shareBase;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        QDLog.d("----------ShareActivity--------onRestart");
        // targets 5 and 7 stay open on the first restart to wait for their result
        if ((shareItem.ShareTarget != 5 && shareItem.ShareTarget != 7) || !awaitingResult) {
            finish();
        }

        awaitingResult = false;
    }

    void onShareSuccess() {
        finishWithMessage(getString(R.string.share_success));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reset so that the restart following this intent does not at once finish a target 5 or 7
        // share.
        awaitingResult = true;
        if (intent.hasExtra("ShareType") && "WX".equalsIgnoreCase(intent.getStringExtra("ShareType"))) {
            // Result defaults to -2 when absent, and only 0 counts as success. Any other code
            // finishes with Message, which shows no toast if it is null or empty.
            int retCode = intent.getIntExtra("Result", -2);
            String msg = intent.getStringExtra("Message");
            if (retCode == 0) {
                onShareSuccess();
            } else {
                finishWithMessage(msg);
            }
        }
    }

    void finishWithMessage(String message) {
        if (message != null && message.length() > 0) {
            QDLog.e("ShareActivity doFinish message:" + message);
            QDToast.Show(this, message, Toast.LENGTH_LONG);
        }
        if (shareItem != null && deleteImageAfterShare) {
            String filePath = null;
            if (null != shareItem.ImageUrl
                    && shareItem.ImageUrl.length() > "sdcard://".length()) {

                filePath = shareItem.ImageUrl
                        .substring("sdcard://".length());
            }
            // A null path leaves deleteLocalFile with nothing to do.
            deleteLocalFile(filePath);
        }
        // Runs whether or not an image was deleted.
        finish();
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean getTranslucentStatus() {
        return false;
    }

    public void setShareItem(ShareItem shareItem) {
    }

    private void deleteLocalFile(String filePath) {
        if (filePath != null) {
            try {
                File file = new File(filePath);
                // Any exception from the check or the delete is caught, so finishing still goes
                // ahead.
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
        }
    }

}
