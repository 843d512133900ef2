/*
 * Runs the app's main screen: a bottom bar of five tabs (0 bookshelf, 1 bookstore, 2 welfare, 3
 * find, 4 profile) whose fragments are shown through MainTabAdapter. onCreate first re-binds
 * fragments kept by the FragmentManager, then builds the adapter, binds the views, opens a tab,
 * routes any launch intent to a tab, book or scheme link, checks for updates and handles a push
 * click. The static selectedTab is the single record of the current tab; click, back-key, resume
 * and activity-result handling all branch on it. A broadcast receiver is registered once, in the
 * first onStart, and unregistered in onDestroy.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.CheckInApi;
import com.jaltelio.QDReader.components.api.DateFormatter;
import com.jaltelio.QDReader.components.api.GiftApi;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.sqlite.SqliteHelper;
import com.jaltelio.QDReader.components.update.UpdateChecker;
import com.jaltelio.QDReader.components.user.UserStateCallback;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.db.DbHelper;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.tracker.CmfuTrackArg;
import com.jaltelio.QDReader.core.tracker.EventReporter;
import com.jaltelio.QDReader.core.tracker.TrackerManager;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.fragment.BookShelfFragment;
import com.jaltelio.QDReader.fragment.ProfileFragment;
import com.jaltelio.QDReader.other.StartupTask;
import com.jaltelio.QDReader.other.UpdateHandler;
import com.jaltelio.QDReader.util.AppContextHolder;
import com.jaltelio.QDReader.util.DeviceUtil;
import com.jaltelio.QDReader.util.GiftTipInfo;
import com.jaltelio.QDReader.webview.engine.SchemeHandler;
import com.jaltelio.QDReader.webview.ui.QDWebViewFragment;
import com.jaltelio.QDReader.widget.QDSmallDots;
import com.jaltelio.QDReader.widget.QDToast;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.beacon.event.UserAction;
import com.yuewen.ywlogin.YWLogin;
import com.yuewen.ywlogin.callback.LoginCallback;

import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Handles the tab layouts' clicks itself. Fragment fields may be null until their tab has been
 * created, so every use of one below checks for null first.
 */
public class MainGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The five labels, icons and layouts go in matching trios: mainBtnN, buttonNIcon and
     * buttonNLayout together make tab N-1, and only the layouts get the click listener.
     */
    private TextView mainBtn1;
    private TextView mainBtn2;
    private TextView mainBtn3;
    private TextView mainBtn4;
    private TextView mainBtn5;
    private RelativeLayout button1Layout;
    private RelativeLayout button2Layout;
    private RelativeLayout button3Layout;
    private RelativeLayout button4Layout;
    private RelativeLayout button5Layout;
    private ImageView button1Icon;
    private ImageView button2Icon;
    private ImageView button3Icon;
    private ImageView button4Icon;
    private ImageView button5Icon;
    /**
     * Badge shown or hidden by updateDotVisibility.
     */
    QDSmallDots dotImage;

    /**
     * Set by restoreFragments when fragments come back after the activity is recreated.
     */
    BookShelfFragment bookShelfFragment;
    QDWebViewFragment bookStoreFragment;
    QDWebViewFragment welfareFragment;
    QDWebViewFragment findFragment;
    ProfileFragment profileFragment;

    FragmentManager fragmentManager;
    /**
     * Driven like a pager adapter in showTab, against mainContainer instead of a ViewPager.
     */
    MainTabAdapter tabSwitcher;

    private FrameLayout mainContainer;
    /**
     * Static, so it is shared by every instance and keeps its value across activity recreation in
     * the same process. restoreFragments relies on this to know which tab to show before any view
     * exists; onDestroy resets it to 0.
     */
    public static int selectedTab = 0;

    public int tabIndex = 0;

    private Intent currentIntent;
    private Handler handler = new Handler();
    private UpdateHandler updateManager;

    /**
     * Keeps the one-time work in onStart (receiver registration and the gift tip) to the first
     * start of this instance.
     */
    private boolean firstStart = true;
    public boolean isFirstLoad = true;
    public boolean isFirstShow = true;

    /**
     * Each callback is built with this activity, so it can act on the screen when a login or
     * user-state result arrives.
     */
    private LoginCallback loginListener = new VisitorLoginCallback(this);
    UserStateCallback userStateCallback = new MainUserStateCallback(this);
    MainGroupCallback mainGroupCallback = new MainGroupCallbackImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_group_activity);
        UserAction.initUserAction(this);
        // Runs before any fragment or view is set up, so a data URI is reported and passed to
        // SchemeHandler first.
        handleNavigationData(getIntent());

        fragmentManager = getSupportFragmentManager();
        // Must run before the adapter is built and before initViews, whose openDefaultTab calls
        // showTab through tabSwitcher.
        restoreFragments();
        tabSwitcher = new MainTabAdapter(this, fragmentManager);

        // Without a logged-in user, a visitor login keyed on the device id is started.
        if (!isLogin()) {
            visitorLogin();
        }
        // initViews ends by calling openDefaultTab, so a tab is visible from here on.
        initViews();

        new StartupTask(this).run();

        // 启动时根据额外参数定位到相应的Activity
        handleMainScreenIntent(getIntent());
        handleBookIntent(getIntent());

        updateManager = new UpdateHandler(this);
        // updateManager must exist before this check, and onDestroy releases it.
        UpdateChecker.check(this, updateManager, handler, false);

        // When the launch intent has "MainScreen", this opens that tab again and also stores the
        // intent in currentIntent.
        handleMainScreenExtra();
        handleExtraIntent(getIntent());
        handlePushClick();

        loginWithSavedGuid();
    }

    /**
     * Skips the login when no device id is available. Any exception from the login SDK is logged,
     * so startup goes on without a visitor session.
     */
    private void visitorLogin() {
        String deviceId = DeviceUtil.getDeviceId(AppContextHolder.get());
        if (!StringUtil.isEmpty(deviceId)) {
            try {

                YWLogin.visitorLogin(deviceId, loginListener);
                QDLog.d("YWLogin.visitorLogin");

            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * With no "MainScreen" extra, selectedTab and the visible tab are left as they are.
     */
    private void handleMainScreenExtra() {
        currentIntent = getIntent();
        if (currentIntent.hasExtra("MainScreen")) {
            selectedTab = currentIntent.getIntExtra("MainScreen", 0);
            openDefaultTab();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static tab means a later launch in the same process starts from the
        // bookshelf, unless openDefaultTab's daily rule picks the bookstore.
        selectedTab = 0;
        updateManager.release();
        // unregisterReceiver throws if the receiver was never registered, for example when the
        // activity is destroyed before its first onStart. Such exceptions are logged so teardown
        // does not crash.
        try {
            unregisterReceiver(actionReceiver);
            TrackerManager.getInstance().close();
            SqliteHelper.getInstance().close();
            DbHelper.getInstance().close();
        } catch (Exception ex) {
            QDLog.exception(ex);
        }

    }

    /**
     * Only the profile fragment is given permission results, and only when it exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (profileFragment != null) {
            profileFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    /**
     * Sorts each fragment kept by the FragmentManager into its field: by class, and for web
     * fragments by getPageType, where 1, 2 and 3 map to tabs 1, 2 and 3. The fragment for
     * selectedTab is shown and the rest hidden, all in one transaction. Example: selectedTab 2
     * shows welfare and hides the shelf, store, find and profile fragments. A null or empty list
     * does nothing, and web pages of any other type are neither bound nor shown or hidden.
     */
    private void restoreFragments() {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fr = fragments.get(i);
                    if (fr instanceof BookShelfFragment) {
                        bookShelfFragment = (BookShelfFragment) fr;
                        if (selectedTab == 0) {
                            transaction.show(bookShelfFragment);
                        } else {
                            transaction.hide(bookShelfFragment);
                        }
                    }
                    if (fr instanceof QDWebViewFragment) {
                        int type = ((QDWebViewFragment) fr).getPageType();
                        if (type == 1) {
                            bookStoreFragment = (QDWebViewFragment) fr;
                            if (selectedTab == 1) {
                                transaction.show(bookStoreFragment);
                            } else {
                                transaction.hide(bookStoreFragment);
                            }
                        } else if (type == 2) {
                            welfareFragment = (QDWebViewFragment) fr;
                            if (selectedTab == 2) {
                                transaction.show(welfareFragment);
                            } else {
                                transaction.hide(welfareFragment);
                            }
                        } else if (type == 3) {
                            findFragment = (QDWebViewFragment) fr;
                            if (selectedTab == 3) {
                                transaction.show(findFragment);
                            } else {
                                transaction.hide(findFragment);
                            }
                        }
                    }
                    if (fr instanceof ProfileFragment) {
                        profileFragment = (ProfileFragment) fr;
                        if (selectedTab == 4) {
                            transaction.show(profileFragment);
                        } else {
                            transaction.hide(profileFragment);
                        }
                    }
                }
                // Any exception while building or committing the transaction is logged, leaving
                // the fragments as the FragmentManager restored them.
                transaction.commit();
            } catch (Exception e) {
                QDLog.exception(e);
            }
        }
    }

    /**
     * Must run after tabSwitcher is created, because it finishes with openDefaultTab and so
     * showTab. Only the five layouts get this activity as click listener; taps on a label or icon
     * inside one reach onClick through its layout.
     */
    private void initViews() {

        mainBtn1 = (TextView) findViewById(R.id.main_btn1);
        mainBtn2 = (TextView) findViewById(R.id.main_btn2);
        mainBtn3 = (TextView) findViewById(R.id.main_btn3);
        mainBtn4 = (TextView) findViewById(R.id.main_btn4);
        mainBtn5 = (TextView) findViewById(R.id.main_btn5);

        button1Layout = (RelativeLayout) findViewById(R.id.button1_layout);
        button2Layout = (RelativeLayout) findViewById(R.id.button2_layout);
        button3Layout = (RelativeLayout) findViewById(R.id.button3_layout);
        button4Layout = (RelativeLayout) findViewById(R.id.button4_layout);
        button5Layout = (RelativeLayout) findViewById(R.id.button5_layout);

        button1Icon = (ImageView) findViewById(R.id.button1_icon);
        button2Icon = (ImageView) findViewById(R.id.button2_icon);
        button3Icon = (ImageView) findViewById(R.id.button3_icon);
        button4Icon = (ImageView) findViewById(R.id.button4_icon);
        button5Icon = (ImageView) findViewById(R.id.button5_icon);
        findPointDots = (QDSmallDots) findViewById(R.id.find_point);
        dotImage = (QDSmallDots) findViewById(R.id.dotImg);
        button1Layout.setOnClickListener(this);
        button2Layout.setOnClickListener(this);
        button3Layout.setOnClickListener(this);
        button4Layout.setOnClickListener(this);
        button5Layout.setOnClickListener(this);

        mainContainer = (FrameLayout) findViewById(R.id.main_container);

        openDefaultTab();
    }

    private void showTab(int tabIndex) {
        // Fetches or creates the fragment for tabIndex, marks it as the primary item, then lets
        // the adapter finish its update. This is the same call order a ViewPager uses.
        Fragment fragment = (Fragment) tabSwitcher.instantiateItem(mainContainer, tabIndex);
        tabSwitcher.setPrimaryItem(mainContainer, 0, fragment);
        tabSwitcher.finishUpdate(mainContainer);
        switch (tabIndex) {
        case 0: // 书架
            sendPosition("BookShelfFragment");
            // Each time the shelf tab is shown, it refreshes read time, but only when the config
            // enables it and the fragment exists.
            if (AppConfig.getInstance().isReadTimeUpdateEnabled() && bookShelfFragment != null) {
                bookShelfFragment.updateReadTime();
            }
            break;
        case 1: // 书城
            sendPosition("BookStoreFragment");
            break;
        case 2: // 福利
            sendPosition("WelfarePageFragment");
            break;
        case 3: // 发现
            sendPosition("FindFragment");
            break;
        case 4: // 个人中心
            sendPosition("ProfileFragment");
            break;
        }
    }

    /**
     * Every tab change in this class except selectWelfareTab passes through here. The first call
     * on a new calendar day overrides selectedTab with 1. Example: LastOpenAppTime is still "0",
     * so saveTime is 0 and formats to the epoch day, which differs from today. The current time is
     * saved and the bookstore opens. Later calls that day keep selectedTab. Because onClick also
     * routes through here, if the date changes while the app is open, the next tab tap lands on
     * the bookstore whatever tab was tapped.
     */
    public void openDefaultTab() {
        enableAllTabs();
        String lastOpenTime = QDConfig.getInstance().GetSetting("LastOpenAppTime", "0");
        long saveTime = 0;
        try {
            // A stored value that won't parse leaves saveTime at 0, which counts as a new day.
            saveTime = Long.parseLong(lastOpenTime);
        } catch (Exception ex) {
            QDLog.exception(ex);
        }

        String lastOpenDay = DateFormatter.formatDay(saveTime);
        String today = DateFormatter.formatDay(System.currentTimeMillis());
        if (!lastOpenDay.equalsIgnoreCase(today)) {
            QDLog.d("上次打开app的时间不是今天,今日首次打开app,去书城");
            // Saving now before switching means the override fires only once per day.
            QDConfig.getInstance().SetSetting("LastOpenAppTime", String.valueOf(System.currentTimeMillis()));
            selectedTab = 1;
        }

        // Disables the selected tab's trio after every trio was re-enabled above.
        updateTabButtons(selectedTab);
        showTab(selectedTab);
    }

    /**
     * Re-enables all fifteen tab views so that updateTabButtons only has to leave the selected
     * trio disabled.
     */
    private void enableAllTabs() {
        mainBtn1.setEnabled(true);
        mainBtn2.setEnabled(true);
        mainBtn3.setEnabled(true);
        mainBtn4.setEnabled(true);
        mainBtn5.setEnabled(true);

        button1Icon.setEnabled(true);
        button2Icon.setEnabled(true);
        button3Icon.setEnabled(true);
        button4Icon.setEnabled(true);
        button5Icon.setEnabled(true);

        button1Layout.setEnabled(true);
        button2Layout.setEnabled(true);
        button3Layout.setEnabled(true);
        button4Layout.setEnabled(true);
        button5Layout.setEnabled(true);
    }

    /**
     * Disables the label, icon and layout of the chosen tab and enables the other four trios.
     * Example: selectTab 2 disables mainBtn3, button3Icon and button3Layout. A disabled layout
     * does not fire its click listener, so tapping the current tab does nothing. An index outside
     * 0..4 matches no case and changes nothing.
     */
    private void updateTabButtons(int selectTab) {
        switch (selectTab) {
        case 0:
            mainBtn1.setEnabled(false);
            mainBtn2.setEnabled(true);
            mainBtn3.setEnabled(true);
            mainBtn4.setEnabled(true);
            mainBtn5.setEnabled(true);

            button1Icon.setEnabled(false);
            button2Icon.setEnabled(true);
            button3Icon.setEnabled(true);
            button4Icon.setEnabled(true);
            button5Icon.setEnabled(true);

            button1Layout.setEnabled(false);
            button2Layout.setEnabled(true);
            button3Layout.setEnabled(true);
            button4Layout.setEnabled(true);
            button5Layout.setEnabled(true);
            break;
        case 1:
            mainBtn1.setEnabled(true);
            mainBtn2.setEnabled(false);
            mainBtn3.setEnabled(true);
            mainBtn4.setEnabled(true);
            mainBtn5.setEnabled(true);

            button1Icon.setEnabled(true);
            button2Icon.setEnabled(false);
            button3Icon.setEnabled(true);
            button4Icon.setEnabled(true);
            button5Icon.setEnabled(true);

            button1Layout.setEnabled(true);
            button2Layout.setEnabled(false);
            button3Layout.setEnabled(true);
            button4Layout.setEnabled(true);
            button5Layout.setEnabled(true);
            break;
        case 2:
            mainBtn1.setEnabled(true);
            mainBtn2.setEnabled(true);
            mainBtn3.setEnabled(false);
            mainBtn4.setEnabled(true);
            mainBtn5.setEnabled(true);

            button1Icon.setEnabled(true);
            button2Icon.setEnabled(true);
            button3Icon.setEnabled(false);
            button4Icon.setEnabled(true);
            button5Icon.setEnabled(true);

            button1Layout.setEnabled(true);
            button2Layout.setEnabled(true);
            button3Layout.setEnabled(false);
            button4Layout.setEnabled(true);
            button5Layout.setEnabled(true);
            break;
        case 3:
            mainBtn1.setEnabled(true);
            mainBtn2.setEnabled(true);
            mainBtn3.setEnabled(true);
            mainBtn4.setEnabled(false);
            mainBtn5.setEnabled(true);

            button1Icon.setEnabled(true);
            button2Icon.setEnabled(true);
            button3Icon.setEnabled(true);
            button4Icon.setEnabled(false);
            button5Icon.setEnabled(true);

            button1Layout.setEnabled(true);
            button2Layout.setEnabled(true);
            button3Layout.setEnabled(true);
            button4Layout.setEnabled(false);
            button5Layout.setEnabled(true);
            break;
        case 4:
            mainBtn1.setEnabled(true);
            mainBtn2.setEnabled(true);
            mainBtn3.setEnabled(true);
            mainBtn4.setEnabled(true);
            mainBtn5.setEnabled(false);

            button1Icon.setEnabled(true);
            button2Icon.setEnabled(true);
            button3Icon.setEnabled(true);
            button4Icon.setEnabled(true);
            button5Icon.setEnabled(false);

            button1Layout.setEnabled(true);
            button2Layout.setEnabled(true);
            button3Layout.setEnabled(true);
            button4Layout.setEnabled(true);
            button5Layout.setEnabled(false);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the three web tabs, the matching fragment sees the back key first. Only a true
            // result from it stops the exit prompt.
            if (selectedTab == 1 || selectedTab == 2 || selectedTab == 3) {
                if (selectedTab == 1 && bookStoreFragment != null) {
                    result = bookStoreFragment.onKeyDown(keyCode, event);
                }
                if (selectedTab == 2 && welfareFragment != null) {
                    result = welfareFragment.onKeyDown(keyCode, event);
                }
                if (selectedTab == 3 && findFragment != null) {
                    result = findFragment.onKeyDown(keyCode, event);
                }
                if (result) {
                    return result;
                }
            }
            // Reached on the shelf and profile tabs, when the web fragment is missing, or when it
            // did not handle the key. Returning true keeps the default back action from finishing
            // the activity.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first back press. A second press while it is still true finishes the activity;
     * ExitResetTask is scheduled 2500 ms after the first press.
     */
    boolean exitPending;

    public void confirmExit() {
        onReadingStateChanged(false);
        if (!exitPending) {
            // The toast lasts 3000 ms, longer than the 2500 ms delay before ExitResetTask runs.
            QDToast.Show(this, getString(R.string.queding_tuichu_qidian_new), 3 * 1000);
            exitPending = true;
            // A new java.util.Timer runs the task on its own background thread, not on the UI
            // thread.
            Timer timer = new Timer();
            ExitResetTask task = new ExitResetTask(this);
            timer.schedule(task, 2500);
        } else {
            onReadingStateChanged(true);
            this.finish();
        }
    }

    private QDSmallDots findPointDots;

    @Override
    public void onClick(View v) {
        // Maps each layout id to its tab index and opens it through openDefaultTab. The shelf and
        // profile tabs also reload their content on every tap.
        if (v.getId() == R.id.button1_layout) {
            selectedTab = 0;
            openDefaultTab();
            if (bookShelfFragment != null) {
                bookShelfFragment.reloadAll();
            }
        } else if (v.getId() == R.id.button2_layout) {
            selectedTab = 1;
            openDefaultTab();
        } else if (v.getId() == R.id.button3_layout) {
            selectedTab = 2;
            openDefaultTab();
        } else if (v.getId() == R.id.button4_layout) {
            selectedTab = 3;
            openDefaultTab();
        } else if (v.getId() == R.id.button5_layout) {
            selectedTab = 4;
            openDefaultTab();
            if (profileFragment != null) {
                profileFragment.reload();
            }
        }

        // The status bar is hidden only on the profile tab.
        setStatusBarVisiable(!(selectedTab == 4));
        trackCurrentTab();
    }

    /**
     * Four separate checks run in turn, and each one can start QDReaderActivity with the local
     * BookId. An intent carrying several of these keys can open the reader more than once. Ids
     * default to -1 and are ignored unless positive, and nothing opens when no book is found.
     */
    private void handleBookIntent(Intent intent) {

        if (intent.getData() != null) {
            String path = intent.getData().getPath();
            if (path.toLowerCase().endsWith("") || path.toLowerCase().endsWith(".txt")
                    || path.toLowerCase().endsWith(".epub")) {

                // Imports the file at the URI's path and then opens the imported book.
                BookItem book = BookManager.getInstance().importBook(path, 0);

                if (book != null) {
                    Intent fullIntent = new Intent();
                    fullIntent.putExtra("BookId", book.bookId);
                    fullIntent.setClass(this, QDReaderActivity.class);
                    startActivity(fullIntent);
                }
            }
        }

        if (intent.hasExtra("ShortCutBookId")) {
            long bookId = intent.getLongExtra("ShortCutBookId", -1);
            if (bookId > 0) {
                // 从桌面快捷键进来的
                BookItem book = BookManager.getInstance().getBook(bookId);

                if (book != null) {
                    Intent fullIntent = new Intent();
                    fullIntent.putExtra("BookId", book.bookId);
                    fullIntent.setClass(this, QDReaderActivity.class);
                    startActivity(fullIntent);
                }
            }
        }
        if (intent.hasExtra("OpenQDBookId")) {
            long bookId = intent.getLongExtra("OpenQDBookId", -1);
            if (bookId > 0) {
                // This key holds a QD book id, which is turned into the local book before the
                // reader opens.
                BookItem book = BookManager.getInstance().getBookByQDBookId(bookId);

                if (book != null) {
                    Intent fullIntent = new Intent();
                    fullIntent.putExtra("BookId", book.bookId);
                    fullIntent.setClass(this, QDReaderActivity.class);
                    startActivity(fullIntent);
                }
            }
        }

        // Opens the reader only for a book already in the local store; this method does not
        // download or import one.
        if (intent.hasExtra("BookId")) {
            long bookId = intent.getLongExtra("BookId", -1);
            if (bookId > 0) {
                BookItem book = BookManager.getInstance().getBook(bookId);
                // 如果书籍已经存在,则直接进入阅读
                if (book != null) {
                    Intent fullIntent = new Intent();
                    fullIntent.putExtra("BookId", bookId);
                    fullIntent.setClass(this, QDReaderActivity.class);
                    startActivity(fullIntent);
                }
            }
        }
    }

    private void handleMainScreenIntent(Intent intent) {
        // -1 stands for an absent extra. Any other value is used as the tab index directly.
        int mainScreen = intent.getIntExtra("MainScreen", -1);
        if (mainScreen != -1) {
            selectedTab = mainScreen;
            QDLog.d("----maingroupactivity---CheckOpenView");

            openDefaultTab();

        }
        int childScreen = intent.getIntExtra("ChildScreen", -1);
        if (childScreen != -1 && mainScreen == 1) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the new one.
        setIntent(intent);
        // Routes the new intent like onCreate does, but checks for updates only when "checkUpdate"
        // is true, and skips the login steps.
        handleNavigationData(intent);

        this.handleMainScreenIntent(intent);
        handleBookIntent(intent);

        if (intent.getBooleanExtra("checkUpdate", false)) {
            UpdateChecker.check(this, updateManager, handler, false);
        }

        handleExtraIntent(intent);
        handlePushClick();
    }

    /**
     * Listens for the five app actions handled by MainActionReceiver. A registration failure is
     * logged, and the screen then runs without these broadcasts.
     */
    private void addMessageListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        filter.addAction("com.jaltelio.QDReader.message.NEW");
        filter.addAction("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
        filter.addAction("com.jaltelio.QDReader.ACITON_POP_GIFT_TIP");
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_OUT_COMPLETE");
        try {
            this.registerReceiver(actionReceiver, filter);
        } catch (Exception ex) {
            QDLog.exception(ex);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) // 第二次进入时不再调用
        {
            firstStart = false; // 进过一次之后，标志设置为false
            addMessageListener(); // 只注册一次，onDestroy 中注销

            // Clearing the flag in AppConfig before the dialog opens keeps the tip to a single
            // showing. A gift of type 1 passes 0 to openGiftTip; any other type passes 2.
            if (AppConfig.getInstance().isShowGiftTip() && this.isMainGroupActivity()) {
                AppConfig.getInstance().setShowGiftTip(false);
                QDLog.d("ACITON_POP_GIFT_TIP", "首次到达主界面,弹礼包提醒");
                openGiftTip(GiftTipInfo.getInstance().getTitle(), GiftTipInfo.getInstance().getContent(),
                        GiftTipInfo.getInstance().getType() == 1 ? 0 : 2, new GiftTipClickListener(this),
                        getString(R.string.lingqu), getString(R.string.guanbi),
                        2);
                if (GiftTipInfo.getInstance().getType() == 1) {
                    EventReporter.report("", false);
                }
                if (GiftTipInfo.getInstance().getType() == 2) {
                    EventReporter.report("", false);
                }
            }
        }
    }

    /**
     * Type 1 claims a gift and type 2 a package, both by the same gift id. Any other type claims
     * nothing.
     */
    protected void loadGiftInfo() {
        if (GiftTipInfo.getInstance().getType() == 1) {
            GiftApi.receiveGift(getBaseContext(), GiftTipInfo.getInstance().getGiftId(), new GiftReceiveCallback(this));
        }
        if (GiftTipInfo.getInstance().getType() == 2) {
            GiftApi.receivePackage(getBaseContext(), GiftTipInfo.getInstance().getGiftId(),
                    new PackageReceiveCallback(this));
        }
    }

    /**
     * Same steps as openDefaultTab without the daily bookstore override, so the welfare tab always
     * opens.
     */
    private void selectWelfareTab() {
        enableAllTabs();
        selectedTab = 2;
        updateTabButtons(selectedTab);
        showTab(selectedTab);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Created with the activity; registered in the first onStart and unregistered in onDestroy.
     */
    BroadcastReceiver actionReceiver = new MainActionReceiver(this);

    @Override
    protected void onResume() {
        // Only the visible tab is refreshed on resume: the shelf (0) or the profile (4).
        if (selectedTab == 0) {
            if (bookShelfFragment != null) {
                bookShelfFragment.reloadAll();
                if (CheckInApi.getInstance().getRechargeType() == 1) {
                    QDLog.d("充值回来,发现是补签触发的充值, 直接补签掉");
                    // Clearing the recharge type before requesting the check-in makes a later
                    // resume skip this branch.
                    CheckInApi.getInstance().setRechargeType(0);
                    bookShelfFragment.requestCheckIn();
                }
            }
        } else if (selectedTab == 4) {
            if (profileFragment != null) {
                profileFragment.reload();
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The profile fragment gets every result, whatever the request code.
        if (profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request 100 refreshes the find and profile tabs only when the result is RESULT_OK.
        if (requestCode == 100) {
            if (findFragment != null) {
                if (resultCode == Activity.RESULT_OK) {
                    findFragment.refresh();
                }
            }
            if (profileFragment != null) {
                if (resultCode == Activity.RESULT_OK) {
                    profileFragment.refreshUserCenter();
                }
            }
        }

        // Request 4006 always switches to the welfare tab, but claims the gift only on RESULT_OK.
        if (requestCode == 4006) {
            if (resultCode == Activity.RESULT_OK) {
                loadGiftInfo();
            }
            selectWelfareTab();
        }

        if (requestCode == 4002) {
            if (bookShelfFragment != null) {
                bookShelfFragment.reloadAll();
            }
        }

        // Request 138 pauses the shelf's adapters.
        if (requestCode == 138) {
            if (bookShelfFragment != null) {
                bookShelfFragment.pauseAdapters();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void refreshBookShelf() {
        if (bookShelfFragment != null) {
            bookShelfFragment.onRefreshFinished(true);
        }
    }

    /**
     * A pending new message from AppConfig keeps the badge visible whatever show is.
     */
    void updateDotVisibility(boolean show) {
        if (AppConfig.getInstance().hasNewMessage()) {
            dotImage.setVisibility(View.VISIBLE);
        } else {
            if (show) {
                dotImage.setVisibility(View.VISIBLE);
            } else {
                dotImage.setVisibility(View.GONE);
            }
        }
    }

    private void handleExtraIntent(Intent intent) {
    }

    /**
     * Acts only on intents that carry a data URI. With "addTracker" set, a positive msgId is
     * reported on a separate thread; otherwise a navigation event is reported with the full URL.
     * Its last argument depends on whether the URL contains that refer parameter. Either way the
     * URI is then handed to SchemeHandler.
     */
    private void handleNavigationData(Intent intent) {
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            if (intent.getBooleanExtra("addTracker", false)) {
                long msgId = intent.getLongExtra("msgId", 0);
                if (msgId > 0) {
                    MessageTrackerThread t = new MessageTrackerThread(msgId);
                    t.start();
                }
            } else {
                if (url.contains("refer=baidu_applink")) {
                    EventReporter.report("", true, new CmfuTrackArg(
                            20162001, "HtmlNav"), new CmfuTrackArg(
                            20162002, "HtmlNav"), new CmfuTrackArg(
                            20162003, url), new CmfuTrackArg(
                            20162004, "baidu_applink"));
                } else {
                    EventReporter.report(
                            "",
                            true,
                            new CmfuTrackArg(20162001, "HtmlNav"),
                            new CmfuTrackArg(20162002, "HtmlNav"),
                            new CmfuTrackArg(20162003, url),
                            new CmfuTrackArg(20162004, ""));
                }
            }
            SchemeHandler.handle(this, intent.getData());
        }
    }

    /**
     * XGPushManager.onActivityStarted gives a result when this start came from a notification
     * click. Its custom content is parsed as JSON, and a non-empty "ActionUrl" is opened.
     * org.json's optString returns an empty string for a missing key, which the length check
     * skips. Malformed JSON is logged and ignored.
     */
    private void handlePushClick() {
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String customContent = click.getCustomContent();
            if (customContent != null && customContent.trim().length() > 0) {
                try {
                    JSONObject json = new JSONObject(customContent);
                    String url = json.optString("ActionUrl");
                    if (url != null && url.length() > 0) {
                        openUrl(url);
                    }
                } catch (Exception ex) {
                    QDLog.exception(ex);
                }
            }
        }
    }

    /**
     * Does nothing here; confirmExit calls it with false before the exit prompt and with true just
     * before finishing.
     */
    public void onReadingStateChanged(boolean originFullScreen) {
    }

    /**
     * Reports a tracker event for tabs 0 to 3 only; the profile tab reports nothing.
     */
    private void trackCurrentTab() {
        if (selectedTab == 0) {
            CmfuTracker("", false);
        } else if (selectedTab == 1) {
            CmfuTracker("", false);
        } else if (selectedTab == 2) {
            CmfuTracker("", false);
        } else if (selectedTab == 3) {
            CmfuTracker("", false);
        }
    }

    /**
     * Reads the saved guid and key, with defaults "0" and "", and starts an automatic login.
     * AutoLoginCallback receives the result.
     */
    private void loginWithSavedGuid() {
        long guid = Long.valueOf(QDConfig.getInstance().GetSetting("SettingYWGuid", "0")).longValue();
        String ticket = QDConfig.getInstance().GetSetting("SettingYWKey", "");
        YWLogin.autoLogin(guid, ticket, new AutoLoginCallback(this));
    }

}
