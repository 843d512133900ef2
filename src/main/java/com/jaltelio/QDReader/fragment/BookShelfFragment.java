/*
 * Drives the bookshelf screen: it inflates the layout, wires the buttons and pull-to-refresh, and
 * shows books through a list adapter or a grid adapter chosen from a stored setting. A presenter
 * is constructed with this fragment, which implements the shelf data interface; onBooksLoaded and
 * onBooksUpdated refill one shared books list that both adapters are given. Listener objects built
 * in the field initialisers receive this fragment and call back into its package-private methods.
 * The download callback is registered in onResume and unregistered in onPause, and the update
 * listener is added in initViews and removed in onDestroy.
 */
package com.jaltelio.QDReader.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.MainGroupActivity;
import com.jaltelio.QDReader.QDSearchActivity;
import com.jaltelio.QDReader.adapter.BookGridAdapter;
import com.jaltelio.QDReader.adapter.BookItemListener;
import com.jaltelio.QDReader.adapter.BookListAdapter;
import com.jaltelio.QDReader.contract.BookShelfDataListener;
import com.jaltelio.QDReader.contract.BookShelfRefreshCallback;
import com.jaltelio.QDReader.components.api.BookActionListener;
import com.jaltelio.QDReader.components.api.CheckInApi;
import com.jaltelio.QDReader.components.api.CheckInInfo;
import com.jaltelio.QDReader.components.api.CheckInStatusListener;
import com.jaltelio.QDReader.components.api.DateFormatter;
import com.jaltelio.QDReader.components.api.DownloadListener;
import com.jaltelio.QDReader.components.api.LotteryCallback;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookUpdateListener;
import com.jaltelio.QDReader.components.book.BookUpdateNotifier;
import com.jaltelio.QDReader.components.book.QDBookDownloadCallback;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.report.BeaconReporter;
import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.presenter.BookShelfPresenter;
import com.jaltelio.QDReader.util.MenuThemeUtil;
import com.jaltelio.QDReader.util.ThemeManager;
import com.jaltelio.QDReader.view.GuideTipView;
import com.jaltelio.QDReader.view.MoreMenuPopup;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.view.dialog.CheckInDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.yuewen.readtime.ReadTimeCounter;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookShelfFragment extends MainGroupFragment implements View.OnClickListener, BookShelfDataListener {

    public QDRefreshRecyclerView bookListView;
    public BookGridAdapter gridAdapter;

    BookShelfRefreshCallback shelfCallback;
    View rootView;
    View checkLayout;
    BookListAdapter listAdapter;

    /**
     * This single list instance is cleared and refilled in place and never reassigned, so
     * whichever adapter is active always holds this same list.
     */
    private ArrayList<BookItem> books = new ArrayList();

    BaseActivity activity;
    boolean pendingLoad = false;
    int scrollOffset = 0;

    boolean isVisibleToUser = false;

    private boolean isFirstLoad = true;
    private QDImageView topMoreButton;
    private QDImageView searchButton;
    private MoreMenuPopup moreMenu;


    private QDImageView fanFestivalView;

    /**
     * A displayType of 0 selects the empty-shelf message; any other value selects the empty-group
     * message.
     */
    private int displayType;
    /**
     * A readXListType of 0 selects the list adapter; any other value selects the grid adapter.
     */
    private int readXListType;

    private TextView readTimeText;
    private ImageView bookListButton;

    BookUpdateListener bookUpdateListener = new BookShelfUpdateListener(this);

    BookActionListener bookActionListener = new BookShelfActionListener(this);

    private BookItemListener bookItemListener = new BookShelfItemListener(this);

    DownloadListener downloadListener = new BookShelfDownloadListener(this);

    CheckInStatusListener checkInStatusListener = new BookShelfCheckInListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a BaseActivity host, otherwise it throws ClassCastException.
        activity = (BaseActivity) getActivity();
        activity.CmfuTracker("yb_P_bookshelf", false);
        BeaconReporter.report(true, -1L, -1L, null, "yb_P_bookshelf_BeaconReport");
    }

    private QDBookDownloadCallback downloadCallback = new BookShelfDownloadCallback(this);

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means download callbacks arrive only while
        // the fragment is resumed.
        downloadCallback.register(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bookshelf, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        bookListView = (QDRefreshRecyclerView) rootView.findViewById(R.id.bookshelf_booklist);
        bookListView.setOnClickListener(null);
        bookListView.setEmptyLayout(getString(R.string.bookshelf_empty),R.drawable.v6_empty_content_no_book_icon,false);

        searchButton = (QDImageView) rootView.findViewById(R.id.bookshelf_top_search);
        checkLayout = rootView.findViewById(R.id.bookshelf_check_layout);
        topMoreButton = (QDImageView) rootView.findViewById(R.id.bookshelf_top_more);
        fanFestivalView = (QDImageView) rootView.findViewById(R.id.bookshelf_fan_festival);
        readTimeText = (TextView) rootView.findViewById(R.id.read_time_text);
        bookListButton = (ImageView) rootView.findViewById(R.id.bookshelf_book_list);

        searchButton.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        topMoreButton.setOnClickListener(this);
        // refreshListener is declared further down, but all field initialisers run before any
        // lifecycle method, so it is already non-null here.
        bookListView.setOnRefreshListener(refreshListener);
        readTimeText.setOnClickListener(this);
        bookListButton.setOnClickListener(this);

        bookListView.setOnQDScrollListener(new BookShelfScrollListener(this));

        // The presenter is constructed only for the effects of its constructor; this class keeps
        // no reference to it.
        new BookShelfPresenter(this);

        // Runs before any books arrive, so the chosen adapter is first bound to the still-empty
        // list.
        applyDisplayType();

        // Paired with removeListener in onDestroy.
        BookUpdateNotifier.getInstance().addListener(bookUpdateListener);
    }

    void applyDisplayType() {
        // Integer.valueOf throws NumberFormatException if a stored value is not numeric; the
        // default "0" applies only when nothing is stored.
        displayType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingDisplayType", "0"));
        readXListType = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingReadXListType", "0"));

        if (displayType == 0) {
            bookListView.setEmptyLayout(getString(R.string.bookshelf_empty), R.drawable.v6_empty_content_no_book_icon, false);
        } else {
            bookListView.setEmptyLayout(getString(R.string.zanwu_fenzu), R.drawable.v6_empty_content_no_book_icon, false);
        }

        // Each call rebinds the chosen adapter to the list view, so a readXListType changed since
        // the last call takes effect here.
        if (readXListType == 0) {
            initListAdapter();
        } else {
            initGridAdapter();
        }
    }

    public void updateReadTime(){
        // Does nothing when the view is not inflated yet or the feature is off, and in that case
        // the current visibility is left as it is.
        if (readTimeText != null && AppConfig.getInstance().isReadTimeEnabled()) {
            // today() is passed as both the start and end of the range, so only the reading time
            // of the current day is counted.
            String readTime = NumberFormatter.formatDuration(ReadTimeCounter.getReadTime(today(), today(), false));
            if (!TextUtils.isEmpty(readTime)) {
                readTimeText.setText(readTime);
                readTimeText.setVisibility(View.VISIBLE);
            } else {
                readTimeText.setVisibility(View.GONE);
            }
        }
    }

    private void initListAdapter() {
        // Adapters are created lazily and reused; their listeners are attached only when they are
        // created, while the books and the binding are refreshed on every call.
        if (listAdapter == null) {
            listAdapter = new BookListAdapter(activity, false, true);
            listAdapter.setBookItemListener(bookItemListener);
            listAdapter.setCheckInStatusListener(checkInStatusListener);
            listAdapter.setBookActionListener(bookActionListener);
            listAdapter.setDownloadListener(downloadListener);
        }
        listAdapter.setBooks(books);
        // The list adapter takes its row count from its own span count, while the grid path at 310
        // always uses 1.
        bookListView.setRowCount(listAdapter.getSpanCount());
        bookListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
    }


    private void initGridAdapter() {
        if (gridAdapter == null) {
            gridAdapter = new BookGridAdapter(activity, false, true, false);
            gridAdapter.setBookItemListener(bookItemListener);
            gridAdapter.setCheckInStatusListener(checkInStatusListener);
            gridAdapter.setBookActionListener(bookActionListener);
            gridAdapter.setDownloadListener(downloadListener);
        }
        gridAdapter.setBooks(books);
        bookListView.setRowCount(1);
        bookListView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    private void onBooksChanged() {
    }

    /**
     * Only works when the host is MainGroupActivity. The dialog is chosen by comparing the
     * recheck-in cost with the balance: with a cost of 10 and a balance of 5 the recharge dialog
     * is shown, and with a cost of 10 and a balance of 10 the confirm dialog is shown because 10 >
     * 10 is false.
     */
    void showCheckInDialog(final CheckInInfo info) {
        if (!(activity instanceof MainGroupActivity)) {
            return;
        }

        if (CheckInApi.getInstance().getRecheckInCost() > CheckInApi.getInstance().getBalance()) {
            CheckInDialog.show(getContext(), false,
                    getResources().getString(R.string.zhongyao_remind_title),
                    ThemeManager.getInstance().getThemeAttr(getContext(), R.attr.top_nav_background),
                    String.format(getContext().getString(R.string.recheckin_toast_balance_unenough), CheckInApi.getInstance().getRecheckInDays(), CheckInApi.getInstance().getRecheckInCost()),
                    getResources().getString(R.string.buqian_chongzhi),
                    new RechargeConfirmListener(this),
                    getResources().getString(R.string.buqian_cancel),
                    new RechargeCancelListener(this));
        } else {
            CheckInDialog.show(getContext(), false,
                    getResources().getString(R.string.zhongyao_remind_title),
                    ThemeManager.getInstance().getThemeAttr(getContext(), R.attr.top_nav_background),
                    String.format(getContext().getString(R.string.recheckin_toast_balance_enough), CheckInApi.getInstance().getRecheckInDays(), CheckInApi.getInstance().getRecheckInCost()),
                    getResources().getString(R.string.buqian_ok),
                    new RecheckInConfirmListener(this),
                    getResources().getString(R.string.buqian_no),
                    new RecheckInCancelListener(this));
        }
    }


    private void showGuideTip(final int guidTipId) {
        if (!(activity instanceof MainGroupActivity)) {
            return;
        }
        MainGroupActivity mainGroupActivity = (MainGroupActivity) activity;
        GuideTipView item = new GuideTipView(activity,
                guidTipId, "buqian");

        // The bottom tab view may be missing, in which case the tip simply has no view to shake.
        TextView bottomBuqian = (TextView) mainGroupActivity.findViewById(R.id.main_btn4);
        if (bottomBuqian != null) {
            item.setShakeView(bottomBuqian);
        }
        // The popup is built now but shown by the runnable, which a Handler on the current thread
        // runs 200 ms later; nothing is created if the host is already finishing.
        if (!mainGroupActivity.isFinishing()) {
            final PopupWindow wndGuidePop = new PopupWindow(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            item.setPopupWindow(wndGuidePop);
            wndGuidePop.setOutsideTouchable(false);
            new Handler().postDelayed(new GuideTipPopupRunnable(this, wndGuidePop), 200);
        }
    }


    /**
     * Follows the same steps as showGuideTip, except that the tip is built from an entry id and an
     * open flag and shown by a different runnable.
     */
    private void showPopupTip(final int entryId , final int isOpen) {
        if (!(activity instanceof MainGroupActivity)) {
            return;
        }
        MainGroupActivity mainGroupActivity = (MainGroupActivity) activity;
        GuideTipView item = new GuideTipView(activity,
                entryId, isOpen);

        TextView bottomBuqian = (TextView) mainGroupActivity.findViewById(R.id.main_btn4);
        if (bottomBuqian != null) {
            item.setShakeView(bottomBuqian);
        }
        if (!mainGroupActivity.isFinishing()) {
            final PopupWindow wndGuidePop = new PopupWindow(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            item.setPopupWindow(wndGuidePop);
            wndGuidePop.setOutsideTouchable(false);
            new Handler().postDelayed(new PopupTipRunnable(this, wndGuidePop), 200);
        }
    }

    private void showLotteryView(LotteryCallback lotteryInfo) {
        if (activity instanceof MainGroupActivity) {
            MainGroupActivity mainGroupActivity = (MainGroupActivity) activity;
            TextView bottomBuqian = (TextView) mainGroupActivity.findViewById(R.id.main_btn4);
            activity.setCheckInLotteryNewView(bottomBuqian, "0", lotteryInfo);
        }
    }

    private void onCheckInClicked() {
        // A logged-out user is sent to a reserved URL, and the method returns before the check-in
        // layout is disabled or any request is made.
        if (activity != null && !activity.isLogin()) {
            activity.openInternalUrl(Urls.reservedUrl12(), false, false, false);
            return;
        }

        // The layout is made unclickable before the request so that repeated taps cannot start
        // another check-in while one is running.
        checkLayout.setClickable(false);
        CheckInApi.getInstance().checkIn(activity, checkInStatusListener, null);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: both existing adapters are told the host paused, and the download
        // callback is unregistered.
        if(listAdapter!=null){
            listAdapter.onHostPause();
        }
        if(gridAdapter!=null){
            gridAdapter.onHostPause();
        }
        if(downloadCallback!=null){
            downloadCallback.unregister(activity);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showMoreMenu() {

        // The popup is reused, so its items are cleared first; otherwise the two entries below
        // would be appended again on every open.
        if (moreMenu == null) {
            moreMenu = new MoreMenuPopup(activity);
        } else {
            moreMenu.clearItems();
        }
        moreMenu.setTheme(MenuThemeUtil.getTheme(activity), moreMenu.getDefaultTheme());

        moreMenu.addItem(getString(R.string.batch_manager), R.drawable.pop_icon_zlsj);
        moreMenu.addItem(getString(R.string.liulan_jilu), R.drawable.v6_browsing_history);

        moreMenu.setOnItemClickListener(new MoreMenuItemClickListener(this));

        moreMenu.show(topMoreButton, false);
    }

    void toggleReadXListType(ReadXListCallback readXListCallback){
        // Flips the stored value: 0 becomes 1, and any other number becomes 0, so a stored "2"
        // also becomes "0".
        int value = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingReadXListType", "0"));
        if (value == 0){
            activity.CmfuTracker("", false);
            value = 1;
        }else{
            activity.CmfuTracker("", false);
            value = 0;
        }

        // The new value is saved before the callback runs, so a callback that calls
        // applyDisplayType reads the new type.
        QDConfig.getInstance().SetSetting("SettingReadXListType", String.valueOf(value));
        if(readXListCallback != null){
            readXListCallback.onTypeChanged();
        }
    }

    public void reloadAll() {
        // The refresh state is ended first, then every existing adapter reloads and the fan
        // festival icon is re-evaluated.
        onRefreshFinished(false);
        if (gridAdapter != null) {
            gridAdapter.reload();
        }
        if (listAdapter != null) {
            listAdapter.reload();
        }
        updateFanFestival();
    }

    public void pauseAdapters() {
        if (gridAdapter != null) {
            gridAdapter.pause();
        }
        if (listAdapter != null) {
            listAdapter.pause();
        }
    }

    public void requestCheckIn() {
        CheckInApi.getInstance().requestStatus(activity, checkInStatusListener);
    }

    public void resumeAdapters() {
        if (gridAdapter != null) {
            gridAdapter.resume();
        }
        if (listAdapter != null) {
            listAdapter.resume();
        }
    }

    /**
     * Reports state (0, 1) to the shelf callback, while the failure path reports (0, 0); both stop
     * the refresh spinner.
     */
    public void onRefreshFinished(boolean withError) {
        if (shelfCallback != null) {
            shelfCallback.setState(0, 1);
        }
        bookListView.setRefreshing(false);
    }

    public void onRefreshFailed(boolean withError) {
        if (checkLayout.getVisibility() == View.VISIBLE) {
            checkLayout.setVisibility(View.GONE);
        }
        // A failed refresh also hides the check-in layout and resets the stored scroll offset.
        scrollOffset = 0;
        if (shelfCallback != null) {
            shelfCallback.setState(0, 0);
        }
        bookListView.setRefreshing(false);
    }

    @Override
    public void onBooksLoaded(ArrayList<BookItem> books) {
        if (this.books.size() > 0) {
            this.books.clear();
        }
        this.books.addAll(books);
        onBooksChanged();
        // A full load runs applyDisplayType again, so it re-reads both settings and rebinds the
        // adapter, not just notifies it.
        applyDisplayType();
    }

    @Override
    public void onBooksUpdated(ArrayList<BookItem> books) {
        if (this.books.size() > 0) {
            this.books.clear();
        }
        this.books.addAll(books);

        // An update only notifies the current adapter without rebinding it. The grid is used when
        // the type is 1 and it exists; otherwise the list is used if it exists, even when the type
        // is 1.
        if (gridAdapter != null && readXListType == 1) {
            gridAdapter.setBooks(this.books);
            gridAdapter.notifyDataSetChanged();
            return;
        }
        if (listAdapter != null) {
            listAdapter.setBooks(this.books);
            listAdapter.notifyDataSetChanged();
            return;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookshelf_top_search:
                Intent intent = new Intent(activity, QDSearchActivity.class);
                activity.startActivity(intent);
                activity.CmfuTracker("", false);
                break;
            case R.id.bookshelf_top_more:
                showMoreMenu();
                activity.CmfuTracker("", false);
                break;
            case R.id.bookshelf_check_layout:
                onCheckInClicked();
                break;
            case R.id.bookshelf_book_list:
                // A logged-out user is sent to login, and the book list is opened only for a
                // logged-in user.
                if (!activity.isLogin()) {
                    activity.Login();
                } else {
                    openRecomBookList();
                    EventReporter.track("", false);
                }
                break;
        }
    }

    private void openRecomBookList() {
        activity.openQDRecomBookListMineActivity();
    }

    @Override
    public void setShelfCallback(BookShelfRefreshCallback callback) {
        // A null argument is ignored, so an existing callback is kept.
        if (callback != null) {
            shelfCallback = callback;
        }
    }

    OnRefreshListener refreshListener = new BookShelfRefreshListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both adapters, detaches the update listener, and releases and drops the shelf
        // callback, ending what onCreateView and setShelfCallback set up.
        if (gridAdapter != null) {
            gridAdapter.release();
        }
        if (listAdapter != null) {
            listAdapter.release();
        }

        isVisibleToUser = false;
        BookUpdateNotifier.getInstance().removeListener(bookUpdateListener);
        if (shelfCallback != null) {
            shelfCallback.release();
            shelfCallback = null;
        }
    }

    void updateBookById(long bookId) {
        // Uses the same adapter choice as onBooksUpdated: the grid only when the type is 1 and the
        // grid exists, otherwise the list if it exists.
        if (this.gridAdapter != null && readXListType == 1) {
            this.gridAdapter.updateBook(bookId);
        } else {
            if (this.listAdapter != null) {
                this.listAdapter.updateBook(bookId);
            }
        }
    }

    /**
     * Overwritten only when the fan festival config is present; otherwise it keeps its last value,
     * which starts as an empty string.
     */
    String actionUrl = "";

    public void updateFanFestival() {

        JSONObject jsonObject = CloudConfig.getInstance().getFanFestivalConfig();
        String channelId = AppConfig.getInstance().getChannelId();
        // For this channel id (compared case-insensitively) the icon's visibility is left
        // untouched, but the click listener below is still set.
        boolean isCepingtuan = "cepingtuan" .equalsIgnoreCase(channelId);
        if (!isCepingtuan) {
            if (jsonObject == null) {
                fanFestivalView.setVisibility(View.GONE);
            } else {
                actionUrl = jsonObject.optString(activity.getString(R.string.actionurl));
                String icon = jsonObject.optString(activity.getString(R.string.icon));
                // The icon stays hidden if either field is missing, empty, or equal to the string
                // resource used as a placeholder value.
                if (TextUtils.isEmpty(actionUrl) || TextUtils.isEmpty(icon) || activity.getString(R.string.kong).equals(actionUrl) || activity.getString(R.string.kong).equals(icon)) {
                    fanFestivalView.setVisibility(View.GONE);
                } else {
                    fanFestivalView.setVisibility(View.VISIBLE);
                    fanFestivalView.setAutoPlay(true);
                    fanFestivalView.setImageURI(Uri.parse(icon));
                }
            }

        }

        // Set on every call, whether the icon is visible or not, and given the channel id read
        // above.
        fanFestivalView.setOnClickListener(new FanFestivalClickListener(this,channelId));
    }


    private static int today() {
        // Removes the hyphens from the formatted current day so the digits parse as one int; any
        // other non-digit character would make parseInt throw.
        return Integer.parseInt(DateFormatter.formatDay(System.currentTimeMillis()).replace("-", ""));
    }
}
