/*
 * Inflates a menu row into itself and offers setters for its title, note text, icon and red dot.
 * Subclasses swap the row layout by overriding layout().
 */
package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.xs8.app.R;

/** a row of the member centre's menu: icon, title, a note on the right and a red point */
public class UserInfo_Setting_View extends LinearLayout {
	public UserInfo_Setting_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// layout() runs from the constructor, before a subclass's fields are set, so an override
		// must return a constant.
		LayoutInflater.from(context).inflate(layout(), this, true);
	}

	/**
	 * Any replacement layout must keep the ids the setters look up, or they throw
	 * NullPointerException.
	 */
	int layout() {
		return R.layout.xs8_news_setting_view;
	}

	public void setTextTitle(String title) {
		((TextView) findViewById(R.id.xs8_news_setting_title)).setText(title);
	}

	public void setTextAccount(String account) {
		((TextView) findViewById(R.id.xs8_news_setting_account)).setText(account);
	}

	public void setIcon(int res) {
		((ImageView) findViewById(R.id.xs8_news_setting_icon)).setImageResource(res);
	}

	public void setRedPointVisiable(boolean visible) {
		// GONE frees the dot's space, where INVISIBLE would still reserve it.
		findViewById(R.id.xs8_news_setting_redpoint).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
