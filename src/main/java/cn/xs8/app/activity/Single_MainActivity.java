/*
 * Runs the home screen in one of two modes picked at creation from GlobeSet: a single featured
 * book loaded from a bundled asset, or the main page with three recent-reading slots, a list of
 * picks read from a raw resource, nav buttons and a daily check-in. In the main mode, onCreate
 * builds views, fills the recent slots from the database (falling back to built-in books),
 * attaches the adapter and, when online, asks the server for the app version. onRestart refreshes
 * the recent slots. mHandler turns network results into UI changes: the check-in label and the
 * update dialogs. onScroll shows or hides a floating copy of the list nav.
 */
package cn.xs8.app.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.KeyEvent;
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
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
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
import java.io.InputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click, scroll and item-click listener, so every view tap funnels through
 * onClick and dispatches by view id.
 */
public class Single_MainActivity extends Xs8_BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	/**
	 * Private message codes for mHandler, kept far from 0, which the update-dialog message uses;
	 * the values are -16777215 and -16777214.
	 */
	private static final int MSG_LIST_SCROLL = -0xffffff;
	private static final int MSG_PUNCH = -0xffffff+1;
	RelativeLayout mLayoutContent;
	ListView mList;
	View mListViewHeader;
	View mListNav;
	View mListNavFloat;
	/**
	 * Reused buffers for getLocationOnScreen; index 1 holds the on-screen y coordinate that the
	 * float logic compares.
	 */
	int[] mListNavPosition = new int[2];
	int[] mListNavFloatPosition = new int[2];
	/**
	 * Tracks whether mListNavFloat is currently visible, so setVisibility is only called when the
	 * state actually changes.
	 */
	boolean isFloat = false;
	
	LastReaderInfo mLastReaderInfo01;
	LastReaderInfo mLastReaderInfo02;
	LastReaderInfo mLastReaderInfo03;
	/**
	 * After updataLastReaderInfo runs, the three slots hold the same objects as the three fields
	 * above, so updataLastReaderFromDb can fill them by index.
	 */
	LastReaderInfo[] mLastReaderInfos = {mLastReaderInfo01,mLastReaderInfo02,mLastReaderInfo03};
	
	MainListAdapter mListAdapter;
	ArrayList<MainListCategroy> mListData;
	
	AppVersion versionContent;
	private String url;
	private String version;
	private int force;
	
	GlobeSet mSet;
	boolean isFirstUseMain = false;
	boolean isFirstIn = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSet = GlobeSet.getInstance(this);
		// Both flags are read before super.onCreate, so getLayout sees the right isFirstIn during
		// creation; isFirstIn is true while isThreeDay() is false.
		isFirstUseMain =mSet.isMainFirstUse();
		isFirstIn = !mSet.isThreeDay();
		super.onCreate(savedInstanceState);
		if(!isFirstIn)
			initNomalBook();
		else
			initFaceBook();
	}

	Book book;
	ArrayList<Book> books;
	/**
	 * Featured-book mode: parses the bundled JSON book info, fills the title, author, intro and
	 * update date, loads the cover, and keeps the parsed book for the read button in onClick.
	 */
	void initFaceBook(){
		setNavTitle("我在读...");
		
		TextView  title = (TextView) findViewById(R.id.inner_book_title); 
		TextView  author = (TextView) findViewById(R.id.inner_book_author); 
		TextView  book_info = (TextView) findViewById(R.id.inner_book_info); 
		TextView  book_updata_time = (TextView) findViewById(R.id.inner_book_updatatime);
		ImageView cover = (ImageView) findViewById(R.id.inner_book_cover); 
		findViewById(R.id.inner_to_reader).setOnClickListener(this);
		try (InputStream in = getResources().getAssets().open("inner_book"+File.separator+"free_bookinfo.txt")) {
			byte[] b = new byte[in.available()];
			in.read(b);
			String string = new String(b,"utf-8");

			book = FastJsonHelper.getObject(string, Book.class);
			title.setText(book.getTitle());
			author.setText("作者:"+book.getAuthor());
			book_info.setText(book.getIntro());
			if(book.getPubtime() != null && !book.getPubtime().equals("")){
				// pubtime is stored in seconds; it is multiplied by 1000 because SimpleDateFormat
				// expects milliseconds.
				long time = Long.valueOf(book.getPubtime());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String str = format.format(1000 * time);
				book_updata_time.setText("更新："+str);
			}else{
				book_updata_time.setText("");
			}
			String iconUrl = AppConfig.getCoverUrl(book.getBid());
			imageLoader.displayImage(iconUrl, cover, options);  
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	private void initNomalBook(){
		initView();
		initContent();
		initListener();
	}
	 
	private void initView(){
		mLayoutContent = (RelativeLayout) findViewById(R.id.main_content);
		mList = (ListView)findViewById(R.id.main_list);
		mListViewHeader = getLayoutInflater().inflate(R.layout.xs8_main_list_header, null);
		mList.addHeaderView(mListViewHeader);
		mListNav = findViewById(R.id.main_list_nav_content);
		mListNavFloat = findViewById(R.id.main_list_nav_float_content);
		mListNavFloat.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Recent slots are filled before the adapter exists, and the list data is loaded into the
	 * adapter before it is attached to the ListView.
	 */
	private void initContent(){
		setNavTitle("我在读...");
		updataLastReaderInfo();
		mListAdapter = new MainListAdapter(getBaseContext(),mList);
		updataList();
		mList.setAdapter(mListAdapter);
		mList.setOnScrollListener(this);
		mList.setOnItemClickListener(this);
		
		// The version check only runs when a connection is present; its result arrives in
		// getSysVersionListener.
		if (Network.IsHaveInternet(getApplicationContext()) && !isFirstIn) {
			new HttpInterfaceTask(this,
					getSysVersionListener,false)
					.execute(HttpInterface.TASK_SYS_VERSION_STRING);
		}
	}	
	private void initListener(){
		//最近阅读的
		findViewById(R.id.main_lastreader_item01_content).setOnClickListener(this);
		findViewById(R.id.main_lastreader_item02_content).setOnClickListener(this);
		findViewById(R.id.main_lastreader_item03_content).setOnClickListener(this);
		//推荐 排行 分类点击事件
		findViewById(R.id.main_list_nav_tuijian).setOnClickListener(this);
		findViewById(R.id.main_list_nav_bangdan).setOnClickListener(this);
		findViewById(R.id.main_list_nav_categroy).setOnClickListener(this);
		findViewById(R.id.main_list_nav_tuijian_float).setOnClickListener(this);
		findViewById(R.id.main_list_nav_bangdan_float).setOnClickListener(this);
		findViewById(R.id.main_list_nav_categroy_float).setOnClickListener(this);
		//书城
		findViewById(R.id.main_btn_selfshop_toself).setOnClickListener(this);
		findViewById(R.id.main_btn_selfshop_toshop).setOnClickListener(this);
		findViewById(R.id.main_btn_qiandao).setOnClickListener(this);
	}

	/**
	 * Loads the list data only once; later calls keep the parsed categories because mListData is
	 * no longer null.
	 */
	private void updataList(){
		if(mListData == null){
			updataListData();
		}
		
	}
	
	/**
	 * 更新精选信息内容
	 */
	private void updataListData(){
		MainListContentAnalysis mAnalysis = new MainListContentAnalysis();

		try {
			AssertFileReader reader = new  AssertFileReader(this.getResources().openRawResource(R.raw.mainlistitem));
			// Parses the raw resource text into categories; the adapter is only given data when at
			// least one category was parsed, and IO errors leave mListData as it was.
			mListData = mAnalysis.analysisInfos(new StringReader(reader.string));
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
	 * Resets all three slots to the built-in books with isReader false, then lets the database
	 * overwrite them with real reading history.
	 */
	private void updataLastReaderInfo(){
		mLastReaderInfo01 = getLastReaderInfo01();
		mLastReaderInfo02 = getLastReaderInfo02();
		mLastReaderInfo03 = getLastReaderInfo03();
		mLastReaderInfos[0] = mLastReaderInfo01;
		mLastReaderInfos[1] = mLastReaderInfo02;
		mLastReaderInfos[2] = mLastReaderInfo03;
		
		updataLastReaderFromDb();
	}
	
	public LastReaderInfo getLastReaderInfo01(){
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_01_BID);
		info.setTitle(AppConfig.INNER_BOOK_01_NAME);
		info.setUrl(AppConfig.INNER_BOOK_01_URL);
		info.setImgId(AppConfig.INNER_BOOK_01_COVER);
		return info;
		
	}
	
	public LastReaderInfo getLastReaderInfo02(){
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_02_BID);
		info.setTitle(AppConfig.INNER_BOOK_02_NAME);
		info.setUrl(AppConfig.INNER_BOOK_02_URL);
		info.setImgId(AppConfig.INNER_BOOK_02_COVER);
		return info;
	}
	
	public LastReaderInfo getLastReaderInfo03(){
		LastReaderInfo info = new LastReaderInfo();
		info.setReader(false);
		info.setBid(AppConfig.INNER_BOOK_03_BID);
		info.setTitle(AppConfig.INNER_BOOK_03_NAME);
		info.setUrl(AppConfig.INNER_BOOK_03_URL);
		info.setImgId(AppConfig.INNER_BOOK_03_COVER);
		return info;
		
	}
	
	
	//最近阅读图书
	private void updataLastReaderFromDb() {
		// Walks books in the order DataCenterHelper returns them and fills slots from 0 upwards,
		// skipping any book with no read position or a last-read time of "0"; count only advances
		// on a filled slot and the loop stops at 3.
		ArrayList<Book> books = DataCenterHelper.getAllBookByLastRead(this);
		if (books != null && books.size() != 0) {
			int count = 0;
			for (int i = 0; i < books.size(); i++) {
				LastReaderInfo info = mLastReaderInfos[count];
				Book book = books.get(i);
				if (book.getmReadText() != null && !book.getmReadText().equals("") && !book.getmLastReadTime().equals("0")) {
					info.setReader(true);
					info.setTitle(book.getTitle());
					info.setBid(book.getBid());
					info.setTid(book.getmReadText());
					info.setLastReadTime(Long.parseLong(book.getmLastReadTime()));
					// The cover path is only recorded when a file exists at the cover location;
					// otherwise the slot is flagged as having no cover.
					if (new File(AppConfig.getCoverUrl(book.getBid())).exists()) {
						info.setCoverPath(AppConfig.getCoverUrl(book.getBid()));
						info.setCoverExist(true);
					} else {
						info.setCoverExist(false);
					}
					if(++count == 3){
						break;
					}
				}
			}
		}
		updataLastReadedContent();
	}

	
	/**
	 * Scratch map of the book ids already shown, filled while the three slots are drawn so
	 * getDefaultRead can avoid showing a built-in book twice.
	 */
	HashMap<String,LastReaderInfo> mLastReadMap = new HashMap<String,LastReaderInfo>();
	/**
	 * Draws each slot: a read book shows its cover through imageLoader and its last-read date; an
	 * unread slot shows a built-in cover with "not yet read".
	 */
	private void updataLastReadedContent() {
		ImageView book_cover = (ImageView)findViewById(R.id.main_lastreader_item01_pic);
		TextView book_name = (TextView)findViewById(R.id.main_lastreader_item01_title);
		TextView book_readerTime = (TextView)findViewById(R.id.main_lastreader_item01_lastreadertime);
		if(mLastReaderInfo01.isReader()){
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
			String   dateString = formatter.format(Long.valueOf(mLastReaderInfo01.getLastReadTime())); 
			imageLoader.displayImage(AppConfig.getCoverUrl(mLastReaderInfo01.getBid()), book_cover, options);  
			book_name.setText(mLastReaderInfo01.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo01.getBid(), mLastReaderInfo01);
		}else{
			book_cover.setImageResource(mLastReaderInfo01.getImgId());
			book_name.setText(mLastReaderInfo01.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo01.getBid(), mLastReaderInfo01);
		}

		book_cover = (ImageView)findViewById(R.id.main_lastreader_item02_pic);
		book_name = (TextView)findViewById(R.id.main_lastreader_item02_title);
		book_readerTime = (TextView)findViewById(R.id.main_lastreader_item02_lastreadertime);
		if(mLastReaderInfo02.isReader()){
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
			String   dateString = formatter.format(Long.valueOf(mLastReaderInfo02.getLastReadTime())); 
			imageLoader.displayImage(AppConfig.getCoverUrl(mLastReaderInfo02.getBid()), book_cover, options);  
			book_name.setText(mLastReaderInfo02.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo02.getBid(), mLastReaderInfo02);
		}else{
			// Slots 2 and 3 swap their unread default for whichever built-in book is not yet on
			// screen; slot 1 keeps the default from updataLastReaderInfo. The replacement object
			// is what onClick later opens.
			mLastReaderInfo02 = getDefaultRead();
			book_cover.setImageResource(mLastReaderInfo02.getImgId());
			book_name.setText(mLastReaderInfo02.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo02.getBid(), mLastReaderInfo02);
		}

		book_cover = (ImageView)findViewById(R.id.main_lastreader_item03_pic);
		book_name = (TextView)findViewById(R.id.main_lastreader_item03_title);
		book_readerTime = (TextView)findViewById(R.id.main_lastreader_item03_lastreadertime);
		if(mLastReaderInfo03.isReader()){
			SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd");
			String   dateString = formatter.format(Long.valueOf(mLastReaderInfo03.getLastReadTime())); 
			imageLoader.displayImage(AppConfig.getCoverUrl(mLastReaderInfo03.getBid()), book_cover, options);  
			book_name.setText(mLastReaderInfo03.getTitle());
			book_readerTime.setText(dateString);
			mLastReadMap.put(mLastReaderInfo03.getBid(), mLastReaderInfo03);
		}else{
			mLastReaderInfo03 = getDefaultRead();
			book_cover.setImageResource(mLastReaderInfo03.getImgId());
			book_name.setText(mLastReaderInfo03.getTitle());
			book_readerTime.setText("尚未阅读");
			mLastReadMap.put(mLastReaderInfo03.getBid(), mLastReaderInfo03);
		}
		
		// Emptied so the next refresh from onRestart starts without ids from this pass.
		mLastReadMap.clear();
	}
	
	/**
	 * Picks the first built-in book whose id is not in mLastReadMap, falling back to book 03.
	 * Example: slot 1 shows an unread book 01, so for slot 2 the map has book 01's id and book 02
	 * is returned.
	 */
	private LastReaderInfo getDefaultRead() {
		if(!mLastReadMap.containsKey(AppConfig.INNER_BOOK_01_BID)){
			return getLastReaderInfo01();
		}else if(!mLastReadMap.containsKey(AppConfig.INNER_BOOK_02_BID)){
			return getLastReaderInfo02();
		}else{
			return getLastReaderInfo03();
		}
	}

	@Override
	public void onClick(View v) {
		// In the main mode, the first tap anywhere dismisses the one-time tip and saves that it
		// has been seen.
		if(!isFirstIn){
			if(isFirstUseMain){
				findViewById(R.id.main_tip_content).setVisibility(View.GONE);
				isFirstUseMain = false;
				mSet.setMainFirstUse(false);
			}
		}
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.main_lastreader_item01_content){
			if(mLastReaderInfo01.isReader()){
				intentToReader(mLastReaderInfo01.getBid(),mLastReaderInfo01.getTid());
			}else{
				// An unread slot has no stored chapter id, so Integer.MAX_VALUE is passed in its
				// place.
				intentToReader(mLastReaderInfo01.getBid(),String.valueOf(Integer.MAX_VALUE));
			}
		}else if(id == R.id.main_lastreader_item02_content){
			if(mLastReaderInfo02.isReader()){
				intentToReader(mLastReaderInfo02.getBid(),mLastReaderInfo02.getTid());
			}else{
				intentToReader(mLastReaderInfo02.getBid(),String.valueOf(Integer.MAX_VALUE));
			}
		}else if(id == R.id.main_lastreader_item03_content){
			if(mLastReaderInfo03.isReader()){
				intentToReader(mLastReaderInfo03.getBid(),mLastReaderInfo03.getTid());
			}else{
				intentToReader(mLastReaderInfo03.getBid(),String.valueOf(Integer.MAX_VALUE));
			}
		}else if(id == R.id.main_list_nav_tuijian || id == R.id.main_list_nav_tuijian_float){
			int	position = mList.getHeaderViewsCount();
			scrollerToPosition(position);
		}else if(id == R.id.main_list_nav_bangdan || id == R.id.main_list_nav_bangdan_float){
			// Nav jumps count past the header rows and then the rows of the earlier categories.
			// Example: 1 header and 5 items in category 0 gives position 6 for the second section.
			// This needs mListData to hold at least two categories.
			int position = mList.getHeaderViewsCount()+mListData.get(0).mList.size();
			scrollerToPosition(position);
		}else if(id == R.id.main_list_nav_categroy || id == R.id.main_list_nav_categroy_float){
			int position = mList.getHeaderViewsCount()+mListData.get(0).mList.size()+mListData.get(1).mList.size();
			scrollerToPosition(position);
		}else if(id == R.id.main_btn_selfshop_toshop){
			intentToWeb(AppConfig.getBookShopIndex());
		}else if(id == R.id.main_btn_selfshop_toself){
			ActivityM.toBookShelf(this);
			ActivityAnimation.defaultAnimation(this);
		}else if(id == R.id.main_btn_qiandao){
			// Once today's check-in is no longer available, the button opens the check-in web page
			// instead of calling the server.
			if(mSet.canPunch()){
				punch();
			}else{
				intentToWeb(AppConfig.getUrlPunch());
			}
		}else if(id == R.id.inner_has_new_version){
			// Tapping the new-version badge hides it and sends the same message that a forced
			// update sends straight from the version listener.
			findViewById(R.id.inner_has_new_version).setVisibility(View.GONE);
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = versionContent.getForce();
			msg.obj = versionContent.getLink();
			mHandler.sendMessage(msg);
		}else if(id == R.id.inner_to_reader){
			// Featured-book mode: the bundled book is added to the database on the first read so
			// the reader can find it, then opened with the same chapter value as unread slots.
			Book stored = DataCenterHelper.getBook(getBaseContext(), book.getBid());
			if(stored == null){
				DataCenterHelper.addBookInner(getBaseContext(), book.getBid(), book.getTitle(), book.getAuthor());
			}
			intentToReader(book.getBid(), Integer.toString(Integer.MAX_VALUE));
		}
	}
		
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_LIST_SCROLL:
				// Shows the floating nav once the inline nav has scrolled to or above the floating
				// nav's screen position.
				mListNav.getLocationOnScreen(mListNavPosition);
				mListNavFloat.getLocationOnScreen(mListNavFloatPosition);
				if(mListNavPosition[1] <= mListNavFloatPosition[1]){
					mListNavFloat.setVisibility(View.VISIBLE);
					isFloat = true;
				}else{
					mListNavFloat.setVisibility(View.INVISIBLE);
					isFloat = false;
				}
				break;
			case MSG_PUNCH:
				TextView  txt =  (TextView) findViewById(R.id.main_btn_qiandao);
				// Refreshes the check-in button with the punch count stored in GlobeSet.
				txt.setText("已签到"+mSet.getPunchCount()+"天，点此领取VIP书籍");
				break;
			case 0:
				// url is kept in a field because the dialog buttons read it later, when they are
				// tapped.
				force = msg.arg1;
				url = (String) msg.obj;
				// force 0 gives an optional, cancelable update prompt; any other value gives a
				// prompt that cannot be dismissed, where the negative button ends the process.
				if (force == 0) {
					AlertDialog.Builder ad = new AlertDialog.Builder(
							Single_MainActivity.this);
					ad.setTitle("软件更新");
					ad.setMessage(AppConfig.APP_NAME + "有新的更新，是否更新？");

					ad.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(url);
									intent.setData(content_url);
									startActivity(intent);
								}
							});
					ad.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					ad.show();
				} else {
					AlertDialog.Builder ad = new AlertDialog.Builder(
							Single_MainActivity.this);
					ad.setTitle("软件更新");
					ad.setMessage(AppConfig.APP_NAME + "有新的更新，该版本将停止使用");
					ad.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(url);
									intent.setData(content_url);
									startActivity(intent);
								}
							});
					ad.setNegativeButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							});
					ad.setCancelable(false);
					ad.show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onRestart() {
		// Rebuilds the recent slots on return to this screen, since reading elsewhere may have
		// changed the history.
		if(!isFirstIn){
			updataLastReaderInfo();
		}
		super.onRestart();
	}
	@Override
	protected void onResume() {
		if(!isFirstIn){
			if(isFirstUseMain){
				findViewById(R.id.main_tip_content).setVisibility(View.VISIBLE);
			}
		}
		super.onResume();
		// When check-in is already used up, the label is switched to the count text on every
		// resume.
		if(!isFirstIn){
			if(!mSet.canPunch()){
				mHandler.sendEmptyMessage(MSG_PUNCH);
			}
		}
	}
	
	
	//打卡
	protected HttpInterfaceListener userPunchListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// A null bean is treated as a timeout. The already-checked-in error code still records
			// the server's point value and updates the label, so local state follows the server.
			if (bean == null) {
				ToastUtil.showToast(getBaseContext(), "链接超时，请重试", Toast.LENGTH_LONG);
			} else {
				UserPunch _bean = (UserPunch) bean;
				if(_bean.isErr()) {
					if (_bean.getErr_code() == AppConfig.CODE_DEVICE_HAS_PUNCH) {
						showText("很抱歉，今天已签到，明天再来吧");
						mHandler.sendEmptyMessage(MSG_PUNCH);
						mSet.punch(_bean.getPoint());
					}
					if( _bean.getErr_code() == -1){
						showText("链接超时，请重试");
					}
				}else {
					//打卡成功
					mSet.punch(_bean.getPoint());
					showText("已签到"+_bean.getPoint()+"天，再接再厉!");
					mHandler.sendEmptyMessage(MSG_PUNCH);
				}
			}
		}
	};
	/**
	 * Identifies the device by the telephony device id, or by the Wi-Fi MAC address when no id is
	 * available; without a connection it only shows a toast.
	 */
	private void punch() {
		if (Network.IsHaveInternet(getBaseContext())) {
			HttpInterfaceTask task = new HttpInterfaceTask(this,
					userPunchListener);
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if(deviceId != null){
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING,tm.getDeviceId());
			}else{
				WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
				WifiInfo info = wifi.getConnectionInfo();
				String mac = info.getMacAddress();
				task.execute(HttpInterface.TASK_USER_PUNCH_STRING,mac);
			}
		}else {
			ToastUtil.showToast(getApplicationContext(),getString(R.string.toast_please_opennet), Toast.LENGTH_LONG);
		}
	}
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	/**
	 * Shows the floating nav first, then positions the row at the floating bar's height minus 2dp,
	 * so the target row sits just under the bar instead of behind it.
	 */
	private void scrollerToPosition(int position) {
		mListNavFloat.setVisibility(View.VISIBLE);
		mList.setSelectionFromTop(position, (mListNavFloat.getHeight()-PpUtils.dip2px(getBaseContext(), 2)));
	}

	@Override
	protected int getLayout() {
		// Featured-book mode uses its own layout; every other start uses the main layout.
		return isFirstIn ? R.layout.single_face : R.layout.xs8_main;
	}
	
	int[] mListItemPosition = new int[2];
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The float is hidden only while the inline nav is still below the floating one and the
		// first visible row is a header; in every other case it is shown.
		if(view == mList){
			mListNav.getLocationOnScreen(mListNavPosition);
			mListNavFloat.getLocationOnScreen(mListNavFloatPosition);
			if(mListNavPosition[1] > mListNavFloatPosition[1] ){
				if(firstVisibleItem-mList.getHeaderViewsCount() < 0){
					if(isFloat){
						mListNavFloat.setVisibility(View.INVISIBLE);
						isFloat = false;
					}
					return;
				}
			}
			if(!isFloat){
				mListNavFloat.setVisibility(View.VISIBLE);
				isFloat = true;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(isFirstUseMain){
			findViewById(R.id.main_tip_content).setVisibility(View.GONE);
			isFirstUseMain = false;
			mSet.setMainFirstUse(false);
		}
		if(parent == mList){
			// ListView positions count header rows, so they are subtracted to get the adapter
			// index. Example: position 3 with one header reads item 2.
			MainListItem item = mListAdapter.getMainListItem(position - mList.getHeaderViewsCount());
			intentToWeb(item.getClickurl());
		}
	}
	
	/**
	 * Scales the bitmap to exactly w by h, with independent x and y factors; example: 200x100 to
	 * 100x100 uses 0.5 and 1.0, so the aspect ratio is not kept.
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w,int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap,0, 0, width, height, matrix,true);
		return new BitmapDrawable(resizedBitmap);
	}

	//获取版本
	HttpInterfaceListener getSysVersionListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			AppVersion appVersion = (AppVersion) bean;
			if (!appVersion.isErr()) {
				// 修改版本
				version = appVersion.getVersion();
				versionContent = appVersion;
				// The server version string is parsed as a float and compared with the local one;
				// example: local 1.2 against "1.3" means an update is offered.
				if (AppConfig.getSysVersion() < Float.valueOf(version)) {
					// 需要更新,如果是可以更新
					if (versionContent.getForce() == 0) {
						// 显示有更新
						findViewById(R.id.inner_has_new_version).setVisibility(View.VISIBLE);
						findViewById(R.id.inner_has_new_version).setOnClickListener(Single_MainActivity.this);
					}else {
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

	android.content.DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming exit stops the download service by class name before ending the process,
			// so no download keeps running afterwards.
			Intent intent = new Intent().setClassName(getPackageName(), HttpDownloadM.SERVICE_ACTION_ID);
			stopService(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};
	android.content.DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		// Back shows an exit confirmation and returns true so the activity does not close by
		// itself; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(this, "退出", getString(R.string.app_exist), "确定", posListener, getString(R.string.cancel), negListener, true);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.defaultAnimation(this);
		}else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

}
