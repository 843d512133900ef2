/*
 * Shows a screen titled from a string resource whose WebView displays a page bundled in the app's
 * assets.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.xs8.app.R;

public class Xs8_News_GetTicket extends Xs8_News_BaseOtherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setNavTitle(getString(R.string.user_gettickets));
		WebView wv = (WebView) findViewById(R.id.webview);
		wv.loadUrl("file:///android_asset/about.html");
		wv.getSettings().setLoadWithOverviewMode(true);
	}
	
	@Override
	public void onClick(View v) {
		// Adds no handling of its own and passes every click to the base class.
		super.onClick(v);
	}
	
	@Override
	protected int getLayout() {
		return R.layout.xs8_news_more_about;
	}
	

}
