/*
 * Cover page for one book id: the cover image loads at once from its URL, and then, if the device
 * is online, the book-info task fills in the title, author and intro. Read and add both store the
 * book on the local shelf first. For a logged-in user they also send a favourite-add whose reply
 * nothing listens to. finish is overridden so that a cover opened from the splash leads on to the
 * main tab screen.
 */
package cn.xs8.app.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.utils.GeneralUtil;

/**
 * A book's cover page (extra "bid"): its info from the server, read it or add it to the shelf.
 * Opened from the splash ad (extra "SplashActivity" "1"), leaving it goes on to the main screen.
 */
public class Xs8_News_Corver extends Xs8_News_BaseOtherActivity implements HttpInterfaceListener {
	private String bid;
	private Book book;

	@Override
	protected int getLayout() {
		return R.layout.xs8_news_corver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bid = getIntent().getStringExtra("bid");
		setNavTitle("书籍详情");
		regThis(R.id.xs8_news_corver_read);
		regThis(R.id.xs8_news_corver_add);
		// Needs only the bid, so it runs before the network check and regardless of it.
		imageLoader.displayImage(AppConfig.getCoverUrl(bid), (ImageView) findViewById(R.id.xs8_news_corver_cover), GlobalValues.options);
		if (checkNetwork())
			new HttpInterfaceTask(this, this).execute(HttpInterface.TASK_BOOK_INFO_STRING, bid);
	}

	@Override
	public void onResult(BeanParent bean) {
		if (bean.isErr()) {
			showText(bean.getErr_code() == -1 ? "网络连接超时，请重试" : bean.getErr_msg());
			return;
		}
		// Kept for addToShelf; until the reply arrives it is null, and the book is stored without
		// title or author.
		book = (Book) bean;
		((TextView) findViewById(R.id.xs8_news_corver_title)).setText(book.getTitle());
		((TextView) findViewById(R.id.xs8_news_corver_author)).setText("作者：" + book.getAuthor());
		((TextView) findViewById(R.id.xs8_news_corver_intro)).setText(book.getIntro());
	}

	private void addToShelf() {
		DataCenterHelper.addBookInner(this, bid, book == null ? null : book.getTitle(), book == null ? null : book.getAuthor());
		if (isLogined())
			new HttpInterfaceTask(this).execute(HttpInterface.TASK_USER_FAVORITE_ADD_STRING, GeneralUtil.getUid(this), bid);
	}

	@Override
	public void onClick(View v) {
		// Lets the base close the screen on the nav back button.
		super.onClick(v);
		if (v.getId() == R.id.xs8_news_corver_read) {
			addToShelf();
			intentToReader(bid, null);
		} else if (v.getId() == R.id.xs8_news_corver_add) {
			addToShelf();
			showText("已加入书架");
		}
	}

	@Override
	public void finish() {
		// Both the back key and the nav back button end up here, so either one starts the main
		// screen when the extra is "1".
		if ("1".equals(getIntent().getStringExtra("SplashActivity")))
			startActivity(new Intent(this, MainTabActivity.class));
		super.finish();
	}
}
