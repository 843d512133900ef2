/*
 * Builds the main screen: a list whose rows come from a bundled raw resource, a header with three
 * recently-read slots, navigation tabs and buttons for sign-in, shop and bookshelf. onCreate runs
 * initView, initContent and initListener in that order, since the content and listener steps look
 * up views and the adapter that earlier steps set up. Reading history comes from the local
 * database and fills three slots, with built-in books used when history is short. Network
 * callbacks for the version check and the daily sign-in post messages to mHandler, which updates
 * the UI and shows the update dialog. The nav tabs are duplicated in a floating copy that onScroll
 * shows once the in-list copy scrolls up to it.
 */
package cn.xs8.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.AppVersion;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.LastReaderInfo;
import cn.xs8.app.content.MainListCategroy;
import cn.xs8.app.content.MainListItem;
import cn.xs8.app.content.UserPunch;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.MainListContentAnalysis;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.reader.wrap.AssertFileReader;
import cn.xs8.app.ui.adapter.MainListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面
 */
public class Xs8_MainActivity extends Xs8_BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	ListView mList;
	RelativeLayout mLayoutContent;
	/**list 的标题部分*/
	View mListViewHeader;
	/**list 列表的头引导部分*/
	View mListNav;
	/**悬浮的引导部分*/
	View mListNavFloat;
	/**
	 * Buffer for getLocationOnScreen; index 1 holds the on-screen y of the in-list nav bar.
	 */
	int[] mListNavPosition = new int[2];

	int[] mListNavFloatPosition = new int[2];
	/**
	 * Tracks whether the floating nav is shown, so onScroll only calls setVisibility when the
	 * state actually changes.
	 */
	boolean isFloat = false;

	MainListAdapter mListAdapter;
	/**
	 * Parsed categories; the nav tabs use the sizes of entries 0 and 1 to work out scroll targets,
	 * so they need at least that many categories loaded.
	 */
	ArrayList<MainListCategroy> mListData;

	// 最近阅读的站内书本
	LastReaderInfo mLastReaderInfo01;
	LastReaderInfo mLastReaderInfo02;
	LastReaderInfo mLastReaderInfo03;

	GlobeSet mSet;
	OutLoginM loginM;
	IntentAlipay mAlipay;
	/**
	 * Set from the update message and decides which dialog buttons appear; url is the link
	 * posListener opens.
	 */
	private int force;
	private static final int MSG_LIST_SCROLL = -16777215;
	/** 处理已签到的消息 */
	private static final int MSG_PUNCH = -16777214;
	public static final int REQUEST_CODE_BINDER_ALIPAY = 1048577;
	private String version;
	private String url;
	AppVersion versionContent;

	/**
	 * Built while the three fields are still null; updataLastReaderInfo fills the slots before
	 * updataLastReaderFromDb reads them by index.
	 */
	LastReaderInfo[] mLastReaderInfos = { mLastReaderInfo01, mLastReaderInfo02, mLastReaderInfo03 };

	ArrayList<Book> books;

	/**
	 * True until the user's first click on the page; while true the tip overlay is shown on
	 * resume.
	 */
	boolean isFirstUseMain = false;

	 /**
	  * Runs on the UI thread, so network callbacks can hand it view updates.
	  */
	 Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Compares the two nav bars' screen y values: once the in-list bar has scrolled up to
			// or past the floating one, the floating copy is shown.
			case MSG_LIST_SCROLL:
				mListNav.getLocationOnScreen(mListNavPosition);
				mListNavFloat.getLocationOnScreen(mListNavFloatPosition);

				if (mListNavPosition[1] <= mListNavFloatPosition[1]) {
					mListNavFloat.setVisibility(View.VISIBLE);
					isFloat = true;
				} else {
					mListNavFloat.setVisibility(View.INVISIBLE);
					isFloat = false;
				}
				break;

			case MSG_PUNCH:
				// Only sent when sign-in is no longer allowed today, so the button shows the
				// stored day count instead of a sign-in prompt.
				TextView txt = (TextView) findViewById(R.id.main_btn_qiandao);
				txt.setText("已签到" + mSet.getPunchCount() + "天，点此领取VIP书籍");
				break;
			// What 0 means: arg1 is the force flag and obj is the download link. With force 0 the
			// choices are update or cancel. Otherwise they are update or exit, and exit kills the
			// whole process.
			case 0:
				// 提示更新新系统
				force = msg.arg1;
				url = (String) msg.obj;

				if (force == 0) {
					showDialog(Xs8_MainActivity.this, "软件更新", AppConfig.APP_NAME + "有新的更新，是否更新？", "更新", posListener,
							getString(R.string.cancel), negListener, true);
				} else {
					showDialog(Xs8_MainActivity.this, "软件更新", AppConfig.APP_NAME + "有新的更新，该版本将停止使用", "更新", posListener,
							"退出", exitNegListener, true);
				}

				break;
			}
		};
	};
	/**
	 * 版本更新的确定监听
	 * */
	DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
		// Opens the update link with ACTION_VIEW, leaving the download to whatever app handles
		// that URL.
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);

		}
	};
	/**
	 * 版本更新的取消监听
	 * */
	DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};
	/**
	 * 版本更新，软件退出的监听
	 * */
	DialogInterface.OnClickListener exitNegListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Ends the whole process, not just this activity, so the app can't go on after a
			// forced update is refused.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	/**
	 * Book ids already placed in a slot during one refresh; getDefaultRead checks it so no
	 * built-in book shows twice.
	 */
	HashMap<String, LastReaderInfo> mLastReadMap = new HashMap<String, LastReaderInfo>();

	int[] mListItemPosition = new int[2];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is added to the window, so
		// it comes ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// 阿里支付
		mAlipay = new IntentAlipay(getIntent());

		mSet = GlobeSet.getInstance(this);

		isFirstUseMain = mSet.isMainFirstUse();

		initView();

		initContent();

		initListener();

	}

	private void initView() {
		mLayoutContent = (RelativeLayout) findViewById(R.id.main_content);
		mList = (ListView) findViewById(R.id.main_list);
		mListViewHeader = getLayoutInflater().inflate(R.layout.xs8_main_list_header, null);
		// The header is added before setAdapter in initContent; header views count toward list
		// positions, which is why later code subtracts getHeaderViewsCount.
		mList.addHeaderView(mListViewHeader);

		mListNav = findViewById(R.id.main_list_nav_content);
		mListNavFloat = findViewById(R.id.main_list_nav_float_content);
		// Starts hidden; onScroll decides when to show it.
		mListNavFloat.setVisibility(View.INVISIBLE);
	}

	private void initContent() {
		setNavTitle("我在读...");
		updataLastReaderInfo();

		// The adapter must exist before updataList, because updataListData hands the parsed rows
		// straight to it.
		mListAdapter = new MainListAdapter(getBaseContext(), mList);

		updataList();
		mList.setAdapter(mListAdapter);
		mList.setOnScrollListener(this);
		mList.setOnItemClickListener(this);

		// 获取最新版本
		if (Network.IsHaveInternet(getApplicationContext())) {
			// The version check only starts when a connection exists; the result arrives in
			// getSysVersionListener.
			new HttpInterfaceTask(Xs8_MainActivity.this, getSysVersionListener, false)
					.execute(HttpInterface.TASK_SYS_VERSION_STRING);
		}

	}

	private void initListener() {
		// view page 点击阅读的监听
		findViewById(R.id.main_lastreader_item01_content).setOnClickListener(this);
		findViewById(R.id.main_lastreader_item02_content).setOnClickListener(this);
		findViewById(R.id.main_lastreader_item03_content).setOnClickListener(this);

		// 导航
		findViewById(R.id.main_list_nav_tuijian).setOnClickListener(this);
		findViewById(R.id.main_list_nav_bangdan).setOnClickListener(this);
		findViewById(R.id.main_list_nav_categroy).setOnClickListener(this);

		// 导航悬浮
		findViewById(R.id.main_list_nav_tuijian_float).setOnClickListener(this);
		findViewById(R.id.main_list_nav_bangdan_float).setOnClickListener(this);
		findViewById(R.id.main_list_nav_categroy_float).setOnClickListener(this);

		findViewById(R.id.main_btn_selfshop_toself).setOnClickListener(this);
		findViewById(R.id.main_btn_selfshop_toshop).setOnClickListener(this);

		findViewById(R.id.main_btn_qiandao).setOnClickListener(this);
	}

	/**
	 * Loads the list only once; later calls keep the data already parsed.
	 */
	private void updataList() {
		if (mListData == null) {
			updataListData();
		}
	}

	/*
	 * 从原始资源文件读取列表数据
	 */
	private void updataListData() {
		MainListContentAnalysis mAnalysis = new MainListContentAnalysis();
		try {
			// Reads the whole raw resource into a string and parses it; on an IO error the stack
			// trace is printed and mListData stays null.
			AssertFileReader reader = new AssertFileReader(getResources().openRawResource(R.raw.mainlistitem));
			mListData = mAnalysis.analysisInfos(new StringReader(reader.string));
			// An empty or null result leaves the adapter without data.
			if (mListData != null && mListData.size() != 0) {
				mListAdapter.setData(mListData);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets all three slots to the built-in books, then lets database history overwrite them, so
	 * a book missing from history falls back to its default.
	 */
	private void updataLastReaderInfo() {
		mLastReaderInfo01 = getLastReaderInfo01();
		mLastReaderInfo02 = getLastReaderInfo02();
		mLastReaderInfo03 = getLastReaderInfo03();

		mLastReaderInfos[0] = mLastReaderInfo01;
		mLastReaderInfos[1] = mLastReaderInfo02;
		mLastReaderInfos[2] = mLastReaderInfo03;

		updataLastReaderFromDb();
	}

	/**
	 * Each of these three builds an unread slot for one built-in book, using its fixed id, title,
	 * url and cover resource.
	 */
	public LastReaderInfo getLastReaderInfo01() {
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_01_BID);
		info.setTitle(AppConfig.INNER_BOOK_01_NAME);
		info.setUrl(AppConfig.INNER_BOOK_01_URL);
		info.setImgId(AppConfig.INNER_BOOK_01_COVER);
		return info;
	}

	public LastReaderInfo getLastReaderInfo02() {
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_02_BID);
		info.setTitle(AppConfig.INNER_BOOK_02_NAME);
		info.setUrl(AppConfig.INNER_BOOK_02_URL);
		info.setImgId(AppConfig.INNER_BOOK_02_COVER);
		return info;
	}

	public LastReaderInfo getLastReaderInfo03() {
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_03_BID);
		info.setTitle(AppConfig.INNER_BOOK_03_NAME);
		info.setUrl(AppConfig.INNER_BOOK_03_URL);
		info.setImgId(AppConfig.INNER_BOOK_03_COVER);
		return info;
	}

	/**
	 * 将数据库中最近阅读的书本信息更新到最近阅读中
	 */
	private void updataLastReaderFromDb() {
		// Books come back in last-read order, so the first valid ones fill slots 0, 1 and 2 in
		// turn.
		ArrayList<Book> books = DataCenterHelper.getAllBookByLastRead(this);
		if (books != null && books.size() != 0) {
			int count = 0;
			for (int i = 0; i < books.size(); i++) {
				// count, not i, picks the slot, so skipped books leave no gaps: with five books
				// where the second has no read text, slots get books 1, 3 and 4.
				LastReaderInfo info = mLastReaderInfos[count];
				Book book = books.get(i);
				// A book with no saved chapter or a last-read time of "0" has never really been
				// opened and is skipped.
				if (book.getmReadText() == null || book.getmReadText().equals("")
						|| book.getmLastReadTime().equals("0")) {
					continue;
				} else {
					info.setReader(true);
					info.setTitle(book.getTitle());
					info.setBid(book.getBid());
					info.setTid(book.getmReadText());
					info.setLastReadTime(Long.parseLong(book.getmLastReadTime()));

					// The cover only counts as present if the local file exists; otherwise the
					// slot is marked as having none.
					File file = new File(AppConfig.getCoverUrl(book.getBid()));
					if (file.exists()) {
						info.setCoverPath(AppConfig.getCoverUrl(book.getBid()));
						info.setCoverExist(true);
					} else {
						info.setCoverExist(false);
					}
					count++;
				}

				// Stops after three valid books, matching the number of slots.
				if (count == 3) {
					break;
				}

			}
		}
		// Draws the slots even when the database returned nothing, so the defaults are still
		// shown.
		updataLastReadedContent();
	}

	/**
	 * Fills the three header slots in order. A read slot gets its cover, title and last-read date;
	 * an unread one gets a built-in book's cover and a "not read yet" label.
	 */
	private void updataLastReadedContent() {
		ImageView book_cover = (ImageView) findViewById(R.id.main_lastreader_item01_pic);
		TextView book_name = (TextView) findViewById(R.id.main_lastreader_item01_title);
		TextView book_readerTime = (TextView) findViewById(R.id.main_lastreader_item01_lastreadertime);

		// The read time is a millisecond value formatted as year-month-day.
		if (this.mLastReaderInfo01.isReader()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(this.mLastReaderInfo01.getLastReadTime());

			imageLoader.displayImage(AppConfig.getCoverUrl(this.mLastReaderInfo01.getBid()), book_cover, options);

			book_name.setText(this.mLastReaderInfo01.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo01.getBid(), mLastReaderInfo01);
		} else {
			book_cover.setImageResource(this.mLastReaderInfo01.getImgId());
			book_name.setText(this.mLastReaderInfo01.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo01.getBid(), mLastReaderInfo01);
		}

		book_cover = (ImageView) findViewById(R.id.main_lastreader_item02_pic);
		book_name = (TextView) findViewById(R.id.main_lastreader_item02_title);
		book_readerTime = (TextView) findViewById(R.id.main_lastreader_item02_lastreadertime);

		if (this.mLastReaderInfo02.isReader()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(this.mLastReaderInfo02.getLastReadTime());

			imageLoader.displayImage(AppConfig.getCoverUrl(this.mLastReaderInfo02.getBid()), book_cover, options);

			book_name.setText(this.mLastReaderInfo02.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo02.getBid(), mLastReaderInfo02);
		} else {
			// Slots 2 and 3 swap in a built-in book not yet shown; e.g. if slot 1 shows unread
			// book 01, slot 2 gets book 02 rather than a second copy of 01.
			mLastReaderInfo02 = getDefaultRead();
			book_cover.setImageResource(this.mLastReaderInfo02.getImgId());
			book_name.setText(this.mLastReaderInfo02.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo02.getBid(), mLastReaderInfo02);
		}

		book_cover = (ImageView) findViewById(R.id.main_lastreader_item03_pic);
		book_name = (TextView) findViewById(R.id.main_lastreader_item03_title);
		book_readerTime = (TextView) findViewById(R.id.main_lastreader_item03_lastreadertime);
		if (this.mLastReaderInfo03.isReader()) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = formatter.format(this.mLastReaderInfo03.getLastReadTime());

			imageLoader.displayImage(AppConfig.getCoverUrl(this.mLastReaderInfo03.getBid()), book_cover, options);

			book_name.setText(this.mLastReaderInfo03.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo03.getBid(), mLastReaderInfo03);
		} else {
			mLastReaderInfo03 = getDefaultRead();
			book_cover.setImageResource(this.mLastReaderInfo03.getImgId());
			book_name.setText(this.mLastReaderInfo03.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo03.getBid(), mLastReaderInfo03);
		}

		// Cleared so the next refresh starts with no ids recorded.
		mLastReadMap.clear();
	}

	/**
	 * Returns the first of books 01, 02 and 03 whose id is not yet in mLastReadMap, and book 03
	 * when the first two are both taken.
	 */
	private LastReaderInfo getDefaultRead() {

		if (!mLastReadMap.containsKey(AppConfig.INNER_BOOK_01_BID)) {
			return getLastReaderInfo01();
		} else if (!mLastReadMap.containsKey(AppConfig.INNER_BOOK_02_BID)) {
			return getLastReaderInfo02();
		} else {
			return getLastReaderInfo03();
		}

	}

	@Override
	public void onClick(View v) {
		// Any click hides the first-use tip and saves that it has been seen.
		if (isFirstUseMain) {
			findViewById(R.id.main_tip_content).setVisibility(View.GONE);
			isFirstUseMain = false;
			mSet.setMainFirstUse(isFirstUseMain);
		}
		super.onClick(v);

		int id = v.getId();

		if (id == R.id.main_lastreader_item01_content) { // last read book
			if (mLastReaderInfo01.isReader()) {
				intentToReader(mLastReaderInfo01.getBid(), mLastReaderInfo01.getTid());
			} else {
				// An unread built-in book is opened with Integer.MAX_VALUE as its chapter id in
				// place of a saved position.
				intentToReader(mLastReaderInfo01.getBid(), String.valueOf(Integer.MAX_VALUE));
			}

		} else if (id == R.id.main_lastreader_item02_content) {
			if (mLastReaderInfo02.isReader()) {
				intentToReader(mLastReaderInfo02.getBid(), mLastReaderInfo02.getTid());
			} else {
				intentToReader(mLastReaderInfo02.getBid(), String.valueOf(Integer.MAX_VALUE));
			}

		} else if (id == R.id.main_lastreader_item03_content) {
			if (mLastReaderInfo03.isReader()) {
				intentToReader(mLastReaderInfo03.getBid(), mLastReaderInfo03.getTid());
			} else {
				intentToReader(mLastReaderInfo03.getBid(), String.valueOf(Integer.MAX_VALUE));
			}
		} else if (id == R.id.main_list_nav_tuijian || id == R.id.main_list_nav_tuijian_float) { // 推荐
			// The first row after the headers is the start of the first category.
			int position = mList.getHeaderViewsCount();

			scrollerToPosition(position);
		} else if (id == R.id.main_list_nav_bangdan || id == R.id.main_list_nav_bangdan_float) { // 榜单

			// Skips the headers and the first category's items; with one header and five items in
			// category 0, the target is position 6.
			int position = mList.getHeaderViewsCount() + mListData.get(0).mList.size();

			scrollerToPosition(position);

		} else if (id == R.id.main_list_nav_categroy || id == R.id.main_list_nav_categroy_float) { // 分类
			// Adds the second category's size to reach the third category's start.
			int position = mList.getHeaderViewsCount() + mListData.get(0).mList.size() + mListData.get(1).mList.size();

			scrollerToPosition(position);

		} else if (id == R.id.main_btn_selfshop_toshop) { // 文学商城
			intentToWeb(AppConfig.getBookShopIndex());
		} else if (id == R.id.main_btn_selfshop_toself) { // 书架

			ActivityM.toBookShelf(this);
			ActivityAnimation.defaultAnimation(this);
		} else if (id == R.id.main_btn_qiandao) { // 签到
			// canPunch decides between signing in over the network and opening the web sign-in
			// page.
			if (mSet.canPunch()) {
				punch();
			} else {
				// 进入网页签到界面
				intentToWeb(AppConfig.getUrlPunch());
			}
		} else if (id == R.id.inner_has_new_version) {
			// The banner is hidden and the same update message the forced path sends is posted, so
			// both paths show the same dialog.
			findViewById(R.id.inner_has_new_version).setVisibility(View.GONE);

			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = versionContent.getForce();
			msg.obj = versionContent.getLink();
			mHandler.sendMessage(msg);

		}
	}

	@Override
	protected void onRestart() {

		// Reloads reading history when the user comes back, since they may have read another book
		// in the meantime.
		updataLastReaderInfo();
		super.onRestart();

	}

	@Override
	protected void onResume() {
		if (isFirstUseMain) {
			findViewById(R.id.main_tip_content).setVisibility(View.VISIBLE);
		}
		super.onResume();
		// Refreshes the sign-in button text on every resume once today's sign-in is done.
		if (!mSet.canPunch()) {
			mHandler.sendEmptyMessage(MSG_PUNCH);
		}

		// An Alipay result carried in the launching intent triggers an external login; clear()
		// stops the same result from logging in again on the next resume.
		if (mAlipay.isOk()) {
			loginM = new OutLoginM(this, "alipay", mAlipay.getAuth_code());
			loginM.outSiteLoging(this.mAlipay.getAlipay_user_id());
			mAlipay.clear();
		}
	}

	protected HttpInterfaceListener userPunchListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// A null result is treated as a timeout.
			if (bean == null) {
				ToastUtil.showToast(getBaseContext(), "链接超时，请重试", Toast.LENGTH_LONG);
			} else {
				UserPunch _bean = (UserPunch) bean;
				if (_bean.isErr()) {
					// The server's "already signed in on this device" error still records the
					// returned points and updates the button, like a success.
					if (_bean.getErr_code() == AppConfig.CODE_DEVICE_HAS_PUNCH) {
						// 当前设备今天已签到
						showText("很抱歉，今天已签到，明天再来吧");
						mHandler.sendEmptyMessage(MSG_PUNCH);
						mSet.punch(_bean.getPoint());
					}
					if (_bean.getErr_code() == -1) {
						showText("链接超时，请重试");
					}

				} else {
					// 签到成功
					mSet.punch(_bean.getPoint());
					// The server's point value is shown as the number of days signed in.
					showText("已签到" + _bean.getPoint() + "天，再接再厉!");
					mHandler.sendEmptyMessage(MSG_PUNCH);
				}
			}
		}

	};

	/**
	 * Sends the sign-in request only with a connection; without one it shows a toast asking the
	 * user to turn the network on.
	 */
	private void punch() {

		if (Network.IsHaveInternet(getBaseContext())) {
			HttpInterfaceTask task = new HttpInterfaceTask(Xs8_MainActivity.this, userPunchListener);

			// 优先使用设备号标识设备，取不到时使用 mac 地址
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// The device id is sent when available, and the Wi-Fi MAC address when it is null.
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING, tm.getDeviceId());
			}else{
				WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING, mac);
			}

		} else {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.toast_please_opennet), Toast.LENGTH_LONG);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent replaces the Alipay result, which onResume then handles, since onResume
		// follows onNewIntent.
		mAlipay = new IntentAlipay(intent);

		super.onNewIntent(intent);
	}

	/**
	 * Shows the floating nav first, so its height can be used as the top offset.
	 */
	private void scrollerToPosition(int position) {
		mListNavFloat.setVisibility(View.VISIBLE);
		// Places the target row just below the floating bar, overlapping it by 2dp converted to
		// pixels.
		mList.setSelectionFromTop(position, mListNavFloat.getHeight() - PpUtils.dip2px(getBaseContext(), 2f));

	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_main;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The floating nav is hidden only while the in-list bar is still below it and a header row
		// is still the first visible item; in every other case it is shown.
		if (view == mList) {
			mListNav.getLocationOnScreen(mListNavPosition);
			mListNavFloat.getLocationOnScreen(mListNavFloatPosition);
			if (mListNavPosition[1] > mListNavFloatPosition[1]
					&& (firstVisibleItem - mList.getHeaderViewsCount()) < 0) {
				if (isFloat) {
					mListNavFloat.setVisibility(View.INVISIBLE);
					isFloat = false;
				}
			} else {
				if (!isFloat) {
					mListNavFloat.setVisibility(View.VISIBLE);
					isFloat = true;
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isFirstUseMain) {
			findViewById(R.id.main_tip_content).setVisibility(View.GONE);
			isFirstUseMain = false;
			mSet.setMainFirstUse(isFirstUseMain);
		}
		if (parent == mList) {
			// Subtracts the header count to turn the list position into an adapter index; with one
			// header, position 1 is item 0.
			MainListItem item = mListAdapter.getMainListItem(position - mList.getHeaderViewsCount());
			intentToWeb(item.getClickurl());
		}
	}

	/**
	 * Scales width and height separately to exactly w by h, so the aspect ratio can change:
	 * 200x100 to 100x100 scales by 0.5 and 1.0.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// createBitmap with the matrix returns a new bitmap and leaves the source unchanged.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

		return new BitmapDrawable(resizedBitmap);

	}

	/**
	 * 系统新版本的监听
	 * */
	HttpInterfaceListener getSysVersionListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// A null result or an error response leaves the screen unchanged.
			AppVersion appVersion = (AppVersion) bean;
			if (appVersion != null && !appVersion.isErr()) {

				version = appVersion.getVersion();
				versionContent = appVersion;
				// The version string is parsed as a float and compared numerically with
				// AppConfig.getSysVersion(): "2.1" is newer than 2.0.
				float ver = Float.valueOf(version);

				// Optional updates (force 0) only show a clickable banner; any other force value
				// posts the update dialog right away.
				if (AppConfig.getSysVersion() < ver) {
					// 显示信息
					if (versionContent.getForce() == 0) {
						findViewById(R.id.inner_has_new_version).setVisibility(View.VISIBLE);
						findViewById(R.id.inner_has_new_version).setOnClickListener(Xs8_MainActivity.this);

					} else {
						Message msg = new Message();
						msg.what = 0;
						msg.arg1 = versionContent.getForce();
						msg.obj = versionContent.getLink();
						mHandler.sendMessage(msg);
					}
				}

			}
		}
	};
}
