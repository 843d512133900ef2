/*
 * Drives a home screen that shows one book bundled in the app's assets, checks the server for a
 * newer app version, and routes taps to the reader, web shop, bookshelf, payment or login screens.
 * onCreate reads two preference flags before super.onCreate and then calls initFaceBook.
 * initFaceBook fills the book card from a JSON asset and, when online and isFirstIn is false,
 * starts the version request. getSysVersionListener and the new-version tap both post message 0 to
 * mHandler, which stores force and url and opens the update dialog whose buttons read those
 * fields. The back key opens an exit dialog that stops the download service and kills the process.
 */
package cn.xs8.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.LastReaderInfo;
import cn.xs8.app.content.MainListCategroy;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.ui.adapter.MainListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 
 * @Description 针对安智优化的主界面
 */
public class SingleAnzhi_MainActivity extends Xs8_BaseActivity {
	ListView mList;
	RelativeLayout mLayoutContent;
	ArrayList<MainListCategroy> mListData;
	ArrayList<Book> books;
	Book book;
	MainListAdapter mListAdapter;
	View mListNav;// listview上部实物的父控件
	View mListNavFloat;// listview第一行悬浮的父控件
	View mListViewHeader;
	int[] mListNavPosition = new int[2];
	int[] mListNavFloatPosition = new int[2];
	boolean isFloat = false;

	LastReaderInfo mLastReaderInfo01, mLastReaderInfo02, mLastReaderInfo03;
	/**
	 * The array takes the values the three fields hold when the instance is initialised, which are
	 * null; assigning the fields later leaves its entries unchanged.
	 */
	LastReaderInfo[] mLastReaderInfos = { mLastReaderInfo01,
			mLastReaderInfo02, mLastReaderInfo03 };
	GlobeSet mSet;
	boolean isFirstUseMain = false;

	/**
	 * 软件更新路径
	 */
	private String url;
	/**
	 * 强制更新标志 1为有效
	 */
	private int force;

	/**
	 * Set only by getSysVersionListener when the server reports a newer version; onClick reads its
	 * force flag and link again when the new-version view is tapped.
	 */
	AppVersion versionContent;// 服务器上版本内容
	/**
	 * 版本检测网络请求成功后返回的版本号
	 */
	private String version;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// 隐藏titile
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSet = GlobeSet.getInstance(this);

		isFirstUseMain = mSet.isMainFirstUse();
		// isFirstIn is the inverse of isThreeDay, and while it is true initFaceBook sends no
		// version request.
		isFirstIn = !mSet.isThreeDay();

		super.onCreate(savedInstanceState);
		// Must run after isFirstIn is assigned above, because initFaceBook reads it to decide
		// whether to ask the server for the version.
		initFaceBook();

	}

	/**
	 * 当用户选择更新应用程序时
	 */
	DialogInterface.OnClickListener softwareUpdateListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// url is the link that mHandler stored from msg.obj, so ACTION_VIEW lets the system
			// choose an app to open the update link.
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	};

	/**
	 * 当选择退出应用程序
	 */
	DialogInterface.OnClickListener exitSoftwareUpdateListener = new DialogInterface.OnClickListener() {
		// Ending the process is the only way out offered when a forced update is declined.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 结束应用程序
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	/**
	 * Message 0 carries the force flag in arg1 and the update link in obj; both are copied into
	 * fields before the dialog opens, because the button listeners read them later.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				force = msg.arg1;
				// 获得更新的url
				url = (String) msg.obj;
				// A force value of 0 gives a dialog whose cancel button has no listener; any other
				// value replaces it with an exit button that kills the process.
				if (force == 0) {// 不强制更新
					showDialog(SingleAnzhi_MainActivity.this, "软件更新", AppConfig.APP_NAME
							+ "有新的更新，是否更新？", "更新", softwareUpdateListener,
							getString(R.string.cancel), null, true);
				} else {
					// 强制更新
					showDialog(SingleAnzhi_MainActivity.this, "软件更新", AppConfig.APP_NAME
							+ "有新的更新，该版本将停止使用", "更新", softwareUpdateListener,
							"退出", exitSoftwareUpdateListener, true);
				}
				break;
			}
		}
	};

	/**
	 * 获取图书数据
	 */
	void initFaceBook() {

		setNavTitle("我在读...");
		TextView title = (TextView) findViewById(R.id.inner_book_title);
		TextView author = (TextView) findViewById(R.id.inner_book_author);
		TextView book_info = (TextView) findViewById(R.id.inner_book_info);
		TextView book_updata_time = (TextView) findViewById(R.id.inner_book_updatatime);
		ImageView cover = (ImageView) findViewById(R.id.inner_book_cover);

		findViewById(R.id.user_to_alipay).setOnClickListener(this);
		findViewById(R.id.inner_to_reader).setOnClickListener(this);

		// 向服务器发送请求获取该版本信息
		if (Network.IsHaveInternet(getApplicationContext()))
			// 第一次安装则不向服务器发请求
			if (!isFirstIn) {
				// The response is delivered to getSysVersionListener, which decides whether to
				// prompt.
				new HttpInterfaceTask(this, getSysVersionListener, false)
						.execute(HttpInterface.TASK_SYS_VERSION_STRING);
			}
		// try-with-resources closes the asset stream even when parsing or a view update fails.
		try (InputStream input = getResources().getAssets().open(
					"inner_book" + File.separator + "free_bookinfo.txt")) {
			// available() is used as the size of the whole asset, so the buffer is meant to hold
			// the file in one read.
			byte[] b = new byte[input.available()];
			input.read(b);
			String content = new String(b, "utf-8");
			book = FastJsonHelper.getObject(content, Book.class);
			title.setText(book.getTitle());
			author.setText("作者:" + book.getAuthor());
			book_info.setText(book.getIntro());
			if (book.getPubtime() != null && !book.getPubtime().equals("")) {
				long time = Long.valueOf(book.getPubtime());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				// pubtime holds seconds, while SimpleDateFormat expects milliseconds; for example
				// 86400 becomes 86400000 ms.
				String date = formatter.format(time * 1000);
				book_updata_time.setText("更新：" + date);
			} else {
				book_updata_time.setText("");
			}
			String iconUrl = AppConfig.getCoverUrl(book.getBid());
			imageLoader.displayImage(iconUrl, cover, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.main_lastreader_item01_content) {
			if (mLastReaderInfo01.isReader()) {
				// 调转到阅读界面
				intentToReader(mLastReaderInfo01.getBid(),
						mLastReaderInfo01.getTid());
			} else {
				// Without reading progress, Integer.MAX_VALUE is passed as the tid string in place
				// of a saved tid.
				intentToReader(mLastReaderInfo01.getBid(),
						String.valueOf(Integer.MAX_VALUE));
			}
			return;
		} else if (id == R.id.main_lastreader_item02_content) {
			if (mLastReaderInfo02.isReader()) {
				// 调转到阅读界面
				intentToReader(mLastReaderInfo02.getBid(),
						mLastReaderInfo02.getTid());
			} else {
				intentToReader(mLastReaderInfo02.getBid(),
						String.valueOf(Integer.MAX_VALUE));
			}
			return;
		} else if (id == R.id.main_lastreader_item03_content) {
			if (mLastReaderInfo03.isReader()) {
				// 调转到阅读界面
				intentToReader(mLastReaderInfo03.getBid(),
						mLastReaderInfo03.getTid());
			} else {
				intentToReader(mLastReaderInfo03.getBid(),
						String.valueOf(Integer.MAX_VALUE));
			}
			return;
		} else if (id == R.id.main_list_nav_tuijian
				|| id == R.id.main_list_nav_tuijian_float) {
			// Each section starts after the list headers and the rows of the sections before it.
			int select = mList.getHeaderViewsCount();
			scrollerToPosition(select);
		} else if (id == R.id.main_list_nav_bangdan
				|| id == R.id.main_list_nav_bangdan_float) {
			int select = mList.getHeaderViewsCount()
					+ mListData.get(0).mList.size();
			scrollerToPosition(select);
		} else if (id == R.id.main_list_nav_categroy
				|| id == R.id.main_list_nav_categroy_float) {
			// Example: with 2 headers, 5 rows in section 0 and 4 in section 1, the category
			// section starts at 2 + 5 + 4 = 11.
			int select = mList.getHeaderViewsCount()
					+ mListData.get(0).mList.size()
					+ mListData.get(1).mList.size();
			scrollerToPosition(select);
		} else if (id == R.id.main_btn_selfshop_toshop) {
			// 调转到wap书城
			intentToWeb(AppConfig.getBookShopIndex());
		} else if (id == R.id.main_btn_selfshop_toself) {
			// 调转到书架
			ActivityM.toBookShelf(SingleAnzhi_MainActivity.this);
			ActivityAnimation.defaultAnimation(this);
		} else if (id == R.id.inner_has_new_version) {
			// Hides the prompt and replays message 0 from the saved versionContent, so the same
			// dialog reappears.
			findViewById(R.id.inner_has_new_version).setVisibility(View.GONE);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = versionContent.getForce();
			msg.obj = versionContent.getLink();
			mHandler.sendMessage(msg);
		} else if (id == R.id.inner_to_reader) {
			// The book record is added only when none is stored for this bid, which keeps one
			// entry per book.
			Book stored = DataCenterHelper.getBook(getBaseContext(), book.getBid());
			if (stored == null) {
				DataCenterHelper.addBookInner(getBaseContext(), book.getBid(),
						book.getTitle(), book.getAuthor());
			}
			// Opens the bundled book with the same Integer.MAX_VALUE tid used for last-read items
			// that have no progress.
			intentToReader(book.getBid(), Integer.toString(Integer.MAX_VALUE));
		} else if (id == R.id.user_to_alipay) {
			// Payment needs a logged-in user; otherwise a hint is shown and the login screen
			// opens.
			if (isLogined()) {
				Intent intent = new Intent(SingleAnzhi_MainActivity.this,
						Xs8_AlipayActivity.class);
				startActivity(intent);
				ActivityAnimation
						.animation_SlideInRight((SingleAnzhi_MainActivity.this));
			} else {
				showText("请登录后重试");
				ActivityM.toLoginActivity(SingleAnzhi_MainActivity.this,
						"bottom");
				ActivityAnimation.defaultAnimation(this);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 滑向指定位置
	 * 
	 * @param pos
	 */
	private void scrollerToPosition(int pos) {
		// The floating bar is shown first so its height can be used as the offset that keeps the
		// selected row below it.
		mListNavFloat.setVisibility(View.VISIBLE);
		// The offset is the bar height minus what PpUtils.dip2px returns for 2dp; for example, a
		// 120 px bar and a result of 4 give 116 px.
		mList.setSelectionFromTop(pos, mListNavFloat.getHeight() - PpUtils.dip2px(getBaseContext(), 2.0F));
	}

	@Override
	protected int getLayout() {
		return R.layout.comment_single_face_anzhi;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// The back key opens a confirm dialog that cannot be cancelled by touch and returns true
		// to consume the event; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 退出时的提示信息
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.app_exist))
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int id) {
									// The download service is stopped by class name before the
									// process is killed, so it does not outlive the app.
									Intent intent = new Intent().setClassName(getPackageName(),
											HttpDownloadM.SERVICE_ACTION_ID);
									stopService(intent);
									// 结束整个程序
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							})
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(final DialogInterface dialog,
										final int id) {
									dialog.cancel();
								}
							});
			builder.setTitle("退出");
			final AlertDialog alert = builder.create();
			alert.show();
			returnValue = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			ActivityAnimation.defaultAnimation(this);
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	/**
	 * 获取最新版本号
	 */
	boolean isFirstIn = false;
	/**
	 * The two versions are compared as floats: a local 1.2 against a server "1.3" prompts, while
	 * "1.10" parses as 1.1 and does not.
	 */
	HttpInterfaceListener getSysVersionListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			AppVersion appVersion = (AppVersion) bean;
			// 返回值正确且版本较新时提示更新
			if (!appVersion.isErr() && AppConfig.getSysVersion() < Float.valueOf(appVersion.getVersion())) {
				version = appVersion.getVersion();
				versionContent = appVersion;// 保存版本内容
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = versionContent.getForce();
				msg.obj = versionContent.getLink();
				// The dialog is opened through mHandler instead of directly inside the network
				// callback.
				mHandler.sendMessage(msg);
			}
		}
	};
}
