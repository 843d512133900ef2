/*
 * Common base for the app's screens: onCreate sets the layout that getLayout() returns, prepares
 * the shared image loader and cache options, and makes the nav bar's back button act like the
 * hardware back key. Subclasses get clicks through onClick, which is empty here. They also get
 * helpers for the title, the nav buttons, dialogs, toasts, login state, and opening the reader or
 * web shop by class name.
 */
package cn.xs8.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's screens: the layout from getLayout(), the nav bar, dialogs and navigation.
 */
public abstract class Xs8_BaseActivity extends Activity implements View.OnClickListener {

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	protected abstract int getLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the lookups below; otherwise findViewById returns null and
		// the back button is never wired.
		setContentView(getLayout());
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		View back = findViewById(R.id.nav_top_back);
		if (back != null)
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// as the back key: the screen's own onKeyDown first, else back
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					// Both halves are needed: the platform's default back handling acts on key-up,
					// so without it a screen that does not override onKeyDown would ignore the
					// button.
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
			});
	}

	@Override
	public void onClick(View v) {
	}

	void setNavTitle(String title) {
		TextView view = (TextView) findViewById(R.id.nav_title);
		if (view != null)
			view.setText(title);
	}

	void showTopNavBack(boolean show) {
		View view = findViewById(R.id.nav_top_back);
		if (view != null)
			view.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void showTopNavRef(boolean show) {
		View view = findViewById(R.id.refresh);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
			// The refresh button reports to this screen's onClick, so a subclass that shows it
			// must handle its id there.
			view.setOnClickListener(this);
		}
	}

	void showDialog(Context context, String title, String msg, String posText, DialogInterface.OnClickListener pos,
			String negText, DialogInterface.OnClickListener neg, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(posText, pos).setCancelable(cancelable);
		// A null negText gives a one-button dialog, and neg is then unused.
		if (negText != null)
			builder.setNegativeButton(negText, neg);
		builder.show();
	}

	void showText(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	boolean isLogined() {
		return GeneralUtil.getUid(this) != null;
	}

	void intentToReader(String bid, String tid) {
		Intent intent = new Intent();
		intent.setClassName(this, "cn.xs8.app.reader.activity.BookReaderActivity");
		// Both ids must be decimal integer strings, because Integer.valueOf throws
		// NumberFormatException on null or anything else.
		new IntentReadbookInfo(Integer.valueOf(bid), Integer.valueOf(tid)).writeToIntent(intent);
		startActivity(intent);
	}

	void intentToWeb(String url) {
		Intent intent = new Intent();
		intent.setClassName(this, "cn.xs8.app.activity.Xs8_BookShopActivity");
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
