/*
 * Builds and shows an alert dialog with a title, a message, a positive button and an optional
 * negative one.
 */
package cn.xs8.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {
	/** a message dialog; the negative button only when neg is given */
	public static void showDialog(Activity activity, String title, String msg, String pos, DialogInterface.OnClickListener posListener,
			String neg, DialogInterface.OnClickListener negListener, boolean cancelable) {
		// A finishing activity gets no dialog; the call returns silently.
		if (activity.isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton(pos, posListener);
		// A null neg leaves the dialog with one button.
		if (neg != null)
			builder.setNegativeButton(neg, negListener);
		builder.show();
	}
}
