package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks before a quick login, which makes a new account with a generated password.
 */
public class CodeDialog {
	private final AlertDialog.Builder builder;

	public CodeDialog(Activity activity) {
		builder = new AlertDialog.Builder(activity).setTitle("快速登录").setMessage("将为您自动注册一个账号并登录，密码会在登录后显示。");
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		builder.setPositiveButton(text, listener);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
	}

	public void showDialog() {
		builder.show();
	}
}
