/*
 * Asks whether a new avatar should come from the gallery (positive button) or the camera (negative
 * button), and passes the choice to an IHeadImageListener.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xs8.app.listener.IHeadImageListener;

/** picks where a new avatar comes from: the gallery or the camera */
public class HeadImageDialog extends AlertDialog {
	private IHeadImageListener listener;

	public HeadImageDialog(Activity activity) {
		super(activity);
		setTitle("更换头像");
		setButton(BUTTON_POSITIVE, "从相册选择", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The listener is set after construction and may be absent; then a tap just closes
				// the dialog, as AlertDialog buttons do.
				if (listener != null)
					listener.onfromNative();
			}
		});
		setButton(BUTTON_NEGATIVE, "拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onfromPhto();
			}
		});
	}

	public void setPhotoListener(IHeadImageListener listener) {
		this.listener = listener;
	}
}
