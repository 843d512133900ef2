package cn.xs8.app.reader.ui;

import android.content.Context;
import android.widget.Toast;

import cn.xs8.app.Xs8_Application;

public class ToastUtil {
	public static void showToast(String text) {
		showToast(Xs8_Application.getInstance(), text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
