package cn.xs8.app.activity.news.ui;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import cn.xs8.app.R;

/** the message dialog of the single-book build: an HTML message and a "more books" button (more_books) */
public class Xs8_News_Single_ShowMessage_Dialog extends Xs8_News_ShowMessage_Dialog {

	public Xs8_News_Single_ShowMessage_Dialog(Activity activity) {
		super(activity);
		setContentView(R.layout.xs8_news_single_show_message_dialog);
	}

	@Override
	public void setMessage(String message) {
		((TextView) findViewById(R.id.xs8_news_dialog_message)).setText(Html.fromHtml(message.replace("\n", "<br>")));
	}
}
