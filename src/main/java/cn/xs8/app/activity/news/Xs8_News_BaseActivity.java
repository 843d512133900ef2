package cn.xs8.app.activity.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.xs8.app.R;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.utils.DialogUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the news build's screens: setUpView runs once the layout is set; the bottom tab bar,
 * dialogs, server tasks and the way to the reader.
 */
public abstract class Xs8_News_BaseActivity extends Activity implements View.OnClickListener {

	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		regThis(R.id.nav_top_back);
		setUpView();
	}

	/** looks up the layout's views; runs right after setContentView */
	public abstract void setUpView();

	/** the nav bar's back closes the screen */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nav_top_back)
			finish();
	}

	/** the common set-up of a tab screen, after its tab bar */
	void xs8_news_init() {
	}

	/** marks the tab of this screen (MainTabActivity's tab ids) in the bottom bar; the others open their screens */
	void setUpTable(int tabId) {
		ViewGroup bar = (ViewGroup) findViewById(R.id.xs8_news_table);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View tab = bar.getChildAt(i);
			final int id = Integer.parseInt((String) tab.getTag());
			tab.setSelected(id == tabId);
			tab.setOnClickListener(id == tabId ? null : new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent().setClassName(Xs8_News_BaseActivity.this, MainTabActivity.getTab(id));
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			});
		}
	}

	public void regThis(int id) {
		View view = findViewById(id);
		if (view != null)
			view.setOnClickListener(this);
	}

	void showText(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	boolean isLogined() {
		return GeneralUtil.isLogin(this);
	}

	public boolean checkNetwork() {
		if (Network.IsHaveInternet(this))
			return true;
		showText(getString(R.string.toast_please_opennet));
		return false;
	}

	public HttpInterfaceTask getTask() {
		return new HttpInterfaceTask(this);
	}

	/** opens the reader at the book, at the given chapter or (null or "") where the reader left it */
	protected void intentToReader(String bid, String chapterId) {
		Intent intent = new Intent();
		intent.setClassName(this, "cn.xs8.app.reader.activity.BookReaderActivity");
		new IntentReadbookInfo(Integer.valueOf(bid), TextUtils.isEmpty(chapterId) ? Integer.MAX_VALUE : Integer.valueOf(chapterId)).writeToIntent(intent);
		startActivity(intent);
	}

	public void showDialog(Activity activity, String title, String msg, String pos, DialogInterface.OnClickListener posListener) {
		DialogUtil.showDialog(activity, title, msg, pos, posListener, null, null, true);
	}

	public void showDialog(Activity activity, String title, String msg, String pos, DialogInterface.OnClickListener posListener, String neg,
			DialogInterface.OnClickListener negListener, boolean cancelable) {
		DialogUtil.showDialog(activity, title, msg, pos, posListener, neg, negListener, cancelable);
	}
}
