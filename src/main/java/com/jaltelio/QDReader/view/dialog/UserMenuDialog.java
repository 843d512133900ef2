/*
 * Builds, once in the constructor, an item list dialog whose rows call back into the user-center
 * view: row 0 calls openCamera, row 1 calls openImageScan, and any other row calls
 * showModifyNickName. show only displays the dialog that already exists, so one instance can be
 * shown again.
 */
package com.jaltelio.QDReader.view.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.view.UserCenterView;

/** The avatar menu: take a photo, pick an image, change the nickname. */
public class UserMenuDialog {
    private final AlertDialog dialog;

    public UserMenuDialog(BaseActivity activity, final UserCenterView view) {
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择", "修改昵称"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0)
                            view.openCamera();
                        else if (which == 1)
                            view.openImageScan();
                        else
                            view.showModifyNickName();
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
