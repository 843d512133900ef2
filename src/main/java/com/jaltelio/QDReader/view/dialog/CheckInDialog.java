/*
 * Static helpers that build and show AlertDialogs. The full show sets cancelability, title,
 * message and two buttons. showDialog and the shorter show forward to it, the shorter one with
 * cancelable set to true. The last show adds a one-line text field, sends its trimmed text as the
 * new nickname, and then either reloads the user centre or toasts the error.
 */
package com.jaltelio.QDReader.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.components.api.UserInfoApi;
import com.jaltelio.QDReader.components.api.UserInfoCallback;
import com.jaltelio.QDReader.view.UserCenterView;
import com.jaltelio.QDReader.widget.QDToast;

import org.json.JSONObject;

/** The app's confirm dialogs (check-in, logout) and the nickname editor. */
public class CheckInDialog {
    /**
     * Returns the dialog already shown, so callers can dismiss it later. A null listener makes its
     * button simply close the dialog.
     */
    public static AlertDialog show(Context context, boolean cancelable, String title, int titleColor, String message,
                                   String ok, DialogInterface.OnClickListener okListener,
                                   String cancel, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(ok, okListener).setNegativeButton(cancel, cancelListener).show();
    }

    public static AlertDialog showDialog(Context context, boolean cancelable, String title, int titleColor, String message,
                                         String ok, DialogInterface.OnClickListener okListener,
                                         String cancel, DialogInterface.OnClickListener cancelListener) {
        return show(context, cancelable, title, titleColor, message, ok, okListener, cancel, cancelListener);
    }

    /**
     * The argument order differs from the full form: both button texts come before both listeners.
     */
    public static AlertDialog show(Context context, String title, String message, String ok, String cancel,
                                   DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Always cancelable, and the title colour is passed as 0.
        return show(context, true, title, 0, message, ok, okListener, cancel, cancelListener);
    }

    /** edits the nickname (once), then reloads the user centre */
    public static AlertDialog show(final BaseActivity activity, final UserCenterView view) {
        final EditText edit = new EditText(activity);
        // A single-line field keeps Enter from adding line breaks to the nickname.
        edit.setSingleLine();
        return new AlertDialog.Builder(activity).setTitle("修改昵称").setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text goes to the server as it is; an empty field is not
                        // checked here.
                        UserInfoApi.modifyNickName(activity, edit.getText().toString().trim(), new UserInfoCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                // Reloads the user centre so that the new nickname shows.
                                view.loadData(false);
                            }

                            @Override
                            public void onError(int code, String message) {
                                // Shows the server's message in a toast. The dialog is already
                                // closed, because the positive button dismisses it.
                                QDToast.Show(activity, message, false);
                            }
                        });
                    }
                }).setNegativeButton("取消", null).show();
    }
}
