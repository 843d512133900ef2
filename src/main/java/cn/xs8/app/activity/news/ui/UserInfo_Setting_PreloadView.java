package cn.xs8.app.activity.news.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.xs8.app.R;

/** the menu row with a toggle (xs8_news_userinfo_preloadview_btn) in place of the note's arrow */
public class UserInfo_Setting_PreloadView extends UserInfo_Setting_View {
	public UserInfo_Setting_PreloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	int layout() {
		return R.layout.xs8_news_setting_preload_view;
	}
}
