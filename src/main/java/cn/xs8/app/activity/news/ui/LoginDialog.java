/*
 * Tells a logged-out user to log in first. 登录 opens the login screen through
 * ActivityM.toLoginActivity, and 取消 only closes the dialog.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.xs8.app.activity.news.Iinterface.LoginCallBackListener;
import cn.xs8.app.global.ActivityM;

/** asks a logged-out user to log in first; the login screen on yes */
public class LoginDialog extends AlertDialog {
	public LoginDialog(final Activity activity, int type, LoginCallBackListener listener) {
		super(activity);
		setTitle("温馨提示");
		setMessage("请先登录");
		setButton(BUTTON_POSITIVE, "登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ActivityM.toLoginActivity(activity, null);
			}
		});
		// A null listener lets the button just dismiss; the cast picks the OnClickListener
		// overload of setButton.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
