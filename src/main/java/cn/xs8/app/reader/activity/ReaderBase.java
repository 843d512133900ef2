/*
 * Hosts a paged book reader as an abstract Activity: it builds the content frame, a loading
 * overlay and a ReaderBookView, then hands the launch Intent to the subclass through
 * getIntentRequest. Touches are forwarded to the book view; a short tap inside a circle around the
 * screen centre opens the options menu. Opening the menu shows a full-width settings Dialog whose
 * clicks all arrive at onClick. onClick ignores every click until the subclass calls setupReader,
 * which attaches the book view and sets isInit. The subclass supplies catalogue, download, comment
 * and reward navigation through the abstract hooks.
 */
package cn.xs8.app.reader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.content.IntentReadbookInfo;
import cn.xs8.app.reader.setting.Setting;
import cn.xs8.app.reader.ui.ReaderBookView;
import cn.xs8.app.reader.ui.Xs8_AnimationUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.utils.GeneralUtil;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class ReaderBase extends Activity implements View.OnClickListener {

    /**
     * 内容相关
     */
    FrameLayout mReaderContent;
    /**
     * Created and sized in onCreate, but only shown once setupReader adds it to mReaderContent;
     * touch and click handling go to it directly.
     */
    ReaderBookView mBookReaderView;

    //toolbar
    View mReaderSetUI;

    /**
     * Not set anywhere in this class; subclasses can fill it from the Intent in getIntentRequest.
     */
    IntentReadbookInfo mIntentReadbookInfo;

    /**
     * Shared settings singleton, fetched with the application context so it does not hold this
     * Activity; background choices are written to it in onClick.
     */
    Setting mSetting;

    //app是不是被使用释放 用来判断程序状态
    private boolean isResume = false;

    /**
     * System.nanoTime() at the last ACTION_DOWN; later events divide the difference by 1,000,000
     * to get milliseconds since the press.
     */
    private long mLastClickTime = 0;

    /**
     * 记录按下点的X
     */
    private float mClickX = 0;

    /**
     * 记录按下点的Y
     */
    private float mClickY = 0;

    /**
     * 移动dx
     */
    private float mMoveDx = 0;

    /**
     * 移动Y
     */
    private float mMoveDy = 0;

    /**
     * UI
     */
    Dialog mPageInfoSetMenu;
    /**
     * The four settings panels that share one area of the dialog; mLastPanel is the one on screen
     * and starts as mPanelRead, so the first tab switch animates away from the read panel.
     */
    View mPanelRead;
    View mPanelBackground;
    View mPanelFont;
    View mPanelSet;
    View mLastPanel;

    /**
     * Brightness slider on the 0..255 scale used by Settings.System.SCREEN_BRIGHTNESS.
     */
    SeekBar mBackLinghtSet;

    /**
     * 加载项
     */
    View mLoadingView;

    /**
     * Inflated in initUI but never attached to mReaderContent in this class.
     */
    View mErrorView;

    View mErrorMsgView;
    View mErrorRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything else so isResume() reports false during creation; only onResume
        // sets it true.
        isResume = false;
        // requestFeature has to come before any content is set, so the title bar is removed before
        // super.onCreate and before initUI calls setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // The application context is passed so the singleton does not keep a reference to this
        // Activity after it is destroyed.
        mSetting = Setting.getInstance(getApplicationContext());

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //初始化阅读器
        mBookReaderView = new ReaderBookView(this);
        // The page gets the full display size plus the status-bar height, so the reader can size
        // its text area without waiting for layout.
        mBookReaderView.initPage(getStatusHeight(this), dm.widthPixels, dm.heightPixels);

        Display display = this.getWindowManager().getDefaultDisplay();
        // The centre of the display and a radius of a quarter of its width define the tap circle;
        // for example a 1080x1920 display gives centre (540, 960) and mR 270.
        centerX = display.getWidth() / 2;
        centerY = display.getHeight() / 2;
        mR = display.getWidth() / 4;

        // The UI is built before the subclass reads the Intent, so mReaderContent and the loading
        // view already exist when getIntentRequest runs.
        setupUI();

        getIntentRequest(this.getIntent());
    }

    /**
     * Returns the status-bar height in pixels using three sources in turn: the top of the visible
     * window frame, then the platform's internal status_bar_height dimension read by reflection,
     * then a fixed 25dp.
     */
    public int getStatusHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // During onCreate the window may not be laid out yet, so rect.top can be 0 here and the
        // fallbacks below are needed.
        int statusHeight = rect.top;
        if (statusHeight <= 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimens = dimenClass.newInstance();
                // The reflected field holds a resource id, not a size; it is turned into pixels by
                // getDimensionPixelSize below.
                int statusBarHeightId = Integer.parseInt(dimenClass.getField("status_bar_height")
                        .get(dimens).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Reached when the frame and the reflection both failed or gave a non-positive value; the
        // height is then never 0.
        if (statusHeight <= 0) {
            statusHeight = PpUtils.dip2px(activity, 25);
        }
        return statusHeight;
    }

    /**
     * 初始化UI
     */
    public void setupUI() {
        // initUI must run first because it calls setContentView; the settings dialog built next is
        // separate from the content frame.
        initUI();
        setupReaderSetUI();
    }

    /**
     * Reader初始化
     */
    public void initUI() {

        // Inflated with a null parent because it becomes the Activity's root view through
        // setContentView.
        mReaderContent = (FrameLayout) this.getLayoutInflater().inflate(R.layout.comment_reader,
                null);
        this.setContentView(mReaderContent);

        mLoadingView = this.getLayoutInflater().inflate(R.layout.xs8_news_loading, null);
        View loading_img = mLoadingView.findViewById(R.id.inner_loading_cicle);
        // The spinner animation is started once here; the view keeps it each time addLoading
        // reattaches it.
        loading_img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.xs8_news_loading));

        mErrorView = this.getLayoutInflater().inflate(R.layout.xs8_news_loading_error, null);

        // The loading overlay is shown at once and stays until the subclass calls removeLoading.
        addLoading();
    }

    /**
     * Removes before adding so that calling it again does not add a view that already has a
     * parent, which throws IllegalStateException; any exception is swallowed.
     */
    public void addLoading() {
        try {
            mReaderContent.removeView(mLoadingView);
            mReaderContent.addView(mLoadingView);
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call before initUI since it checks mReaderContent first; removing a view that is not
     * attached does nothing.
     */
    public void removeLoading() {
        if (mReaderContent != null) {
            try {
                mReaderContent.removeView(mLoadingView);
            } catch (Exception e) {
            }
        }
    }

    public void addError() {

    }

    public void removeError() {

    }

    /**
     * The subclass calls this once content is ready; setting isInit enables onClick. A second call
     * would add a view that already has a parent and throw.
     */
    public void setupReader() {
        mReaderContent.addView(mBookReaderView);
        isInit = true;
    }

    /**
     * Gate for onClick: until it is true, every click in the settings dialog is ignored.
     */
    boolean isInit = false;

    public boolean isInit() {
        return isInit;
    }

    /**
     * Called from onCreate and again from onNewIntent, so implementations must handle being run
     * more than once on the same instance.
     */
    abstract public void getIntentRequest(Intent intent);

    /**
     * 创建阅读器界面内UI
     */
    private void setupReaderSetUI() {
        // Only the Dialog's own inflation of the same layout is used for panels and listeners
        // below.
        mReaderSetUI = this.getLayoutInflater().inflate(R.layout.xs8_reader_set_ui, null);

        mPageInfoSetMenu = new AlertDialog.Builder(this).create();
        mPageInfoSetMenu = new Dialog(this, R.style.readbookmenusty);
        // The Dialog inflates its own copy of the layout; all findViewById lookups below go
        // through mPageInfoSetMenu.
        mPageInfoSetMenu.setContentView(R.layout.xs8_reader_set_ui);

        mPanelRead = mPageInfoSetMenu.findViewById(R.id.reader_panel_read);
        mPanelBackground = mPageInfoSetMenu.findViewById(R.id.reader_panel_background);
        mPanelFont = mPageInfoSetMenu.findViewById(R.id.reader_panel_font);
        mPanelSet = mPageInfoSetMenu.findViewById(R.id.reader_panel_set);
        mLastPanel = mPanelRead;
        //设置监听
        setupReaderSetListeren();

        // Must run after setContentView above, since it looks up the brightness SeekBar inside the
        // dialog.
        initSetBackLinght();
    }

    int centerX = 0;
    int centerY = 0;

    int mR;
    /**
     * True from an ACTION_DOWN that lands inside the centre circle until the next ACTION_UP or
     * ACTION_CANCEL; it is passed to the book view with every forwarded event.
     */
    boolean isCirle = false;

    /**
     * 设置监听
     */
    private void setupReaderSetListeren() {

        // Pressing the menu key while the dialog is open closes it; returning false lets the
        // dialog handle the key as usual too.
        mPageInfoSetMenu.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU && ReaderBase.this != null &&
                        !ReaderBase.this.isFinishing()) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        // Every clickable control in the dialog uses this Activity as its listener, so all of them
        // end up in onClick and are told apart by view id.
        mPageInfoSetMenu.findViewById(R.id.reader_nav_read).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_font).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_set).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_background).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_panel_close).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_back).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_readmode_lr).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_readmode_tb).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_01).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_02).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_03).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_backgroung_04).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_catalogue).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_prechapter).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_nextchapter).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_download).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_linepadding_larger).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_linepadding_smaller).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_nav_bookshop).setOnClickListener(this);

        //panel_set
        mPageInfoSetMenu.findViewById(R.id.reader_daynight).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_default).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_fanjian).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_gunping).setOnClickListener(this);

        mPageInfoSetMenu.findViewById(R.id.reader_comment).setOnClickListener(this);
        mPageInfoSetMenu.findViewById(R.id.reader_reward).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The value returned to the framework; ACTION_CANCEL and unknown actions return false, the
        // others true.
        boolean result = true;
        // event.ACTION_DOWN  按下
        // event.ACTION_UP 点击
        // event.ACTION_MOVE 移动

        switch (event.getAction()) {

            case MotionEvent.ACTION_CANCEL:
                // A cancelled press is no tap, so the circle flag is cleared as on ACTION_UP.
                isCirle = false;
                result = false;
                break;
            case MotionEvent.ACTION_DOWN:
                //记录点击时间
                mLastClickTime = System.nanoTime();
                //初始化点击点的坐标
                mClickX = event.getX();
                mClickY = event.getY();

                mMoveDx = 0;
                mMoveDy = 0;

                // A press is in the circle when its distance from the centre is under mR; with
                // centre (540, 960) and mR 270, a press at (600, 1000) is about 72 px away and
                // counts.
                if (Math.sqrt((mClickX - centerX) * (mClickX - centerX)
                        + (mClickY - centerY) * (mClickY - centerY)) < mR) {
                    isCirle = true;
                }
                if (mBookReaderView != null) {
                    // The elapsed time is 0 on the first event of a gesture.
                    mBookReaderView.touchEvent(event, isCirle, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                //点击事件
                if ((System.nanoTime() - mLastClickTime) / 1000000 <= 200 && (isCirle)) {
                    if (Math.sqrt(mMoveDx * mMoveDx + mMoveDy * mMoveDy) <
                            PpUtils.dip2px(this.getApplicationContext(), 3)) {
                        //点击了中心圆
                        if (mBookReaderView.isGunping()) {
                            // openOptionsMenu leads to onMenuOpened, which shows the settings
                            // dialog.
                            openOptionsMenu();
                        } else {
                            openOptionsMenu();
                        }
                    }
                }

                // The down point is reset after the tap check because the check uses mMoveDx and
                // mMoveDy, not these coordinates.
                mClickX = 0;
                mClickY = 0;
                if (mBookReaderView != null) {
                    // The press length in milliseconds goes along with the event so the book view
                    // can tell a tap from a swipe.
                    mBookReaderView.touchEvent(event, isCirle,
                            (System.nanoTime() - mLastClickTime) / 1000000);
                }
                // Cleared after forwarding so the book view still sees whether this gesture
                // started in the circle.
                isCirle = false;
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                //移动事件

                mMoveDx = event.getX() - mClickX;
                mMoveDy = event.getY() - mClickY;

                if ((System.nanoTime() - mLastClickTime) / 1000000 > 120) {
                    //长按事件
                }

                if (mBookReaderView != null) {
                    mBookReaderView.touchEvent(event, isCirle,
                            (System.nanoTime() - mLastClickTime) / 1000000);
                }

                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onStart() {
        isResume = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        // isResume is true only between onResume and onPause; onStart, onRestart, onPause and
        // onDestroy all clear it.
        isResume = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
    }

    @Override
    protected void onRestart() {
        isResume = false;
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent() inside getIntentRequest returns the new Intent
        // and not the one that launched the Activity.
        setIntent(intent);
        getIntentRequest(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        isResume = false;

        // Assumes onCreate has finished, since mBookReaderView is used without a null check; the
        // reader is ended before the Activity is torn down.
        mBookReaderView.readerEnd();

        System.gc();
        Xs8_Log.printMem();
        super.onDestroy();
    }

    public boolean isResume() {
        return this.isResume;
    }

    /**
     * 显示Toast
     *
     * @param text text
     */
    public void showText(String text) {
        Xs8_Application.showText(text);
    }

    /**
     * Shorthand for one button: no negative button, and the dialog can be cancelled with back.
     */
    public void showDialog(Activity context, String title, String message, String positive,
            DialogInterface.OnClickListener posListener) {
        showDialog(context, title, message, positive, posListener, null, null, true);
    }

    public void showDialog(Activity context, String title, String message, String positive,
            DialogInterface.OnClickListener posListener, String negative,
            DialogInterface.OnClickListener negListener, boolean cancleAble) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);

        // A null label leaves that button out, so a dialog can have zero, one or two buttons.
        if (positive != null) {
            builder.setPositiveButton(positive, posListener);
        }

        if (negative != null) {
            builder.setNegativeButton(negative, negListener);
        }
        builder.setCancelable(cancleAble);
        // show() is skipped while the Activity is finishing, because a dialog attached to a
        // closing window raises an error.
        if (this != null && !this.isFinishing()) {
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Nothing below runs until setupReader has set isInit, so taps made while content is still
        // loading do nothing.
        if (isInit()) {
            if (id == R.id.reader_panel_close) {
                closeMenu();
            } else if (id == R.id.reader_nav_read) {
                // Panels are ordered read, background, font, set; moving to a panel further along
                // uses startAnimationRL and moving back uses startAnimationLR. The read panel
                // comes first, so switching to it always uses LR.
                if (mLastPanel != mPanelRead) {
                    Xs8_AnimationUtil
                            .startAnimationLR(this.getBaseContext(), mPanelRead, mLastPanel);
                    mLastPanel = mPanelRead;
                }
            } else if (id == R.id.reader_nav_background) {
                if (mLastPanel != mPanelBackground) {
                    // Background comes second, so it is further along only when coming from the
                    // read panel.
                    if (mLastPanel == mPanelRead) {
                        Xs8_AnimationUtil
                                .startAnimationRL(this.getBaseContext(), mPanelBackground,
                                        mLastPanel);
                    } else {
                        Xs8_AnimationUtil
                                .startAnimationLR(this.getBaseContext(), mPanelBackground,
                                        mLastPanel);
                    }
                    mLastPanel = mPanelBackground;
                }
            } else if (id == R.id.reader_nav_font) {
                if (mLastPanel != mPanelFont) {
                    // Font comes third, so only a switch from set moves back.
                    if (mLastPanel == mPanelSet) {
                        Xs8_AnimationUtil
                                .startAnimationLR(this.getBaseContext(), mPanelFont, mLastPanel);
                    } else {
                        Xs8_AnimationUtil
                                .startAnimationRL(this.getBaseContext(), mPanelFont, mLastPanel);
                    }
                    mLastPanel = mPanelFont;
                }
            } else if (id == R.id.reader_nav_set) {
                if (mLastPanel != mPanelSet) {
                    // Set comes last, so switching to it always moves forward.
                    Xs8_AnimationUtil
                            .startAnimationRL(this.getBaseContext(), mPanelSet, mLastPanel);
                    mLastPanel = mPanelSet;
                }
            } else if (id == R.id.reader_fontsize_larger) {

                mBookReaderView.setFontLager();

                // After each size step the two buttons are re-enabled or disabled from the view's
                // limits, so larger stops at the maximum size and smaller is usable again once not
                // at the minimum.
                if (mBookReaderView.isFontSizeLagest()) {
                    mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger).setClickable(false);
                }

                if (!mBookReaderView.isFontSizeSmallest()) {
                    mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller).setClickable(true);
                }
                // Each analytics event goes to both Umeng and ApiHandler; any failure is caught
                // and printed so that the setting change above still stands.
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "font_set");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "font_set", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_fontsize_smaller) {

                mBookReaderView.setFontSmaller();

                if (!mBookReaderView.isFontSizeLagest()) {
                    mPageInfoSetMenu.findViewById(R.id.reader_fontsize_larger).setClickable(true);
                }

                if (mBookReaderView.isFontSizeSmallest()) {
                    mPageInfoSetMenu.findViewById(R.id.reader_fontsize_smaller).setClickable(false);
                }
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "font_set");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "font_set", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_readmode_lr) {
                // The style codes are 1 for left-right paging and 2 for top-bottom, as the button
                // ids show.
                mBookReaderView.setPageReaderStyle(1);
            } else if (id == R.id.reader_readmode_tb) {
                mBookReaderView.setPageReaderStyle(2);
            } else if (id == R.id.reader_backgroung_01) {
                // The choice is saved in Setting first and then applied to the current page, so it
                // lasts beyond this session.
                mSetting.setUserBakcgroundId(R.drawable.xs8_news_reader_bg_01);
                mBookReaderView.setPageBg(R.drawable.xs8_news_reader_bg_01);
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "bg_01");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "bg_01", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_backgroung_02) {
                mSetting.setUserBakcgroundId(R.drawable.xs8_news_reader_bg_02);
                mBookReaderView.setPageBg(R.drawable.xs8_news_reader_bg_02);
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "bg_02");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "bg_02", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_backgroung_03) {
                mSetting.setUserBakcgroundId(R.drawable.ic_reader_bg_03);
                mBookReaderView.setPageBg(R.drawable.ic_reader_bg_03);
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "bg_03");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "bg_03", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_backgroung_04) {
                mSetting.setUserBakcgroundId(R.drawable.ic_reader_bg_04);
                mBookReaderView.setPageBg(R.drawable.ic_reader_bg_04);
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "bg_04");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "bg_04", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_catalogue) {
                toBookCatalogue();
            } else if (id == R.id.reader_prechapter) {
                mBookReaderView.preChapter();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "pre_chapter");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "pre_chapter", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_nextchapter) {
                mBookReaderView.nextChapter();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "next_chapter");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "next_chapter", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_download) {
                startDownLoad();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "download_in_reader");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "download_in_reader", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_linepadding_larger) {
                mBookReaderView.setLinePaddingLarger();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "line_padding");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "line_padding", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_linepadding_smaller) {
                mBookReaderView.setLinePaddingSmaller();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "line_padding");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "line_padding", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_daynight) {
                // Toggles between day and night, then updataYejian updates the checkbox to the new
                // state.
                if (mBookReaderView.isDay()) {
                    mBookReaderView.setNight();
                } else {
                    mBookReaderView.setDay();
                }
                updataYejian();
                try {
                    MobclickAgent.onEvent(this.getBaseContext(), "day_night");
                    ApiHandler.saveCustomEvent(this.getBaseContext(), "day_night", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.reader_default) {
                mBookReaderView.resetReader();
            } else if (id == R.id.reader_fanjian) {
                // fanjian switches the text form; updataFanjian then re-colours the label to match
                // isFan().
                mBookReaderView.fanjian();
                updataFanjian();
            } else if (id == R.id.reader_gunping) {
                // Toggles auto-scroll, and updataGunping then shows the new state on the checkbox.
                if (mBookReaderView.isGunping()) {
                    mBookReaderView.endGunping();
                } else {
                    mBookReaderView.startGunPing();
                }
                updataGunping();
            } else if (id == R.id.gundong_add) {
                mBookReaderView.delGundongTime();
            } else if (id == R.id.gundong_del) {
                mBookReaderView.addGunDongTime();
            } else if (id == R.id.reader_comment) {
                toComment();
            } else if (id == R.id.reader_reward) {
                toReward();
            }
        }
    }

    /**
     * Syncs the day/night checkbox: it is checked in night mode, and its label names the other
     * mode, the one a tap switches to.
     */
    private void updataYejian() {
        CheckBox yejian = (CheckBox) mPageInfoSetMenu.findViewById(R.id.reader_daynight);
        if (yejian != null && isInit()) {
            if (mBookReaderView.isDay()) {
                yejian.setChecked(false);
                yejian.setText("夜间");
            } else {
                yejian.setChecked(true);
                yejian.setText("白天");
            }
        }
    }

    private void initSetBackLinght() {
        // Set up once when the dialog is built; the slider starts at the system brightness, or at
        // 0 if the setting cannot be read.
        mBackLinghtSet = (SeekBar) mPageInfoSetMenu.findViewById(R.id.reader_backlight);
        mBackLinghtSet.setMax(255);

        int backLight = android.provider.Settings.System
                .getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                        0);
        mBackLinghtSet.setProgress(backLight);

        mBackLinghtSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when the finger lifts, so the system setting is written once per drag
                // instead of on every step.
                int backLight = seekBar.getProgress();
                android.provider.Settings.System
                        .putInt(ReaderBase.this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS,
                                backLight);
                // The value is read back with a default of -1, so a failed read is kept out of the
                // window update by the range check below.
                backLight = android.provider.Settings.System
                        .getInt(ReaderBase.this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
                WindowManager.LayoutParams wl = ReaderBase.this.getWindow().getAttributes();
                // The 0..255 value maps to 0..1, for example 128 gives about 0.502; 0 or a failed
                // read leave the window brightness as it was.
                float brightness = backLight / (float) 255;
                if (brightness > 0 && brightness <= 1) {
                    wl.screenBrightness = brightness;
                }
                // Setting the window attributes makes the change show at once in this Activity.
                ReaderBase.this.getWindow().setAttributes(wl);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * The checkbox mirrors isGunping(); its label reads "停止" while scrolling runs and "滚屏" when it
     * does not.
     */
    private void updataGunping() {
        CheckBox checkable = (CheckBox) mPageInfoSetMenu.findViewById(R.id.reader_gunping);
        if (checkable != null) {
            checkable.setChecked(mBookReaderView.isGunping());
            if (checkable.isChecked()) {
                checkable.setText("停止");
            } else {
                checkable.setText("滚屏");
            }
        }
    }

    /**
     * The current text form is coloured #FF6600 and the other white: 简 when isFan() is false, 繁
     * when it is true.
     */
    private void updataFanjian() {
        TextView textView = (TextView) mPageInfoSetMenu.findViewById(R.id.reader_fanjian);
        if (isInit() && textView != null) {
            if (!mBookReaderView.isFan()) {
                textView.setText(Html.fromHtml(
                        "<font color=#FFFFFF>繁</font>/<font color=#FF6600>简</font>"));
            } else {
                textView.setText(Html.fromHtml(
                        "<font color=#FF6600>繁</font>/<font color=#FFFFFF>简</font>"));
            }
        }
    }

    protected abstract void toComment();

    protected abstract void toReward();

    protected abstract void toBookCatalogue();

    protected abstract void startDownLoad();

    /**
     * With a network connection this closes the reader and plays the exit animation; without one
     * it only shows a toast, and the Activity stays open.
     */
    public void intentToWeb(String url) {
        if (Network.IsHaveInternet(getApplicationContext())) {
            this.finish();
            ActivityAnimation.animation_ReaderFinash(this);
        } else {
            showText(this.getString(R.string.toast_please_opennet));
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        // The settings dialog appears only once the book view exists; it is rebuilt here if it was
        // never created.
        if (mBookReaderView != null) {

            if (mPageInfoSetMenu == null) {
                setupReaderSetUI();
            }

            WindowManager.LayoutParams lay = mPageInfoSetMenu.getWindow().getAttributes();
            // The dialog is sized to the screen below the status bar before it is shown.
            setParams(lay);
            if (this != null && !this.isFinishing()) {
                mPageInfoSetMenu.show();
            }
        }

        // Returning false stops the system options menu from opening, so only the custom dialog
        // appears.
        return false;
    }

    void closeMenu() {
        if (mPageInfoSetMenu.isShowing()) {
            mPageInfoSetMenu.dismiss();
        }
    }

    /**
     * A user is counted as logged in when the stored uid is neither null nor empty.
     */
    boolean isLogined() {
        String uid = GeneralUtil.getUid(this.getApplicationContext());
        return uid != null && !uid.equals("");
    }

    private void setParams(WindowManager.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = this.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // Height is the screen height minus the status bar, for example 1920 - 72 = 1848, and
        // width is the full screen width, so the dialog covers everything below the status bar.
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }
}
