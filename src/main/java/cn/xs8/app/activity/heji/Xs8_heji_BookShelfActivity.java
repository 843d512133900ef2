/*
 * Shows a fixed set of books, with ids and names from Tools, as a three-column grid, and opens the
 * chosen one for reading; a button starts UpdateService. Tapping a book checks a comma-separated
 * list of already loaded ids. An unloaded book first fetches all its chapters through
 * HttpInterfaceTask, whose listener then opens the reader; a loaded book opens directly. Blank
 * grid cells added as row padding are skipped using the adapter's real count.
 */
package cn.xs8.app.activity.heji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import app.comment.R;

import cn.xs8.app.activity.news.Xs8_News_BaseActivity;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Xs8_heji_BookShelfActivity extends Xs8_News_BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private GridLayoutAdapter gridLayoutAdapter;
	private Button btnDownloadApp;// 下载本应用主程序
	private List<Book> listData = null;

	String[] bookIds = Tools.getHejiBookIds();
	String[] bookNames = Tools.getHejiBookNames();
	List<String> listBookId = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which initView calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		addListBookId();

		initView();
	}

	private void addListBookId() {

		for (int i = 0; i < bookIds.length; i++) {
			listBookId.add(bookIds[i]);
		}
	}

	@Override
	public void setUpView() {

	}

	private void initView() {
		setContentView(R.layout.activity_bookshlef_heji);

		btnDownloadApp = (Button) findViewById(R.id.activity_main_btn_download);
		// A view holds only one click listener, so the anonymous listener set next replaces this
		// one and clicks go to gotoDownloadMainApp.
		btnDownloadApp.setOnClickListener(this);

		btnDownloadApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoDownloadMainApp();
			}
		});

		gridView = (GridView) findViewById(R.id.activity_main_gv);
		gridView.setOnItemClickListener(this);

		addListData();
		gridLayoutAdapter = new GridLayoutAdapter(this, listData);
		gridView.setAdapter(gridLayoutAdapter);

		
	}

	private void addListData() {

		if (listData == null) {

			listData = new ArrayList<Book>();
		} else {
			listData.clear();
		}

		// bookIds and bookNames are read as parallel arrays, so bookNames needs at least as many
		// entries as bookIds. Each id is also passed to DataCenterHelper.addBook.
		for (int i = 0; i < bookIds.length; i++) {

			Book book = new Book();

			String bid = bookIds[i];

			book.setTitle(bookNames[i]);
			book.setBid(bid);

			DataCenterHelper.addBook(this, bid);

			listData.add(book);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		if (parent.getAdapter() instanceof GridLayoutAdapter) {

			int realCount = ((GridLayoutAdapter) parent.getAdapter()).getRealCount();

			// Positions at or past the real count are blank padding cells and do nothing. Example:
			// with 7 books there are 9 cells, and taps on positions 7 and 8 return here.
			if (position >= realCount) {
				return;
			}
		}

		gridLayoutAdapter.refresh();

		gotoReadBook(position);

	}

	/**
	 * 下载程序主程序
	 */
	private void gotoDownloadMainApp() {

		try {
			Intent updateIntent = new Intent(this, UpdateService.class);
			// UpdateService resolves this string resource to name the downloaded file.
			updateIntent.putExtra("titleId", R.string.app_name);
			startService(updateIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected HttpInterfaceListener mGetBookAllInfoListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent result) {
			Book item = (Book) result;
			// Code -1 or the timeout code shows a timeout toast, and -2 shows a missing-SD-card
			// toast; other error codes show nothing.
			if (item.isErr()) {
				int code = item.getErr_code();
				if (code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast("连接超时");
				}
				if (code == -2) {
					ToastUtil.showToast("sd卡不存在");
				}
			} else {
				// On success the reader opens with the id and read text from the fetched result,
				// not from the grid's entry.
				intentToReader(item.getBid(), item.getmReadText());
			}
		}
	};

	/**
	 * gotoReadBook:进入阅读文字书籍页面 <br/>
	 * 如果该书籍的所有章节尚未加载，先提示并加载所有章节，然后打开阅读页面
	 */
	private void gotoReadBook(int position) {

		Book book = listData.get(position);
		String bookId = book.getBid();
		String chapterId = book.getmReadText();

		if (isNotLoaded(bookId)) {
			// 加载书籍的所有章节
			new HttpInterfaceTask(this, mGetBookAllInfoListener).setMessage("请稍后,正在加载书籍的所有章节。").execute(HttpInterface.TASK_BOOK_ALL_INFO_STRING, bookId);
		} else {
			// 打开阅读页面
			intentToReader(bookId, chapterId);
		}

	}

	private boolean isNotLoaded(String bookId) {
		String bids = GeneralUtil.getLoadedBids(getApplicationContext());
		// Matches whole entries of the comma-separated list, so with "12,345" the id "34" counts
		// as not loaded. A null or empty list means no book is loaded.
		return bids == null || bids.equals("") || !Arrays.asList(bids.split(",")).contains(bookId);
	}

}
