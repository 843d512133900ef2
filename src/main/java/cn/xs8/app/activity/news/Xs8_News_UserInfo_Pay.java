package cn.xs8.app.activity.news;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The pay screen as far as the reader needs it (it is started when coins are short, and its
 * broadcast reloads the chapter); the pay screen itself is the news part's.
 */
public class Xs8_News_UserInfo_Pay extends Activity {
	public static String BROADCAST_PAY_ID = "cn.xs8.app.PAY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("充值");
		setContentView(text);
	}
}
