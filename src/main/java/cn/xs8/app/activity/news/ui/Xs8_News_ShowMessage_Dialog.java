/*
 * Shows a title-less dialog with a title, a message and up to two buttons. A button appears only
 * once its setter gives it text and a listener. Clicks go to a DialogInterface.OnClickListener as
 * AlertDialog's do, but the dialog is not closed for the caller.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.xs8.app.R;

/** a message with a title and up to two buttons */
public class Xs8_News_ShowMessage_Dialog extends Dialog {

	public Xs8_News_ShowMessage_Dialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView.
		setContentView(R.layout.xs8_news_show_message_dialog);
	}

	/**
	 * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than replacing it; a
	 * CharSequence argument would set the window title instead.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.xs8_news_dialog_title)).setText(title);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.xs8_news_dialog_message)).setText(message);
	}

	public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		button(R.id.xs8_news_dialog_ok, text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		button(R.id.xs8_news_dialog_cancel, text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	/**
	 * Sets the text, makes the button visible and forwards taps as (this dialog, which). Calling
	 * it again replaces the earlier listener.
	 */
	private void button(int id, String text, final DialogInterface.OnClickListener listener, final int which) {
		Button button = (Button) findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener leaves a visible button that does nothing; the dialog stays open
				// either way unless the listener dismisses it.
				if (listener != null)
					listener.onClick(Xs8_News_ShowMessage_Dialog.this, which);
			}
		});
	}

	public void showDialog() {
		show();
	}
}
