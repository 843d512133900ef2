/*
 * Hosts the book reader. It works out which book and chapter to open from the launching intent,
 * builds the page view and a full-screen settings dialog, and sends taps, volume keys and menu
 * buttons to paging, font, background, scrolling and catalogue actions. Start-up runs onCreate,
 * then getIntentGotoInit, then init, then a LoadBook worker thread that opens the chapter provider
 * and posts a message to ReaderHandler, whose initLoadBook creates the BookPageView on the main
 * thread. Chapters missing on disk are fetched through chains of HTTP listeners: free chapters
 * directly, and VIP chapters through the coin balance, subscription info and then paid content.
 * requestTid and mChapterInfo are the shared state each listener reads when its reply arrives. The
 * reading position is written back to the stored Book on pause, destroy, back navigation and
 * whenever the catalogue list is refreshed.
 */
package cn.xs8.app.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.activity.news.BookRecommendActivity;
import cn.xs8.app.activity.news.Xs8_News_LoginActivity;
import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;
import cn.xs8.app.activity.news.ui.BallotDialog;
import cn.xs8.app.activity.news.ui.CommentDialog;
import cn.xs8.app.activity.news.ui.RewardDialog;
import cn.xs8.app.activity.news.ui.ShareDialog;
import cn.xs8.app.activity.news.ui.Xs8_News_ShowMessage_Dialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.content.User;
import cn.xs8.app.content.VipSubscribePage;
import cn.xs8.app.dao.BookAgent;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.data.interactor.UseCase;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpDownloadM;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.i._ReaderChapterProviderI;
import cn.xs8.app.reader.interactor.PreloadChapterUseCase;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.BookPageView;
import cn.xs8.app.reader.ui.LastPageSetView;
import cn.xs8.app.reader.ui.MyDrawerLayout;
import cn.xs8.app.reader.ui.MyExpandListChapter;
import cn.xs8.app.reader.ui.OnBookReadListener;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.ui.Xs8_AnimationUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.wrap.ReaderChapterProvider;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.Tools;
import cn.xs8.app.utils.WindowUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as a _ReaderChapterProviderI: its chapter request methods refresh the catalogue list
 * if it has been opened and then delegate to mChapterProvider.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class BookReaderActivity extends Activity implements OnClickListener,OnItemClickListener,_ReaderChapterProviderI{

    private static final String TAG="BookReaderActivity";
    
 	// Drawer that holds the chapter catalogue; the catalogue button opens it, and jumpToChapter
 	// and the back key close it.
 	private MyDrawerLayout drawerLayout;	
 	
	// Only chooses between two failure texts in initLoadBook.
	private boolean Debug = false;
	/**
	 * 阅读正文视图
	 */
	public BookPageView mReaderPageView;
	/**
	 * 阅读内容父级视图
	 */
	FrameLayout mReaderContent;	
	/**
	 * 阅读加载状态视图
	 */
	View mReaderLoadingBar;	
	/**
	 * 上一个面板
	 */
	View mLastPanel;
	/**
	 * 背景面板
	 */
	View mPanelBackground;
	/**
	 * 选字面板
	 */
	View mPanelFont;
	/**
	 * 设置面板
	 */
	View mPanelSet;
	
	// Inflated settings layout placed inside mPageInfoSetMenu; onMenuOpened fades it in, and
	// closeMenu fades it out and sets it GONE.
	View mPageInfoSetView;
	/**
	 * 设置选项菜单
	 */
	Dialog mPageInfoSetMenu;
	
	// Bar of ballot, comment, reward and share buttons, rebuilt by initLoadBook and attached to
	// mReaderContent when the page view reports the last page.
	LinearLayout mLastPageMenu;
	/**
	 * 进入动画
	 */
	Animation inAnimation;
	/**
	 * 离开动画
	 */
	Animation outAnimation;
	/**
	 * 初始化加载是否结束
	 */
	private boolean isInitLoadFinish = false;
	
	// When true, the download button only shows a toast instead of opening the download choice
	// dialog.
	boolean isDownLoad;
	
	// Created on the LoadBook worker thread, so it stays null until that thread has run; most
	// chapter lookups in this class go through it.
	public ReaderChapterProvider mChapterProvider;
	
	// Parsed from the launching intent; its bid and tid use Integer.MAX_VALUE to mean not
	// supplied.
	public IntentReadbookInfo mIntentReadbookInfo;
	
	// Comment dialog most recently opened from the menu or the last-page bar; each open replaces
	// it.
	public CommentDialog dialog;
	
	// Stored book record; init loads it and changes its read chapter (mReadText) and position
	// (mLastRead), which saveBook writes back.
	Book book;
	
	private final int SEARCHER_CODE = 0x30000001;
	private final int BOOK_CHPTER_CORE = 0x30000002;
	private final int USER_LOGING_CODE = 0x30000003;
	private final int USER_TO_COMMENT = 0x30000004;
	private final int USER_TO_REWARD = 0x30000005;
	
	// ERROR_CODE picks the retry action of the failure screen: ERROR_NOT_CATALOGUE fetches the
	// catalogue again through loadCatalogue, and any other value reruns getIntentGotoInit.
	private final int ERROR_NOERROR = 0x40000000;
	private final int ERROR_NOT_CATALOGUE = 0x40000001;
	private final int ERROR_NOT_SDCARD=0x40000002;
	private int ERROR_CODE = ERROR_NOERROR;	
	LinearLayout chapter_linearLayout;
	LinearLayout chapter_slide_linearLayout;
	ExpandableListView chapter_slide_list;
	
	private boolean isResume = false;
	private boolean isUpdataShreadRun = false;
	private String mBookTitle = "";
	// These flags are static, so every reader instance in the process shares them. init refreshes
	// the two first-use flags from Setting, and isClickGundong is set when scrolling is started
	// from the menu. Together they decide whether dispatchTouchEvent treats a touch as dismissing
	// a help overlay.
	private static boolean isReaderFirstUse = true;
	private static boolean isReaderFirstUseGundong=false;
	private static boolean isClickGundong=false;

	// Read by updataGundongTime, which needs it to be non-null.
	Dialog mDialogGundong;
	Xs8_News_ShowMessage_Dialog loadCatalogue;
	// Last subscription page received; mGetVipChapterListener shows it again instead of asking the
	// server when the user lacks coins or VIP status.
	private VipSubscribePage mSubscribePage;
	// Id of the chapter most recently requested from the server. Success listeners parse it with
	// Integer.parseInt to read the chapter back from the provider, and retries reuse it.
	private String requestTid = "";
	boolean isCancel = false;

	// Sets up the window flags, audio, wake lock and settings, then hands off to
	// getIntentGotoInit; the login and pay receivers registered here are unregistered in
	// onDestroy.
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    isResume = false;
	    // Window features must be requested before any content view is set, and the content view
	    // is set later by initView or initLoadingFaild.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        // Dims the system bars, hides the navigation bar and keeps it hidden with sticky
	        // immersion; closeMenu applies the same flags again.
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
	    else{
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
	    super.onCreate(savedInstanceState);
	    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // Saved so onPause can restore the system stream volume that onResume sets to zero.
	    vol = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
	    powerManager = (PowerManager) getSystemService(POWER_SERVICE);
	    // A full wake lock keeps the screen on while it is held; onResume acquires it and onPause
	    // releases it.
	    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        mSetting = Setting.getInstance(getApplicationContext());
	    getIntentGotoInit();
	    registerReceiver(mLoginReciver, new IntentFilter(Xs8_News_LoginActivity.BROADCAST_LOGIN_ID));
	    registerReceiver(mPayReciver, new IntentFilter(Xs8_News_UserInfo_Pay.BROADCAST_PAY_ID));
	}
	
	// Entry point for start-up and for the failure screen's retry button. With both ids present,
	// the chapter from the intent is opened through init(true); with no chapter id, the saved or
	// first chapter is opened through init(false). A missing book id together with a present
	// chapter id matches neither branch.
	private void getIntentGotoInit(){
	    if(getIntent() != null){
	        mIntentReadbookInfo = IntentReadbookInfo.getInfo(getIntent());
	      if ((mIntentReadbookInfo.getBid() != Integer.MAX_VALUE)&&(mIntentReadbookInfo.getTid() != Integer.MAX_VALUE)) {
	          init(true);
	      } else {
	          if (mIntentReadbookInfo.getTid() == Integer.MAX_VALUE) {
	              init(false);
	          }
	      }
	  }else{
	      initLoadingFaild("貌似程系统出错了!!!");
	  }
	}
	
	Setting mSetting;
	// Loads the book, reconciles its saved chapter with the intent, checks the catalogue
	// directory, then builds the views and starts LoadBook. With hasTid, the intent chapter
	// replaces the saved one whenever they differ, and reading restarts at position 0: a saved
	// "120" with intent 135 becomes mReadText "135" and mLastRead "0". Without hasTid the saved
	// chapter is kept. init also runs again after a catalogue download, a cancelled payment
	// prompt, a login and some activity results, and each run replaces the content view.
	public void init(boolean hasTid) {
	    // Reloaded on every init, which overwrites the static flags with the persisted values.
	    isReaderFirstUse=mSetting.isReaderFirstUse();
        isReaderFirstUseGundong = mSetting.isReaderFirstUseGundong();
        book=DataCenterHelper.getBook(getApplicationContext(), Integer.toString(mIntentReadbookInfo.getBid()));
        if (book == null) {
            // Shows the failure screen without changing ERROR_CODE, so retry runs the intent path
            // again.
            initLoadingFaild("亲，这本书不存在");
        } else {
            BookAgent.onRead(this, book.getBid());
            if (((book.getmReadText() == null) || (book.getmReadText()
                .equals(""))) && (hasTid)) {
                book.setmReadText(Integer.toString(mIntentReadbookInfo.getTid()));
                book.setmLastRead("0");
            } else if (((book.getmReadText() != null) && (!book.getmReadText().equals("")))
                || (hasTid)) {
                if (((!book.getmReadText().equals("")) && (!book.getmReadText().equals(
                    Integer.toString(mIntentReadbookInfo.getTid()))))
                    && (!book.getmReadText().equals("")) && (!book.getmReadText().equals(
                        Integer.toString(mIntentReadbookInfo.getTid()))) && (hasTid)) {
                    book.setmReadText(Integer.toString(mIntentReadbookInfo.getTid()));
                    book.setmLastRead("0");
                }
            }
            // When the catalogue directory is absent, checkFdirExists has already shown a failure
            // screen and set ERROR_CODE, so nothing more is built.
            if (checkFdirExists(PathUtils.getBookCataloguePath(book.getBid()))){
                mBookTitle = book.getTitle();
                initView();
                initListeren();
                initContent();
                // Building the chapter provider involves file work, so it runs off the main
                // thread, and its outcome comes back through mHandler messages.
                new Thread(new LoadBook(hasTid)).start();
            }
        }
	}
	
	// Builds the reader layout and the settings dialog. The dialog uses the readbookmenusty style
	// and is sized by setParams, and its panels are looked up inside the dialog, not in the
	// activity layout.
	private void initView() {
	    setContentView(R.layout.activity_reader);
	    mReaderContent = (FrameLayout)findViewById(R.id.book_reader_content);
	    mReaderLoadingBar = findViewById(R.id.book_reader_loading);
	    // Starts the spinning frame animation of the loading bar, which stays visible until
	    // initLoadBook hides it.
	    Loading(mReaderLoadingBar, this);
	    mPageInfoSetView = getLayoutInflater().inflate(R.layout.xs8_reader_set_ui, null);
	    mPageInfoSetMenu = new android.app.AlertDialog.Builder(this).create();
	    
	    mPageInfoSetMenu = new Dialog(this,R.style.readbookmenusty);
	    mPageInfoSetMenu.setContentView(mPageInfoSetView);
	    WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow().getAttributes();
	    // Sizes the dialog to the full screen width and to the height below the top edge of the
	    // visible frame.
	    setParams(lay);
	    // Fills the drawer header with the title; the catalogue list itself is only built when the
	    // catalogue button is pressed.
	    iniSlideChapter( mBookTitle, false);

	    mPanelBackground = mPageInfoSetMenu.findViewById(R.id.reader_panel_background);
	    mPanelFont = mPageInfoSetMenu.findViewById(R.id.reader_panel_font);
	    mPanelSet = mPageInfoSetMenu.findViewById(R.id.reader_panel_set);
	}
	
	// Wires the settings dialog: key and dismiss handling, the title, and click routing of its
	// buttons to onClick. When Tools.isEnterHejiBookShelf() is true, the download, nav_set,
	// comment, reward and bookshop buttons are hidden instead of wired.
	private void initListeren() {
	    mPageInfoSetMenu.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
              // Any key event, down or up, closes the menu; returning false lets the dialog's own
              // key handling run as well.
              if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
            	  dialog.dismiss();
              }
                return false;
            }
        });
	      mPageInfoSetMenu.setOnDismissListener(new OnDismissListener() {
              public void onDismiss(DialogInterface dialog) {
                  // If the background panel was the open sub-panel it is animated out; otherwise
                  // it is just made invisible.
                  if (mLastPanel == mPanelBackground) {                  
                      Xs8_AnimationUtil.startAnimationout(getBaseContext(), mPanelBackground);
                  }
                  else{
                      mPanelBackground.setVisibility(View.INVISIBLE);
                  }
              }
          });
	    mPageInfoSetMenu.findViewById(R.id.reader_panel_close).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_back).setOnClickListener(this);
        if(book!=null){
        	TextView title=(TextView) mPageInfoSetMenu.findViewById(R.id.reader_nav_top_title);
        	title.setText(book.getTitle()!=null?book.getTitle():"");
        }
        mPageInfoSetMenu.findViewById(R.id.reader_catalogue).setOnClickListener(this);
        if(Tools.isEnterHejiBookShelf()){
        	mPageInfoSetMenu.findViewById(R.id.reader_download).setVisibility(View.GONE);
        }else{
	        mPageInfoSetMenu.findViewById(R.id.reader_download).setOnClickListener(this);
        }
        if(Tools.isEnterHejiBookShelf()){
        	mPageInfoSetMenu.findViewById(R.id.reader_nav_set).setVisibility(View.GONE);
        }else{
        	mPageInfoSetMenu.findViewById(R.id.reader_nav_set).setOnClickListener(this);
        }
        mPageInfoSetMenu.findViewById(R.id.reader_nav_background).setOnClickListener(this);
        if(Tools.isEnterHejiBookShelf()){
        	mPageInfoSetMenu.findViewById(R.id.reader_comment).setVisibility(View.GONE);
        	mPageInfoSetMenu.findViewById(R.id.reader_reward).setVisibility(View.GONE);
        	mPageInfoSetMenu.findViewById(R.id.reader_nav_bookshop).setVisibility(View.GONE);
        }else{
	        mPageInfoSetMenu.findViewById(R.id.reader_comment).setOnClickListener(this);
	        mPageInfoSetMenu.findViewById(R.id.reader_reward).setOnClickListener(this);
	        mPageInfoSetMenu.findViewById(R.id.reader_nav_bookshop).setOnClickListener(this);
        }
        // Applies the saved brightness to the window and wires the brightness slider.
        initSetBackLinght();
        mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_01).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_02).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_03).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_04).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_05).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_pink).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_linepadding_larger).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_linepadding_smaller).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_linepadding_default).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.xs8_news_reader_fan).setOnClickListener(this);  
        mPageInfoSetMenu.findViewById(R.id.xs8_news_reader_jian).setOnClickListener(this); 
        mPageInfoSetMenu.findViewById(R.id.reader_default).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_gunping).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_readmode_lr).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_readmode_tb).setOnClickListener(this);
	}
	
	  
    // Hit area for opening the menu: a circle centred on the screen with a radius of a quarter of
    // the width. On a 1080x1920 display the centre is (540, 960) and the radius 270 pixels.
    int mR;
    int centerX,centerY;
    private void initContent() {
        Display display=getWindowManager().getDefaultDisplay();
        centerX = display.getWidth()/2;
        centerY = display.getHeight()/2;
        mR = display.getWidth()/4;
    }
    
    // Writes the full screen width, and the height left below the top of the window's visible
    // frame, into the given params. With a display 1920 pixels tall and a visible frame starting
    // at 72, the height is 1848.
    private void setParams(WindowManager.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.height = dm.heightPixels-rect.top;
        lay.width = dm.widthPixels;
    }
    
    /**
     * 初始化章节侧滑
     */
    private void  iniSlideChapter(String bookTitle , boolean isShowScrollBar){
        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        chapter_linearLayout = (LinearLayout) findViewById(R.id.chapter_ll);
        chapter_slide_linearLayout =  (LinearLayout) findViewById(R.id.chapter_slide);
        chapter_slide_list = (ExpandableListView) findViewById(R.id.left_drawer);
        // Scroll bars follow isShowScrollBar; initView passes false.
        chapter_slide_list.setVerticalScrollBarEnabled(isShowScrollBar);
        chapter_slide_list.setHorizontalScrollBarEnabled(isShowScrollBar);
        TextView tv_bookName = (TextView)findViewById(R.id.chapter_bookname);
        tv_bookName.setText(bookTitle);
    }

    
    // Replaces the whole content view with the failure layout, which detaches the reader views
    // built by initView. Both buttons go to onClick, where retry checks ERROR_CODE.
    private void initLoadingFaild(String deital) {
        setContentView(R.layout.xs8_reader_loading_failed);
        findViewById(R.id.reader_init_faied_updata).setOnClickListener(this);
        findViewById(R.id.reader_init_faied_back).setOnClickListener(this);
        if (deital != null) {
            TextView textView = (TextView)findViewById(R.id.faied_deital_info);
            textView.setText(deital);
        }
    }
    
    
	// Runs on the main thread when ReaderHandler receives MSG_INITLOAD_FINASH. It puts the saved
	// position into mChapterInfo, replaces any earlier page view and creates the last-page bar. It
	// then sets isInitLoadFinish, which lets dispatchTouchEvent and onTouchEvent start handling
	// reading gestures.
	public void initLoadBook() {
		if (mChapterInfo == null) {
			initLoadingFaild(Debug ? "数据传入正确，但是没找到该章节" : "您要加载的章节不存在哦!!!");
		} else {
			// A book with no saved position starts at 0.
			if (book.getmLastRead() == null) {
				book.setmLastRead("0");
			}
			// The saved position overrides any position the chapter info carried, including the 0
			// set on VIP placeholder chapters.
			mChapterInfo.setPosition(Integer.parseInt(book.getmLastRead()));

			// Finishing and removing the old view keeps repeated loads, such as after a login,
			// from stacking page views.
			if (mReaderPageView != null) {
				mReaderPageView.finish();
				mReaderContent.removeView(mReaderPageView);
			}
			mReaderPageView = new BookPageView(getApplicationContext(), mChapterInfo,mChapterProvider);
			mLastPageMenu=new LastPageSetView(getApplicationContext());
			setmLastPageMenuListener();
			mReaderPageView.setOnBookReadListener(mBookReadListener);
			// Hidden here; showLoading adds it again and shows it during network requests.
			mReaderLoadingBar.setVisibility(View.GONE);

			mReaderContent.addView(mReaderPageView);
			mReaderPageView.setOrientation(GeneralUtil.getFanYe(this));
			isInitLoadFinish = true;
			// On first use the reader help overlay is shown above the page; dispatchTouchEvent
			// hides it on the next touch release.
			if (isReaderFirstUse) {
			    if(findViewById(R.id.inner_help_to_reader)!=null) findViewById(R.id.inner_help_to_reader).setVisibility(View.VISIBLE);
			    if(findViewById(R.id.inner_help_to_reader)!=null) findViewById(R.id.inner_help_to_reader).bringToFront();
			}
		}
	}
    
	// Wires the last-page bar: ballot, comment, reward and share each open their own dialog for
	// the current book.
	private void setmLastPageMenuListener() {
	    LinearLayout lastpage_ticket=(LinearLayout) mLastPageMenu.findViewById(R.id.xs8_reader_lastpage_ticket);
	    lastpage_ticket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BallotDialog bd=new BallotDialog(BookReaderActivity.this, book.getBid());
                bd.setCanceledOnTouchOutside(true);
                bd.startShow();
            }
        });
	    LinearLayout lastpage_comment=(LinearLayout) mLastPageMenu.findViewById(R.id.xs8_reader_lastpage_comment);
	    lastpage_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open background panel is animated out before the comment dialog appears.
                if (mLastPanel == mPanelBackground) {
                    Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
                } 
                dialog = new CommentDialog(BookReaderActivity.this, book.getBid());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                // Back dismisses the dialog; returning false still lets the dialog process the key
                // itself.
                dialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
                dialog.show();
            }
        });
        LinearLayout lastpage_reward=(LinearLayout) mLastPageMenu.findViewById(R.id.xs8_reader_lastpage_reward);
        lastpage_reward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward dialog is built inside a try block, so nothing is shown if its
                // constructor throws.
                RewardDialog rd=null;
                try {
                   rd=new RewardDialog(BookReaderActivity.this, book.getBid());
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(rd!=null){
                    rd.setCanceledOnTouchOutside(true);
                    if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                       rd.show();
                    }
                }
            }
        });
        LinearLayout lastpage_share=(LinearLayout) mLastPageMenu.findViewById(R.id.xs8_reader_lastpage_share);
        lastpage_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog sd=new ShareDialog(BookReaderActivity.this, book);
                sd.setCanceledOnTouchOutside(true);
                sd.show();
            }
        });
        
    }

    // Touch-down coordinates saved by dispatchTouchEvent; onTouchEvent compares the release point
    // with them to tell a tap from a drag.
    private float mClickX = 0;
	private float mClickY = 0;
	
	// Filters touches before any view sees them. Before initLoadBook finishes, events pass through
	// normally. After that, events are consumed without dispatch while the loading bar is showing,
	// which blocks paging during a network load. While a first-use help overlay is active, down
	// and move events are consumed, and the release hides the overlay and stores the flag, so that
	// touch never turns a page.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    boolean handled = true;
	    if (!isInitLoadFinish) {
            handled = super.dispatchTouchEvent(ev);
        }
	    else if(!mReaderLoadingBar.isShown()){
	    switch (ev.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        mClickX = ev.getX();
            mClickY = ev.getY();
            // The help overlay case returns before calling super, so child views never see the
            // gesture that dismisses it.
            if (isReaderFirstUse || (isReaderFirstUseGundong && isClickGundong)) {
                return handled;
                }
	        break;
        case MotionEvent.ACTION_UP:
            // When both flags are set, the reader help is handled before the scrolling help.
            if(isReaderFirstUse){
                findViewById(R.id.inner_help_to_reader).setVisibility(View.GONE);
                mSetting.setReaderFirstUse(false);
                isReaderFirstUse=false;
                return handled;
            }
            else if (isReaderFirstUseGundong && isClickGundong) {
                findViewById(R.id.inner_help_to_reader_gundong).setVisibility(View.GONE);
                mSetting.setReaderFirstUseGundong(false);
                isReaderFirstUseGundong = false;
                isClickGundong = false;
                return handled;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (isReaderFirstUse || (isReaderFirstUseGundong && isClickGundong)) {
                return handled;
                }
            break;
        default:
            break;
        }
	    handled=super.dispatchTouchEvent(ev);
	    }
        return handled;
	}
    
	
	// Reached only for events that no child view consumed. On release, the gesture counts as a tap
	// when the squared movement is at most the squared touch slop. With a slop of 16, a move of
	// (10, 12) gives 244, below 256, so it is a tap. Other actions, and any event before loading
	// finishes, return false.
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if(isInitLoadFinish){
			switch (event.getAction()) {						
			case MotionEvent.ACTION_UP:			
				int dx = (int) (event.getX() - mClickX);				
				int dy = (int) (event.getY() - mClickY);
				// Comparing squared values avoids a square root; dx and dy are truncated to int
				// first.
				int distance = dx*dx+dy*dy;
				ViewConfiguration vc = ViewConfiguration.get(this);
				int touchSlop = vc.getScaledTouchSlop();			
				if (distance > touchSlop*touchSlop) {
					return true;
				}

				// a tap inside the central circle opens the menu
				if (Math.sqrt((event.getX()-centerX) * (event.getX()-centerX) + (event.getY()-centerY) * (event.getY()-centerY)) < mR) {
				    // The same menu opens whether or not automatic scrolling is active.
				    if(mReaderPageView.isGundong()){
				        openOptionsMenu();
				    }else{
				        openOptionsMenu();                        
				    }
                }
				return true;
			}			
		}
		return false;
	}	
	
	// Created in onCreate; onResume acquires the wake lock and onPause releases it, keeping the
	// screen on while the reader is in front.
	private PowerManager powerManager = null;  
    private PowerManager.WakeLock wakeLock = null;  
    
    // Shows the page view's current scroll speed in the gundong_time field of mDialogGundong.
    private void updataGundongTime() {

        TextView times = (TextView)mDialogGundong.findViewById(R.id.gundong_time);
        times.setText("" + mReaderPageView.getGundongSpeed());
    }
    

    
    // Adds one blank item so the options menu has content; the menu the user sees is the custom
    // dialog shown from onMenuOpened.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("");
        return super.onCreateOptionsMenu(menu);
    }
    
    // Replaces the system options menu with the settings dialog and returns false, which keeps the
    // system menu from opening. If the dialog is null, a plain AlertDialog around the same view is
    // built instead. Each open clears mLastPanel, fades the view in over 250 ms and syncs the
    // controls with the page view.
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (mPageInfoSetView != null) {
            if (mPageInfoSetMenu == null&&this!=null&&!isFinishing()) {
                mLastPanel = null;
                mPageInfoSetMenu = new android.app.AlertDialog.Builder(this).setView(mPageInfoSetView).show();
                WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow().getAttributes();
                setParams(lay);
                openMenuUpdata();
            } else {
                WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow().getAttributes();
                setParams(lay);
                if(this!=null&&!isFinishing()){
                    mLastPanel = null;
                    mPageInfoSetMenu.show();
                }
                mPageInfoSetView.startAnimation(getSetInAnimation(250));
                openMenuUpdata();
            }
        }
        return false;
    }

    // Syncs the three menu controls only once a page view exists; before loading finishes they
    // keep their layout defaults.
    private void openMenuUpdata() {
        if (mReaderPageView != null) {
            updataFanjian();
            updataGunping();
            updataFanye();
        }
    }
    
    // Applies the stored paging direction to the page view again, then checks the radio button
    // that matches the direction the view reports.
    private void updataFanye() {
        if (mReaderPageView != null) {
            mReaderPageView.setOrientation(GeneralUtil.getFanYe(this));
            if (mReaderPageView.getOrientation() == BookPageView.ORIENTATION_HORIZONTAL) {
                Checkable checkable = (Checkable)mPageInfoSetMenu.findViewById(R.id.reader_readmode_lr);
                checkable.setChecked(true);
            }else{
                Checkable checkable = (Checkable)mPageInfoSetMenu.findViewById(R.id.reader_readmode_tb);
                checkable.setChecked(true);
            }
        }
        
    }

    // Click router for the settings dialog, the failure screen and the reader layout, branching on
    // the view id. Several branches call closeMenu before opening another dialog or the drawer.
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reader_panel_close) {
            closeMenu();
        } else if (id == R.id.reader_nav_back) {
            // Saves the position before finishing; the exit animation is applied after finish.
            mPageInfoSetMenu.dismiss();
            saveBook();
            finish();
            ActivityAnimation.animation_ReaderFinash(BookReaderActivity.this);
        } else if (id == R.id.reader_nav_background) {
            // mLastPanel records which sub-panel is open. The first tap slides the background
            // panel in; a second tap on the same button slides it out and clears the record.
            if (mLastPanel != mPanelBackground) {
                Xs8_AnimationUtil.startAnimationDIn(getBaseContext(), mPanelBackground, mLastPanel);
                mLastPanel = mPanelBackground;
            } else {
                Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
                mLastPanel = null;
            }
        } else if (id == R.id.reader_nav_set) {
            // This button closes the menu and opens the reward dialog; no dialog appears if its
            // constructor throws.
            closeMenu();
            RewardDialog rd=null;
            try{
                rd=new RewardDialog(this, book.getBid());
            }catch(Exception e){
            	e.printStackTrace();
            }
            if(rd!=null){
                rd.setCanceledOnTouchOutside(true);
                if(this!=null&&!isFinishing()){
                    rd.show();
                }
            }
        } else if (id == R.id.reader_fontsize_larger) {
            // After each size step, the button at its limit is disabled and the opposite button
            // enabled again, so neither button can push the size past the largest or smallest
            // value.
            mReaderPageView.setFontLager();
            if (mReaderPageView.isFontSizeLagest()) {
                mPageInfoSetView.findViewById(R.id.reader_fontsize_larger).setClickable(false);
            }
            if (!mReaderPageView.isFontSizeSmallest()) {
                mPageInfoSetView.findViewById(R.id.reader_fontsize_smaller).setClickable(true);
            }
            
            // Analytics failures are caught so they do not stop the setting change.
            try{
            MobclickAgent.onEvent(getBaseContext(), "font_set");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.reader_fontsize_smaller) {
            if (mReaderPageView != null) {
                mReaderPageView.setFontSmaller();
            }
            if (!mReaderPageView.isFontSizeLagest()) {
                mPageInfoSetView.findViewById(R.id.reader_fontsize_larger).setClickable(true);
            }
            if (mReaderPageView.isFontSizeSmallest()) {
                mPageInfoSetView.findViewById(R.id.reader_fontsize_smaller).setClickable(false);
            }
            try{
            MobclickAgent.onEvent(getBaseContext(), "font_set");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.xs8_news_reader_fan) {
            // fajian toggles the mode reported by isFan. Each of the two buttons toggles only when
            // the current mode differs from its own, so repeated taps do nothing.
            if(!mReaderPageView.isFan()){
                mReaderPageView.fajian();
                updataFanjian();
            }
        } else if (id == R.id.xs8_news_reader_jian) {
            if(mReaderPageView.isFan()){                
                mReaderPageView.fajian();
                updataFanjian();
            }
        } else if (id == R.id.reader_backgroung_01) {
        	// Each background button stores its drawable id in Setting first, then applies it to
        	// the page view if one exists.
        	mSetting.setUserBakcgroundId(R.drawable.xs8_news_reader_bg_01);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.xs8_news_reader_bg_01));}
        	try{
                MobclickAgent.onEvent(getBaseContext(), "bg_01");
             }catch(Exception e){
            	e.printStackTrace();
             }
        } else if (id == R.id.reader_backgroung_02) {
        	mSetting.setUserBakcgroundId(R.drawable.xs8_news_reader_bg_02);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.xs8_news_reader_bg_02));}
        	try{
                MobclickAgent.onEvent(getBaseContext(), "bg_02");
             }catch(Exception e){
            	e.printStackTrace();
             }
        } else if (id == R.id.reader_backgroung_03) {
        	mSetting.setUserBakcgroundId(R.drawable.ic_reader_bg_03);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.ic_reader_bg_03));}
        	try{
                MobclickAgent.onEvent(getBaseContext(), "bg_03");
             }catch(Exception e){
            	e.printStackTrace();
             }
        } else if (id == R.id.reader_backgroung_04) {
        	mSetting.setUserBakcgroundId(R.drawable.ic_reader_bg_04);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.ic_reader_bg_04));}
        	try{
                MobclickAgent.onEvent(getBaseContext(), "bg_04");
             }catch(Exception e){
            	e.printStackTrace();
             }
        } else if (id == R.id.reader_backgroung_05) {
        	mSetting.setUserBakcgroundId(R.drawable.reader_bg_night);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.reader_bg_night));}
        } else if (id == R.id.reader_backgroung_pink) {
        	mSetting.setUserBakcgroundId(R.drawable.ic_background_pink);
        	if(mReaderPageView!=null){mReaderPageView.setBackground(getResources().getDrawable(R.drawable.ic_background_pink));}
        } else if (id == R.id.reader_catalogue) {
            closeMenu();
            // Opens the drawer, parses the catalogue file and marks each chapter whose file exists
            // in the book's directory or in the shared "limit" directory. If parsing throws, list
            // keeps its previous content.
            drawerLayout.openDrawer(Gravity.LEFT);
            File file = getCatalogues();
            try {
            	list = CatalogueAnalysis.analysisInfos(file);
            	if(list!=null&&list.size()>0){
            	    for(BookCatalogue catalogue:list){
            	        File catalogueFile = new File(PathUtils.getSingleChapterPath(book.getBid(), catalogue.getTid()));
            	        File freeCatalogueFile = new File(PathUtils.getSingleChapterPath("limit", catalogue.getTid()));
            	        if (catalogueFile.exists() || freeCatalogueFile.exists()) {
                            catalogue.setExsit(true);
                        }
            	    }
            	}
            } catch (IOException e1) {
            } 
            if(chapter_slide_list!=null){
                chapter_slide_list.setVisibility(View.VISIBLE);
                adapter = new MyExpandListChapter(list,book.getBid(),book.getmReadText(), this);
                chapter_slide_list.setAdapter(adapter);
                chapter_slide_list.setGroupIndicator(null); // 去掉默认带的箭头 
                // Expands and selects the group that holds the chapter being read.
                updateExpandAdapter();
                chapter_slide_list.setOnChildClickListener(adapter);
                // The drawer is set to 90% of the screen width, for example 972 pixels on a
                // display 1080 pixels wide.
                int width = (int) ((getWindowManager().getDefaultDisplay().getWidth())*0.9);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chapter_slide_linearLayout.getLayoutParams();
                lp.width = width;
                chapter_slide_linearLayout.setLayoutParams(lp);
            }
        } else if (id == R.id.reader_download) {
            if (mLastPanel == mPanelBackground) {
                Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
            }
            if (!isDownLoad) {
               startDownLoad();
            }else{
                ToastUtil.showToast("亲当前正在下载哦");
            }
            try{
            MobclickAgent.onEvent(getBaseContext(), "download_in_reader");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.reader_linepadding_larger) {
            if (mReaderPageView != null) {
                mReaderPageView.setLinePaddingLarger();
            }
            try{
            MobclickAgent.onEvent(getBaseContext(), "line_padding");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.reader_linepadding_default) {
            if (mReaderPageView != null) {
                mReaderPageView.setLinePaddingDefault();
            }
            try{
            MobclickAgent.onEvent(getBaseContext(), "line_padding");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.reader_linepadding_smaller) {
            if (mReaderPageView != null) {
                mReaderPageView.setLinePaddingSmaller();
            }
            try{
            MobclickAgent.onEvent(getBaseContext(), "line_padding");
            }catch(Exception e){
            	e.printStackTrace();
            }
        } else if (id == R.id.reader_default) {
            if (mReaderPageView != null) {
                mReaderPageView.resetReader();
            }
        } else if (id == R.id.reader_init_faied_updata) {
            // Retry fetches the catalogue again when it was missing; any other failure restarts
            // from the intent.
            if (ERROR_CODE == ERROR_NOT_CATALOGUE) {
                loadCatalogue();
            } else {
                getIntentGotoInit();
            }
        } else if (id == R.id.reader_gunping) {
            closeMenu();
            // The scroll button toggles automatic scrolling. Starting it sets isClickGundong and,
            // on first use, shows the scrolling help until the next touch release.
            if (mReaderPageView.isGundong()) {
                mReaderPageView.endGundong();
            } else {
                mReaderPageView.startGundong();
                isClickGundong = true;
                if (isReaderFirstUseGundong) {
                    findViewById(R.id.inner_help_to_reader_gundong).setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.reader_readmode_lr || id == R.id.reader_readmode_tb) {
            // The choice is stored first; updataFanye then reads it back and applies it.
            GeneralUtil.setFanYe(this, id == R.id.reader_readmode_lr ? BookPageView.ORIENTATION_HORIZONTAL : BookPageView.ORIENTATION_VERTICAL);
            updataFanye();
        } else if (id == R.id.reader_init_faied_back) {
            finish();
            ActivityAnimation.animation_ReaderFinash(BookReaderActivity.this);            
        } else if (id == R.id.reader_fanjian) {
            // Unlike the fan and jian buttons, this id toggles the mode unconditionally.
            if (mReaderPageView != null) {
                mReaderPageView.fajian();
            }
            updataFanjian();
        } else if (id == R.id.reader_nav_bookshop) {
            if (mLastPanel == mPanelBackground) {
                Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
            }
            // The bookshop button opens the share dialog for the current book.
            ShareDialog sd=new ShareDialog(this, book);
            sd.setCanceledOnTouchOutside(true);
            sd.show();
        } else if (id == R.id.reader_comment) {
            closeMenu();
            if (mLastPanel == mPanelBackground) {                  
                Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
            } 
            // Each press builds a new comment dialog and stores it in the dialog field.
            dialog = new CommentDialog(this, book.getBid());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        } else if (id == R.id.reader_reward) {
            closeMenu();
            if (mLastPanel == mPanelBackground) {                  
                    Xs8_AnimationUtil.startAnimationout(getBaseContext(), mLastPanel);
            } 
            RewardDialog rdialog = new RewardDialog(this, book.getBid());
            rdialog.setCanceledOnTouchOutside(true);
            rdialog.show();
        }
        
    }
    // isEnd latches after the first book-end event, so the recommendation screen starts at most
    // once per reader instance.
    ChapterInfo mLastChapterInfo;
    boolean isEnd=false;
	// At the end of the book, and only for two AppConfig.TAG values, starts BookRecommendActivity
	// with the book id, title and cid, then finishes the reader. For other values, reaching the
	// end has no effect here.
	private void displayBookRecommend() {
	    if(book!=null){
	        mLastChapterInfo = mReaderPageView.getCurrentChapter();
	        if ((AppConfig.TAG == 16711682) || (AppConfig.TAG ==
	            16711681)) {
	            if (!isEnd) {
	                isEnd = true;
	                startActivity(new Intent(this,
	                    BookRecommendActivity.class).putExtra(
	                    "BID", ("" + mIntentReadbookInfo.getBid()))
	                    .putExtra("NAME", book.getTitle()).putExtra("CID",
	                    mIntentReadbookInfo.getCid()));
	                finish();
	            }
	        }
	    }
    }
    
    // Opens the chosen catalogue chapter. If the provider returns it and it is not a subscription
    // placeholder, it is shown directly. Otherwise it is fetched by the VIP or free path with
    // reset true, so the page view is reset to it rather than given it as the next chapter.
    public void jumpToChapter(int chapterId){
        drawerLayout.closeDrawers();
        ChapterInfo chapterInfo = mChapterProvider.requestChapter(chapterId);
        if(chapterInfo == null || chapterInfo.isSubVip()){
            if(mChapterProvider.isVipChapter(chapterId)){
                requestVipChapter(String.valueOf(chapterId), "正在加载章节",true);
            } else {
                requestNewOnLineChapter(String.valueOf(chapterId), "正在加载章节", true,true);
            }
        } else {
            mReaderPageView.resetChapter(chapterInfo);
        }
    }
    
    // Kept so a new preload, and onDestroy, can unsubscribe the previous one; at most one preload
    // subscription stays live.
    UseCase preloadChapterUseCase;

    // Callbacks from BookPageView that turn reading events into chapter fetches, last-page UI and
    // end-of-book handling.
    private OnBookReadListener mBookReadListener = new OnBookReadListener() {

        @Override
        public void onPreloadChapter(String previousId, String nextId) {
            if(preloadChapterUseCase != null){
                preloadChapterUseCase.unsubscribe();
            }
            String vipId = null;
            String uid = null;
            StringBuilder freeIds = new StringBuilder();
            if(!TextUtils.isEmpty(previousId) && !mChapterProvider.isVipChapter(Integer.parseInt(previousId))){
                freeIds.append(previousId).append(",");
            }
            if(!TextUtils.isEmpty(nextId) && !mChapterProvider.isVipChapter(Integer.parseInt(nextId))){
                freeIds.append(nextId).append(",");
            }else if(GeneralUtil.getPreload(getApplicationContext())){
                vipId = nextId;
            }
            // Drops the trailing comma left by the append pattern.
            if(freeIds.length() > 0){
                freeIds.deleteCharAt(freeIds.length() - 1);
            }
            if(!TextUtils.isEmpty(vipId) && GeneralUtil.isLogin(getApplicationContext())){
                uid = GeneralUtil.getUid(getApplicationContext());
                freeIds.setLength(0);
                new HttpInterfaceTask(BookReaderActivity.this, mUserCoinListener).execute(
                    HttpInterface.TASK_USER_COIN_STRING, GeneralUtil.getUid(BookReaderActivity.this));
            }
            // The work runs on the io scheduler and reports back on the main thread.
            preloadChapterUseCase = new PreloadChapterUseCase(getApplicationContext(), book.getBid(), freeIds.toString(),vipId,uid, Schedulers.io(), AndroidSchedulers.mainThread());
            preloadChapterUseCase.execute(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Two specific error messages from the preload mark the provider as lacking
                    // coins for subscription; other errors are ignored.
                    if(e.getMessage().equals(cn.xs8.app.data.exception.Error.MESSAGE.get(-1021))
                        || e.getMessage().equals(cn.xs8.app.data.exception.Error.MESSAGE.get(-300))){
                        mChapterProvider.setSubCoinLack(true);
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Each emitted item lets the page view refresh pages that depend on the
                    // preloaded chapters.
                    mReaderPageView.onPreloadChapterUpdate();

                }
            });
        }

        @Override
        public void onRequestNewChapter(String chapterId, boolean forward) {
            if (forward) {
                int preChapterId = mChapterProvider.getPreChapterId(Integer.parseInt(chapterId));
                if (mChapterProvider.isVipChapter(preChapterId)) {
                    requestVipChapter(String.valueOf(preChapterId), "正在加载章节");
                } else {
                    requestNewOnLineChapter(String.valueOf(preChapterId), "正在加载章节", true,false);
                }
            } else {
                int nextChapterId = mChapterProvider.getNextChapterId(Integer.parseInt(chapterId));
                if (mChapterProvider.isVipChapter(nextChapterId)) {
                    requestVipChapter(String.valueOf(nextChapterId), "正在加载章节");
                } else {
                    requestNewOnLineChapter(String.valueOf(nextChapterId), "正在加载章节",true,false);
                }
            }
        }

        @Override
        public void onRequestSubChapter(String chapterId) {
        	// Fetches paid content for a subscription placeholder directly, skipping the coin and
        	// subscription steps, with the reset flag set on the VIP listener.
        	showLoading();
        	requestTid = chapterId;
	        new HttpInterfaceTask(BookReaderActivity.this, mGetVipChapterListener.setReset(true)).execute(
		        HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING, book.getBid(), chapterId,
		        GeneralUtil.getUid(BookReaderActivity.this), "2");
        }

        @Override
        public void onLastPage(String chapterId) {
            // A view can have only one parent, so the bar is removed from any earlier parent
            // before being added on top of the reader content. It is bottom-aligned with 60 pixels
            // of bottom padding.
            ViewGroup parent=(ViewGroup) mLastPageMenu.getParent();
            mLastPageMenu.setGravity(Gravity.BOTTOM);
            mLastPageMenu.setVisibility(View.VISIBLE);
            mLastPageMenu.setPadding(0, 0, 0, 60);
            if (parent != null) {
                parent.removeView(mLastPageMenu);
            }
            mReaderContent.addView(mLastPageMenu);
        }

        @Override
        public void onNotLastPage() {
            mLastPageMenu.setVisibility(View.GONE);
        }

		@Override
		public void onBookStart() {
			ToastUtil.showToast("已到达书籍开头");
		}

        @Override
        public void onBookEnd() {
            displayBookRecommend();
        }
    };

    // Handles free-chapter replies for page turns and catalogue jumps. The reset flag lives on
    // this shared listener, so setReset must be called before each request, and it is cleared
    // after every reply. On success the chapter is read back through requestChapter using
    // requestTid. With reset the page view is reset to it; otherwise it goes to updateNextChapter.
    protected HttpInterfaceListener.BaseHttpListener mGetNewChapterListener
            = new HttpInterfaceListener.BaseHttpListener() {
        boolean reset;
        @Override
        public HttpInterfaceListener setReset(boolean reset) {
            this.reset = reset;
            return this;
        }

        @Override
        public void onResult(BeanParent parent) {
            if (parent.isErr()) {
                // Removing the loading bar goes through the handler, so it runs on the main thread
                // and is skipped if the activity is finishing.
                mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
                if (parent.getErr_code() == -1) {
                    // An error code of -1 gets the timeout text; other errors show the server
                    // message if there is one.
                    showText(getString(R.string.toast_timeout));
                } else if (parent.getErr_msg() != null) {
                    showText(parent.getErr_msg());
                }
                // With no page view yet there is nothing to read, so the user is offered a reload.
                if (mReaderPageView == null) {
                    reloadingDialog(false);
                }
            } else {
                ChapterInfo c = requestChapter(Integer.parseInt(requestTid));
                if(mReaderPageView != null){
                    if(preload) {
                        mReaderPageView.onPreloadChapterUpdate();
                        preload = false;
                    } else {
                        if (reset) {
                            mReaderPageView.resetChapter(c);
                        } else {
                            mReaderPageView.updateNextChapter(c);
                        }
                    }
                }
                removeLoading();
            }
            reset = false;
        }

    };

    // When true, the next successful free-chapter reply only refreshes preloaded content, and the
    // flag is cleared.
    private boolean preload = false;

    // Removing before adding puts the loading bar last in the FrameLayout, so it is drawn above
    // the page; removeView does nothing when the bar is not a child. The animation restarts each
    // time.
    private void showLoading(){
    	mReaderContent.removeView(mReaderLoadingBar);
        mReaderContent.addView(mReaderLoadingBar);
        mReaderLoadingBar.setVisibility(View.VISIBLE);
        Loading(mReaderLoadingBar, this);
    }
    
    private void removeLoading(){
    	mReaderLoadingBar.setVisibility(View.GONE);
    }

    // Refreshes the drawer list so it highlights the chapter being read. saveBook runs first, so
    // book.getmReadText() holds the current chapter. The chapter's index in list is split into
    // group and child: with a group size of 20, index 45 lands in group 2, child 5.
    private void updateExpandAdapter() {
        if(adapter != null){
            saveBook();
            if(!"".equals(book.getmReadText())){
                int index = getTidPosition(list);
                // the catalogue is grouped in blocks of 30 chapters
                int groupPos = index/MyExpandListChapter.GROUP;
                int childPos = index%MyExpandListChapter.GROUP;
                chapter_slide_list.expandGroup(groupPos);
                chapter_slide_list.setSelectedGroup(groupPos);
                chapter_slide_list.setSelectedChild(groupPos, childPos, true);
            }else{
                chapter_slide_list.expandGroup(0);
            }
            adapter.mBid = book.getBid();
            // Long.parseLong needs mReadText to be numeric at this point.
            adapter.mTid = Long.parseLong(book.getmReadText());
            adapter.notifyDataSetChanged();
        }
    }
    
    // Mirrors the scrolling state in the checkbox and switches its label between 停止 and 滚动.
    private void updataGunping() {
        CheckBox checkable = (CheckBox)mPageInfoSetMenu.findViewById(R.id.reader_gunping);
        if (checkable != null) {
            checkable.setChecked(mReaderPageView.isGundong());
            if (checkable.isChecked()) {
                checkable.setText("停止");
            }else{
                checkable.setText("滚动");
            }
        }    
    }
    
    // Checks the fan or jian radio button to match the page view's current mode.
    private void updataFanjian() {
        RadioGroup fanjian = (RadioGroup)mPageInfoSetMenu.findViewById(R.id.xs8_news_reader_fanjian);
        if(fanjian!=null&&mReaderPageView!=null){
            if(mReaderPageView.isFan()){
                RadioButton button=(RadioButton) fanjian.findViewById(R.id.xs8_news_reader_fan);
                button.setChecked(true);
            }else {              
                RadioButton button=(RadioButton) fanjian.findViewById(R.id.xs8_news_reader_jian);
                button.setChecked(true);
            }
        }
    }

    // The book that matches getLimitBookId cannot be downloaded. For any other book a choice
    // dialog appears: the positive button starts a download without VIP chapters, and the negative
    // button opens downTip for a second choice. Dialog errors are caught and printed.
    private void startDownLoad() {
        String limitBookId = GeneralUtil.getLimitBookId(this);
        if (limitBookId != null&&book.getBid().equals(limitBookId)) {
            ToastUtil.showToast("亲，限免章节不支持下载哦！请见谅！");
        } else {
            try {
            Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(this);
            builder.setMessage(CommentConfig.MSG_DOWNLOAD_MSG);
            builder.setCancelable(false);
            builder.setPositiveButton(CommentConfig.MSG_DOWMLOAD_FREE_BTN,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startDown(false);
                            if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                                dialog.cancel();
                            }
                        }
                    });
            builder.setNegativeButton(CommentConfig.MSG_DOWNLOAD_VIP_BTN,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            downTip();
                            if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                                dialog.cancel();
                            }
                        }
                    });
            builder.setTitle(CommentConfig.MSG_DOWNLOAD_TITLE);
            builder.setCanceledOnTouchOutside(true);
            builder.showDialog();
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
    }

    // Second dialog: the positive button downloads without VIP chapters, the negative button with
    // them.
    private void downTip() {
        try{
        Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(this);
        builder.setMessage(CommentConfig.MSG_DOWNLOAD_VIP);
        builder.setCancelable(false);
        builder.setPositiveButton(CommentConfig.MSG_DOWMLOAD_FREE_BTN,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startDown(false);
                        if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                            dialog.cancel();
                        }
                       
                    }
                });
        builder.setNegativeButton(CommentConfig.MSG_DOWNLOAD_VIP_BTN,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startDown(true);
                        if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                            dialog.cancel();
                        }
                        
                    }
                });
        builder.setTitle(CommentConfig.MSG_DOWNLOAD_TITLE);
        builder.setCanceledOnTouchOutside(true);
        builder.showDialog();
        }catch(Exception e){e.printStackTrace();};
    }

    // Picks one of three download modes from isPunchBook and isDownVip and starts a background
    // download through HttpDownloadM. The toast shows even when the call throws.
    private void startDown(boolean isDownVip) {
        if (!book.isPunchBook()) {
            try {
                HttpDownloadM.downLoadBook(book.getBid(), book.getTitle(), isDownVip ? 15794178 : 15794177);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            try {
                HttpDownloadM.downLoadBook(book.getBid(), book.getTitle(), 15794179);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtil.showToast("亲，后台下载，不影响您正常阅读");
    }

    // Worker-thread loader started by init. It opens the chapter provider, picks the starting
    // chapter and reports by message. It sends MSG_INITLOAD_CHAPTERNOTCRC when the provider is
    // unusable and MSG_INITLOAD_FINASH when a chapter is available. Otherwise it sends
    // MSG_INITLOAD_READERVIP or MSG_INITLOAD_READERNOVIP so the handler fetches the chapter
    // online.
    private class LoadBook implements Runnable {
        boolean hasTid;
        public LoadBook(boolean hasTid) {
            this.hasTid=hasTid;
        }
        @Override
        public void run() {
            try {
                mChapterProvider = new ReaderChapterProvider(BookReaderActivity.this, mIntentReadbookInfo.getBid());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed constructor leaves the provider null, which counts as unusable.
            if (mChapterProvider == null || !mChapterProvider.initOk()) {
                    sendMessage(MSG_INITLOAD_CHAPTERNOTCRC);
            } else {
                // A saved VIP chapter that is not on disk, with preloading off, starts a
                // subscription request now and records its id in requestTid for the listeners.
                if(!TextUtils.isEmpty(book.getmReadText()) && mChapterProvider.isVipChapter(Integer.valueOf(book.getmReadText()))
                    && !mChapterProvider.isExist(Integer.valueOf(book.getmReadText())) && !GeneralUtil.getPreload(BookReaderActivity.this)){
                    new HttpInterfaceTask(BookReaderActivity.this, vipSubscibeListener.setReset(true)).execute(
                        HttpInterface.TASK_VIP_SUBSCIBE_STRING, GeneralUtil.getUid(BookReaderActivity.this), book.getBid(), book.getmReadText());
                    requestTid = book.getmReadText();
                }
                // When a chapter came with the intent, init has already copied it into mReadText.
                if (hasTid){
                    try {
                        mChapterInfo = requestChapter(Integer.parseInt(book.getmReadText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (!hasTid&&book!=null&&!TextUtils.isEmpty(book.getmReadText())&&!book.getmReadText().equals("0")) {
                    try {
                        mChapterInfo = requestChapter(Integer.parseInt(book.getmReadText()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    int firstChapter = mChapterProvider.getFirstChapterTid();
                    Xs8_Log.log_v(this, TAG + ".LoadBook.run()"+"=============================firstChapter:"+firstChapter);
                    book.setmReadText(Integer.toString(firstChapter));
                    book.setmLastRead("0");
                    mChapterInfo=mChapterProvider.requestChapter(firstChapter);
                }
                // With preloading on, the first branch is skipped, and the chapter opens only if
                // its file exists on disk and can be read.
                if(mChapterInfo != null && !GeneralUtil.getPreload(BookReaderActivity.this)){
                    sendMessage(MSG_INITLOAD_FINASH);
                } else if(book != null && book.getmReadText() != null && mChapterProvider.isExist(Integer.parseInt(book.getmReadText()))
                		&&((mChapterInfo = mChapterProvider.requestChapter(Integer.parseInt(book.getmReadText()))) != null)){
                    sendMessage(MSG_INITLOAD_FINASH);
                } else {
                    // Any other chapter is fetched online, by the VIP or the free path according
                    // to the catalogue.
                    if(mChapterProvider.isVipChapter(Integer.parseInt(book.getmReadText()))){
                        sendMessage(MSG_INITLOAD_READERVIP);
                    } else {
                        sendMessage(MSG_INITLOAD_READERNOVIP);
                    }
                }
            }
        }
    }
    // Message codes for mHandler; only their distinctness matters.
    private static final int MSG_INITLOAD_CHAPTERNOTCRC = 0x20001005;
    private static final int MSG_UPDATE = 0x20010004;
    private static final int MSG_INITLOAD_FINASH_DEBUG = 0x20001001;
    private static final int MSG_INITLOAD_FINASH = 0x20001004;
    private static final int MSG_INITLOAD_READERVIP = 0x20001006;
    private static final int MSG_INITLOAD_READERNOVIP = 0x20001007;
    private static final int MSG_DOWNLOAD_OK = 0x20002001;
    private static final int MSG_TIME_OUT = 0x20002002;
    private static final int MSG_ERROR_MSG = 0x20002003;
    private static final int MSG_OFFLINE = 0x20002004;
    private static final int MSG_NOT_LOGIN = 0x20002005;
    private static final int MSG_SHOW_TOAST = 0x20002006;
    private static final int MSG_REMOVE_LOADING = 0x20002007;
    private static final int MSG_LOGIN = 0x20002009;
    private static final int MSG_REQUEST_NEW_CHAPTER = 0x20002010;
    private static final int MSG_PAY = 0x20002011;

    // Main-thread dispatcher for the worker thread, the network listeners and the broadcast
    // receivers. It holds the activity directly and calls its package-visible and private members.
    static final class ReaderHandler extends Handler{
        BookReaderActivity activity;
        public ReaderHandler(BookReaderActivity activity){
             this.activity=activity;
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_INITLOAD_FINASH:
                activity.initLoadBook();
                break;
            case MSG_INITLOAD_FINASH_DEBUG:
                activity.initLoadBook();
                break;
            case MSG_INITLOAD_CHAPTERNOTCRC:
                // Retry on this screen fetches the catalogue again, because ERROR_CODE is set to
                // ERROR_NOT_CATALOGUE.
                activity.initLoadingFaild("加载书籍失败，是否重新加载");
                activity.ERROR_CODE = activity.ERROR_NOT_CATALOGUE;
                break;
            case MSG_INITLOAD_READERVIP:
                activity.requestVipChapter(activity.book.getmReadText(),"正在VIP加载章节");
                break;
            case MSG_INITLOAD_READERNOVIP:
                activity.requestOnLineChapter(activity.book.getmReadText(),"正在加载章节");
                break;
            case MSG_ERROR_MSG:
                ToastUtil.showToast(activity.mDownLoadErrorMsg);
                break;
            case MSG_DOWNLOAD_OK:
                ToastUtil.showToast("亲，下载完成了");
                break;
            case MSG_TIME_OUT:
                ToastUtil.showToast(activity.getString(R.string.toast_timeout));
                break;
            case MSG_NOT_LOGIN:
                ToastUtil.showToast("下载VIP章节需要登录，当前未登录");
                break;
            case MSG_OFFLINE:
                ToastUtil.showToast("没有打开网络不能下载哦");
                break;
            case MSG_REQUEST_NEW_CHAPTER:
                // Resets the page view to a chapter delivered by mGetChapterListener.
                if (msg.obj instanceof ChapterInfo) {
                    ChapterInfo chapter = (ChapterInfo)msg.obj;
                    activity.mReaderPageView.resetChapter(chapter);
                }
                break;
            case MSG_LOGIN:

                // Login and payment broadcasts both reload the current chapter through doLoginMsg.
                activity.doLoginMsg();
                break;
            case MSG_PAY:
                activity.doLoginMsg();
                break;
            case MSG_SHOW_TOAST:
                if(msg.obj!=null&&msg.obj instanceof ToastData){
                    ToastData data=(ToastData) msg.obj;
                    ToastUtil.showToast(data.toast);
                    
                }
                break;
            case MSG_REMOVE_LOADING:
            	// Skipped while the activity is finishing, so a late reply does not touch a
            	// closing screen.
            	if(activity!=null&&activity.isFinishing()){
            		break;
            	}
            	activity.removeLoading();
            	break;
            }
        }
    };
    // Built during construction on the main thread, so Handler() binds to the main looper and
    // every message is handled there.
    ReaderHandler mHandler=new ReaderHandler(this);

    // Text shown by MSG_ERROR_MSG toasts.
    String mDownLoadErrorMsg = "";
    
    public void requestVipChapter(String tid,String msg) {
        requestVipChapter(tid,msg,false);
    }
    
    // When online and logged in, shows loading, records tid and starts a chain: the coin balance,
    // then subscription info (vipSubscibeListener), then paid content (mGetVipChapterListener),
    // with reset carried through each step. When logged out, it builds a VIP placeholder chapter
    // with no file and opens it through MSG_INITLOAD_FINASH. When offline, it only shows a toast.
    public void requestVipChapter(String tid,String msg,boolean reset){
        if (Network.IsHaveInternet(BookReaderActivity.this)) {
            if (GeneralUtil.isLogin(getApplicationContext())) {
                if(this!=null&&!isFinishing()){
                    showLoading();
                }
                requestTid = tid;
                new HttpInterfaceTask(BookReaderActivity.this, mUpdateCoinListener.setReset(reset)).execute(
                    HttpInterface.TASK_USER_COIN_STRING, GeneralUtil.getUid(BookReaderActivity.this));
            } else {
                ChapterInfo c = new ChapterInfo(Integer.valueOf(tid),mChapterProvider.getChaloguesName(Integer.valueOf(tid)));
                c.setVip(true);
                c.setPosition(0);
                c.setSubVip(true);
                c.setFileExits(false);
                // The placeholder takes the screen size as its text size.
                c.setTextSize(WindowUtils.getScreenSize(BookReaderActivity.this));
                mChapterInfo=c;
                sendMessage(MSG_INITLOAD_FINASH);
            }
        }else {
            showText(getString(R.string.toast_please_opennet));
        }
    }
    
    // Fetches a free chapter, with the reply handled by mGetChapterListener; tid "0" means the
    // first chapter. requestTid is set even when offline, so reloadChapter can retry the same
    // chapter.
    private void requestOnLineChapter(String tid,String msg) {
        if (Network.IsHaveInternet(BookReaderActivity.this)) {
            if(tid.equals("0")){
                tid=String.valueOf(mChapterProvider.getFirstChapterTid());
            }
                new HttpInterfaceTask(BookReaderActivity.this, mGetChapterListener).execute(
                    HttpInterface.TASK_BOOK_CHAPTER_GET_STRING, book.getBid(), tid);
            requestTid = tid;
            showLoading();
        } else {
            showText(getString(R.string.toast_please_opennet));
            requestTid = tid;
        }
    }

    // Works like requestOnLineChapter, but replies go to mGetNewChapterListener with the given
    // reset flag, and the loading bar is optional.
    private void requestNewOnLineChapter(String tid, String msg, boolean showLoading,boolean reset) {
        if (Network.IsHaveInternet(BookReaderActivity.this)) {
            if (tid.equals("0")) {
                tid = String.valueOf(mChapterProvider.getFirstChapterTid());
            }
            new HttpInterfaceTask(BookReaderActivity.this, mGetNewChapterListener.setReset(reset)).execute(
                HttpInterface.TASK_BOOK_CHAPTER_GET_STRING, book.getBid(), tid);
            requestTid = tid;
            if (showLoading) {
                showLoading();
            }
        } else {
            showText(getString(R.string.toast_please_opennet));
            requestTid = tid;
        }
    }

    // Catalogue entries parsed on the last press of the catalogue button; the list starts empty.
    List<BookCatalogue> list = new ArrayList<BookCatalogue>();
    // Drawer adapter; it stays null until the catalogue is first opened, and the chapter request
    // methods refresh it only when it is set.
    MyExpandListChapter adapter;

    
    // Downloads the catalogue list; mGetBookDirectoryListener reruns init on success. When offline
    // it only shows a toast.
    protected void loadCatalogue() {
      if (Network.IsHaveInternet(getApplicationContext())) {
          new HttpInterfaceTask(BookReaderActivity.this, mGetBookDirectoryListener).execute(
              HttpInterface.TASK_BOOK_CHAPTER_LIST_STRING, book.getBid());
      }else {
          showText(getString(R.string.toast_please_opennet));
      }
  
    }
    
	/**
	 * 	VIP章节扣费后获取最新的章节内容
	 */
	protected HttpInterfaceListener.BaseHttpListener mGetVipChapterListener
			= new HttpInterfaceListener.BaseHttpListener() {

		boolean reset;

		@Override
		public HttpInterfaceListener setReset(boolean reset) {
			this.reset = reset;
			return this;
		}

		@Override
		public void onResult(BeanParent parent) {
			// A coin shortage or missing VIP status shows the subscription page, either the cached
			// mSubscribePage or one requested from the server. On success, the chapter named by
			// requestTid is read back. With no page view yet it opens through MSG_INITLOAD_FINASH;
			// otherwise the page view is reset to it. reset is cleared after every reply.
			if (parent.isErr()) {
			    mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
				if (parent.getErr_code() == -1) {
					showText(getString(R.string.toast_timeout));
				} else if (parent.getErr_code() == AppConfig.CODE_COIN_LESS 
						|| parent.getErr_code() == AppConfig.CODE_USER_NOT_VIP 
						|| parent.getErr_code() == AppConfig.CODE_USER_NOT_VIP2) {
					if (mSubscribePage != null) {
						showVipSubscribePage(mSubscribePage);
					} else {
						new HttpInterfaceTask(BookReaderActivity.this, vipSubscibeListener.setReset(true)).execute(
								HttpInterface.TASK_VIP_SUBSCIBE_STRING, GeneralUtil.getUid(BookReaderActivity.this),
								book.getBid(), book.getmReadText());
					}
				} else {
					if (parent.getErr_msg() != null) {
						showText(parent.getErr_msg());
					}
					if (mReaderPageView == null) {
						reloadingDialog(true);
					}
				}
			} else {
				ChapterInfo c = requestChapter(Integer.parseInt(requestTid));
				if (mReaderPageView == null) {
					mChapterInfo = c;
					sendMessage(MSG_INITLOAD_FINASH);
				} else {
					mReaderPageView.resetChapter(c);
					removeLoading();
				}
			}
			reset = false;
		}
	};

   private void showVipSubscribePage(VipSubscribePage subscribePage) {
		// Builds a VIP placeholder chapter from a subscription page, with its title, short
		// excerpt, coin cost and the stored user's coin balance (0 when no user is stored). It is
		// registered with the provider and opened through MSG_INITLOAD_FINASH, which rebuilds the
		// page view.
		ChapterInfo c = new ChapterInfo(Integer.valueOf(requestTid), subscribePage.getTitle());
		c.setChapter_content(subscribePage.getShort_content());
		User userinfo=DataCenterHelper.getUserInfo(BookReaderActivity.this, GeneralUtil.getUid(this));
		c.setVip(true);
		c.setPosition(0);
		c.setSubVip(true);
		c.setFileExits(false);
        c.setC_coin(subscribePage.getCost_coin());
        c.setTextSize(WindowUtils.getScreenSize(BookReaderActivity.this));
        // Integer.parseInt expects the stored coin value to be numeric.
        c.setUserCoin(userinfo != null ? Integer.parseInt(userinfo.getCoin()) : 0);
		mChapterProvider.setChapterInfo(c);
		mChapterInfo=c;
        sendMessage(MSG_INITLOAD_FINASH);
		removeLoading();
	}
   

    // Handles subscription info. A CODE_VIP_SUBSCILE_ERROR reply opens the payment prompt. On
    // success, the paid content is requested when preloading is on, the chapter is already
    // ordered, or the book is the limit book; otherwise the subscription page is shown as a
    // placeholder.
    protected HttpInterfaceListener.BaseHttpListener vipSubscibeListener = new HttpInterfaceListener.BaseHttpListener() {
        boolean reset;
        @Override
        public HttpInterfaceListener setReset(boolean reset) {
            this.reset = reset;
            return this;
        }
        @Override
		    public void onResult(BeanParent bean) {
		    	// The cast relies on this listener being passed only to the VIP subscription task.
		    	VipSubscribePage subscribePage = (VipSubscribePage) bean;
				if (subscribePage.isErr()) {
					if (subscribePage.getErr_code() == AppConfig.CODE_VIP_SUBSCILE_ERROR) {
						toAlipay(getString(R.string.chapter_failure));
					}
			    } else {
			    	if (GeneralUtil.getPreload(BookReaderActivity.this) 
			    			|| subscribePage.is_ordered() 
			    			|| book.getBid().equals(GeneralUtil.getLimitBookId(BookReaderActivity.this))) {
			    		mSubscribePage = subscribePage;
			    		new HttpInterfaceTask(BookReaderActivity.this, mGetVipChapterListener.setReset(reset)).execute(
						    HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING, book.getBid(), requestTid, GeneralUtil.getUid(BookReaderActivity.this),
						    "2");
				    } else {
				    	showVipSubscribePage(subscribePage);
					}
		
			    }
			    reset = false;
		    }
    };
    // Payment prompt, created once and reused; the isShowing check keeps it from being shown twice
    // at once.
    Xs8_News_ShowMessage_Dialog builder;
    private void toAlipay(String msg) {
        if(builder == null){
            builder = new Xs8_News_ShowMessage_Dialog(this);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Confirming opens payment and closes the reader.
                            ActivityM.toPay(BookReaderActivity.this);
                            finish();
                        }
                    });
            
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                	// Cancelling before any page view exists restarts loading with init(false),
                	// which opens the saved or first chapter.
                	if(mReaderPageView == null){
                		init(false);
                	}
                    if(BookReaderActivity.this!=null&&!BookReaderActivity.this.isFinishing()){
                        dialog.cancel();
                    }
                }
            });
            builder.setTitle("温馨提示：");
            builder.setCanceledOnTouchOutside(false);
        }
        if(!builder.isShowing()) {
            builder.showDialog();
        }
    }
    
	/**
	 * 加载正文失败，是否重新加载对话框
	 */
	private void reloadingDialog(boolean isVip) {
		// Retry requests requestTid again by the VIP or free path chosen by isVip; cancel closes
		// the reader.
		Xs8_News_ShowMessage_Dialog builder = new Xs8_News_ShowMessage_Dialog(this);
		builder.setMessage("加载失败，是否重新加载?");
		builder.setCancelable(false);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						reloadChapter(isVip);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	finish();
            }
        });
		builder.setTitle("重新加载?");
		builder.setCanceledOnTouchOutside(false);
		builder.showDialog();
	}
    
    // Linear search for the saved chapter in the catalogue. An empty list, or a chapter that is
    // not listed, gives 0, which selects the first entry.
    private int getTidPosition(List<BookCatalogue> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTid() == Long.parseLong(book.getmReadText())) {
                    return i;
                }
            }
        }
        return 0;
    }
    
    protected HttpInterfaceListener mGetChapterListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent parent) {
            // Handles free-chapter replies from the start-up and retry paths. On success with no
            // page view, the chapter opens through MSG_INITLOAD_FINASH. With a page view, loading
            // removal is queued and then MSG_REQUEST_NEW_CHAPTER carrying the chapter, so both run
            // in order on the main thread.
            if (parent.isErr()) {
                mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
                if (parent.getErr_code() == -1) {
                    showText(getString(R.string.toast_timeout));
                } else if (parent.getErr_msg() != null) {
                    showText(parent.getErr_msg());
                }
                if (mReaderPageView == null) {
					reloadingDialog(false);
				}
            } else {
                ChapterInfo c = requestChapter(Integer.parseInt(requestTid));
                if (mReaderPageView == null) {
                    mChapterInfo = c;
                    sendMessage(MSG_INITLOAD_FINASH);
                } else {
                    mHandler.sendEmptyMessage(MSG_REMOVE_LOADING);
                    Message msg=Message.obtain();
                    msg.what=MSG_REQUEST_NEW_CHAPTER;
                    msg.obj=c;
                    mHandler.sendMessage(msg);
                }
            }
        }
        
    };
    
    protected HttpInterfaceListener mGetBookDirectoryListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bp) {
            // Catalogue download result. Error -1 and CODE_TIMEOUT_ONSER show a timeout toast, -2
            // shows a missing SD card toast, and any error keeps ERROR_NOT_CATALOGUE for the retry
            // button. Success clears the error and reruns init, with hasTid worked out again from
            // the intent.
            if (bp.isErr()) {
                int err_code = bp.getErr_code();
                if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    showText("数据请求超时");
                }
                if (err_code == -2) {
                    showText("sd卡不存在");
                }                
                ERROR_CODE = ERROR_NOT_CATALOGUE;
            } else {
                ERROR_CODE = ERROR_NOERROR;
                init(mIntentReadbookInfo.getTid()!=Integer.MAX_VALUE);
            }
        }
    };
    protected void reloadChapter(boolean isVip) {
      // Retries requestTid through the VIP or free path, each of which shows loading and checks
      // the network again.
      if (isVip) {
          requestVipChapter(requestTid, "正在加载章节");
      } else {
          requestOnLineChapter(requestTid, "正在加载章节");
      }
    }

  BroadcastReceiver mLoginReciver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          // Both receivers only post a message, so doLoginMsg runs on the main thread through
          // mHandler.
          Message msg=Message.obtain();
          msg.what=MSG_LOGIN;
          mHandler.sendMessage(msg);
      }
  };
  BroadcastReceiver mPayReciver=new BroadcastReceiver() {
      
      @Override
      public void onReceive(Context context, Intent intent) {
          Message msg=Message.obtain();
          msg.what=MSG_PAY;
          mHandler.sendMessage(msg);
      }
  };
    
    private void closeMenu() {
        // Applies the immersive flags again. If the menu is showing, it is dismissed, the settings
        // view fades out and is hidden, the background panel is hidden and mLastPanel is cleared;
        // exceptions are printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        if (mPageInfoSetMenu.isShowing()) {
            try{
                if(this!=null&&!isFinishing()){
                     mPageInfoSetMenu.dismiss();
                }
               
                mPageInfoSetView.startAnimation(getSetOutAnimation(250));
                mPageInfoSetView.setVisibility(View.GONE);
                mPanelBackground.setVisibility(View.INVISIBLE);
                mLastPanel = null;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    SeekBar mBackLinghtSet;
    private void initSetBackLinght(){
        // Brightness uses a 0 to 255 scale mapped onto the window's 0 to 1 screenBrightness, so
        // 128 gives about 0.502. A value outside that range leaves the window brightness as it
        // was.
        mBackLinghtSet = (SeekBar)mPageInfoSetMenu.findViewById(R.id.reader_backlight);
        mBackLinghtSet.setMax(255);        
        int backLight = Setting.getBackLinght(this);
       WindowManager.LayoutParams wl = getWindow().getAttributes();
       float brightness = (float)backLight /255;
       if (brightness >= 0 && brightness <= 1) {
           wl.screenBrightness = brightness;
       }
       getWindow().setAttributes(wl);
         mBackLinghtSet.setProgress(backLight);
        mBackLinghtSet.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                    int backLight = seekBar.getProgress();
                    // On Android 6.0 and later, without permission to write system settings, the
                    // slider opens the system permission screen and neither applies nor stores the
                    // value.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getApplicationContext())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse
                                ("package:" + getPackageName()));
                        // Request code 200 has no case of its own in onActivityResult.
                        BookReaderActivity.this.startActivityForResult(intent, 200);
                    } else{
                        Setting.setBackLinght(BookReaderActivity.this, backLight);
                        WindowManager.LayoutParams wl = getWindow().getAttributes();
                        float brightness = (float)backLight /255;
                        if (brightness >= 0 && brightness <= 1) {
                            wl.screenBrightness = brightness;
                        }
                        getWindow().setAttributes(wl);
                    }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }
    
    public void Loading(View view,Context context) {
        // Starts the frame animation on the inner_loading_cicle image; its background must be an
        // AnimationDrawable.
        ImageView loadingImage=(ImageView) view.findViewById(R.id.inner_loading_cicle);
        AnimationDrawable anim=(AnimationDrawable) loadingImage.getBackground();
        anim.start();
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages and are consumed. Back first closes an open catalogue drawer;
        // otherwise it finishes the reader and saves. Exceptions, such as from a null page view
        // before loading ends, are printed, and the key then goes to the default handling.
        try {
            switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mReaderPageView.animationToPre();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mReaderPageView.animationToNext();
                return true;
            case KeyEvent.KEYCODE_BACK:
                if(drawerLayout!=null&&drawerLayout.isDrawerOpen(Gravity.LEFT)){
                    drawerLayout.closeDrawers();
                    return true;
                }             
                // finish only schedules teardown, so saveBook afterwards still sees the page view.
                finish();
                saveBook();
                ActivityAnimation.animation_ReaderFinash(BookReaderActivity.this);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
    	isResume = true;
        super.onResume();
        // The system stream volume is set to zero while the reader is in front; onPause restores
        // the value read in onCreate.
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
        try{        	
        MobclickAgent.onResume(this);
        }catch(Exception e){
        	e.printStackTrace();
        }
        // Paired with the release in onPause, so the lock is held once per foreground period.
        wakeLock.acquire();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    private AudioManager mAudioManager;
    int vol;
    @Override
    protected void onPause() {
        // Restores the volume, saves the position and releases the wake lock; failures inside the
        // try block are printed rather than passed on.
        super.onPause();
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, vol, 0);
        try {
            isResume = false;
            saveBook();
            MobclickAgent.onPause(this);
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
    @Override
    protected void onDestroy() {
    	// Saves once more, unregisters the receivers from onCreate, stops the page view and
    	// cancels any preload.
    	isResume = false;
        saveBook();
        unregisterReceiver(mLoginReciver);
        unregisterReceiver(mPayReciver);
        if(mReaderPageView != null){
            mReaderPageView.finish();
        }
        if(preloadChapterUseCase != null){
            preloadChapterUseCase.unsubscribe();
        }
        super.onDestroy();
    }
    
    // Lets the worker thread and the listeners hand a bare message code to the main thread.
    public void sendMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

        @Override
        public ChapterInfo requestPreChapter(ChapterInfo currentChapterInfo) {
            // Each chapter request first refreshes the drawer if it exists, which also saves the
            // reading position through updateExpandAdapter, then delegates to mChapterProvider.
            if(adapter != null){
                updateExpandAdapter();
            }
            return mChapterProvider.requestPreChapter(currentChapterInfo);
        }

        @Override
        public ChapterInfo requestNextChapter(ChapterInfo currentChapterInfo) {
            if(adapter != null){
                updateExpandAdapter();
            }
            return mChapterProvider.requestNextChapter(currentChapterInfo);
        }

        public ChapterInfo requestChapter(int tid) {
            if(adapter != null){
                updateExpandAdapter();
            }
            return mChapterProvider.requestChapter(tid);
        }
        
        // Chapter handed to initLoadBook. LoadBook and the listeners set it, and the
        // MSG_INITLOAD_FINASH message sent after that makes initLoadBook read it on the main
        // thread.
        ChapterInfo mChapterInfo=null;
        
    /**
     * 获取进入动画
     */
    Animation getSetInAnimation(int time) {
        // A single alpha animation is created lazily and reused; only its duration changes between
        // calls.
        if (inAnimation != null) {
            inAnimation.setDuration(time);
            return inAnimation;
        } else {
            inAnimation = new AlphaAnimation(0, 1);
            inAnimation.setDuration(time);
            inAnimation.setFillAfter(false);
            inAnimation.setFillBefore(false);
            return inAnimation;
        }
    }

    /**
     * 获取离开动画
     */
    Animation getSetOutAnimation(int time) {
        // Same lazy reuse as the entry animation, fading from opaque to transparent.
        if (outAnimation != null) {
            outAnimation.setDuration(time);
            return outAnimation;
        } else {
            outAnimation = new AlphaAnimation(1, 0);
            outAnimation.setDuration(time);
            outAnimation.setFillAfter(false);
            outAnimation.setFillBefore(false);
            return outAnimation;
        }
    }

            
    private void saveBook(){
        // Copies the current chapter id, position, chapter index, chapter count and current time
        // into the book and stores it through DataCenterHelper. It does nothing before a page view
        // exists, and exceptions are printed so the lifecycle callbacks that call it carry on.
        try{
            if (mReaderPageView != null && book != null) {
                ChapterInfo info = mReaderPageView.getCurrentChapter();
                book.setmLastRead(Integer.toString(mReaderPageView.getCurrentPosition()));
                book.setmReadText(Integer.toString(info.getChapter_id()));
               String index = ""+ mChapterProvider.getCurrentChapter(info.getChapter_id());
                if(!TextUtils.isEmpty(index)){
                    book.setmReadChapterIndex(index);
                }else{
                    book.setmReadChapterIndex("0");
                }
                String count = ""+ mChapterProvider.getChapterCount();
                if(!TextUtils.isEmpty(index)){
                    book.setmMaxChapterCount(count);
                }else{
                    book.setmMaxChapterCount("-1");
                }
                book.setmLastReadTime(Long.toString(System.currentTimeMillis()));
                Xs8_Log.log_v(this, TAG + ".saveBook()-->chapter_id" + info.getChapter_id() + "getChapter_title:"
                        + info.getChapter_title());
                DataCenterHelper.saveBook(getApplicationContext(), book);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    // First step of the VIP chain. After a successful coin refresh it requests subscription info
    // for requestTid and passes its reset flag on; errors only produce a toast.
    HttpInterfaceListener.BaseHttpListener mUpdateCoinListener = new HttpInterfaceListener.BaseHttpListener() {
        boolean reset;
        @Override
        public HttpInterfaceListener setReset(boolean reset) {
            this.reset = reset;
            return this;
        }
        @Override
        public void onResult(BeanParent bean) {
            User user = (User) bean;
            if (user.isErr()) {
                int err_code = user.getErr_code();
                if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    ToastUtil.showToast("数据请求超时");
                }else{
                    ToastUtil.showToast(user.getErr_msg());
                }
            } else {
                new HttpInterfaceTask(BookReaderActivity.this, vipSubscibeListener.setReset(reset)).execute(
                    HttpInterface.TASK_VIP_SUBSCIBE_STRING, GeneralUtil.getUid(BookReaderActivity.this), book.getBid(), requestTid);
            }  
        }
    };
    
    // Coin refresh started by preloading; only errors are reported.
    HttpInterfaceListener mUserCoinListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {
            User user = (User) bean;
            if (user.isErr()) {
                int err_code = user.getErr_code();
                if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    ToastUtil.showToast("数据请求超时");
                }else{
                    ToastUtil.showToast(user.getErr_msg());
                }
            }
        }
    };
    
    public void showText(String text){
        // Wraps the text in ToastData and posts it, so it can be called from any thread.
        Message msg=Message.obtain();
        msg.what=MSG_SHOW_TOAST;
        msg.obj=new ToastData(text);
        mHandler.sendMessage(msg);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
    
    static class ToastData {
        String toast="";
        public ToastData (String data){
            this.toast = data;
        }
    }
    
    private File getCatalogues() {
        // The book that matches getLimitBookId reads its catalogue from the shared "limit"
        // directory; every other book uses its own.
        String limitBookId = GeneralUtil.getLimitBookId(this);
        File file;
        if (limitBookId != null&&book.getBid().equals(limitBookId)) {
            file = new File(PathUtils.getBookCataloguePath("limit"));
        } else {            
            file = new File(PathUtils.getBookCataloguePath(book.getBid()));
        }
        return file;
    }
    
    private  boolean checkFdirExists(String path) {
        // Checks the catalogue directory, chosen the same way as in getCatalogues. When it is
        // missing, the failure screen says either that the book needs updating from the shelf or
        // that no SD card is present, and ERROR_CODE is set to match.
        String limitBookId = GeneralUtil.getLimitBookId(this);
        File startDir;
        if (limitBookId != null&&book.getBid().equals(limitBookId)) {
            startDir = new File(PathUtils.getBookCataloguePath("limit"));
        } else {            
            startDir = new File(PathUtils.getBookCataloguePath(book.getBid()));
        }
        if (!startDir.exists()) {            
            if(FileUtil.hasSdcard()){
                initLoadingFaild("亲，加载该书籍失败,请到书架更新本书");
                ERROR_CODE = ERROR_NOT_CATALOGUE;
            }else{
                initLoadingFaild("亲，请插入SD卡!!!");
                ERROR_CODE = ERROR_NOT_SDCARD;  
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 2: with a page view and a requested chapter, that chapter is fetched
        // again, VIP only when the user is logged in, and otherwise the user is asked to log in.
        // Without a page view, loading restarts with init(true).
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 2:
            if (mReaderPageView != null && requestTid != null) {
                int tid = Integer.parseInt(requestTid);
                if (mChapterProvider.isVipChapter(tid) && GeneralUtil.isLogin(getApplicationContext())) {
                    requestVipChapter(Integer.toString(tid), "正在加载章节,请稍后...");
                } else if (!mChapterProvider.isVipChapter(tid)) {
                    requestOnLineChapter(Integer.toString(tid), "正在加载章节,请稍后...");
                } else {
                    ToastUtil.showToast("请登录后重试");
                }
            } else{
                init(true);
            }
        default:
            break;
        }
    }
    
    public void doLoginMsg(){
        // Reloads after a login or payment. It uses the chapter currently shown rather than
        // requestTid, and resets the page view for VIP chapters. Without a page view, or with no
        // requested chapter, loading restarts through init(true).
        if(mReaderPageView != null && requestTid != null){
            mReaderPageView.postInvalidate();
            int tid=mReaderPageView.getCurrentChapter().getChapter_id();
            if (mChapterProvider.isVipChapter(tid) && GeneralUtil.isLogin(getApplicationContext())) {
                requestVipChapter(Integer.toString(tid), "正在加载章节,请稍后...",true);
            } else if (!mChapterProvider.isVipChapter(tid)) {
                requestOnLineChapter(Integer.toString(tid), "正在加载章节,请稍后...");
            } else {
                ToastUtil.showToast("请登录后重试");
            }
        }else{
            init(true);
        }
    }
}
