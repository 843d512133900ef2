package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.xs8.app.R;

/**
 * Base of the news build's inner screens: the layout of getLayout() with a nav bar (title and back).
 */
public abstract class Xs8_News_BaseOtherActivity extends Xs8_News_BaseActivity {

	protected abstract int getLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
	}

	@Override
	public void setUpView() {
		regThis(R.id.xs8_news_nav_top_back);
	}

	void setNavTitle(String title) {
		((TextView) findViewById(R.id.xs8_news_nav_top_title)).setText(title);
	}

	void toast(String text) {
		showText(text);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.xs8_news_nav_top_back)
			finish();
	}
}
