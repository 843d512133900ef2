/*
 * Builds a plain-text share message, about the given book or about the app when the book is null.
 * It passes the message to Android's share chooser and then closes.
 */
package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import cn.xs8.app.R;
import cn.xs8.app.content.Book;
import cn.xs8.app.global.AppConfig;

/** shares a book, or the app when book is null, through the system's share sheet */
public class ShareDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final Book book;

	public ShareDialog(Activity activity, Book book) {
		super(activity);
		this.activity = activity;
		this.book = book;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xs8_news_share_dialog);
		findViewById(R.id.xs8_news_share_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With a book the text quotes its title in 《》; without one it names AppConfig.APP_NAME.
		String text = book == null ? "我在用" + AppConfig.APP_NAME + "看小说，快来一起看吧" : "我正在读《" + book.getTitle() + "》，推荐给你";
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// createChooser makes the app picker appear each time, even if the user has set a default.
		activity.startActivity(Intent.createChooser(send, "分享到"));
		// The dialog is dismissed right after the share activity is started.
		dismiss();
	}
}
