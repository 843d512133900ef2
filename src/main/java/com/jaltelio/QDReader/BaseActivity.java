/*
 * Serves as the common parent for the app's screens. It handles theme choice, status-bar tint,
 * optional swipe-back, network-change receivers and night-mode dimming, and offers many helpers
 * that build intents for other screens. onCreate runs setup in a fixed order: portrait
 * orientation, theme resolution from the manifest theme cached in mThemeResId, translucent status
 * with tint, Slidr attachment, and receiver registration. Subclasses steer this through protected
 * hooks such as skipThemeSettings, getFlingBackFeature and registerNetworkChangeListener. The
 * interaction dialog, network receiver and message client are paused, resumed or released in the
 * matching lifecycle callbacks. Several helpers drop double taps via DeviceUtil.isFastClick, and
 * the result-based ones use distinct request codes.
 */
package com.jaltelio.QDReader;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.setting.NightModeConfig;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.api.LotteryCallback;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.tracker.CmfuTrackArg;
import com.jaltelio.QDReader.core.tracker.EventReporter;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.core.util.SystemBarTint;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.other.AdManager;
import com.jaltelio.QDReader.other.UrlOpener;
import com.jaltelio.QDReader.service.NetworkChangeListener;
import com.jaltelio.QDReader.service.NetworkStateChangeReceiver;
import com.jaltelio.QDReader.util.ReportHelper;
import com.jaltelio.QDReader.view.CheckInLotteryView;
import com.jaltelio.QDReader.view.GiftTipCallback;
import com.jaltelio.QDReader.view.GiftTipView;
import com.jaltelio.QDReader.view.MsgGlobalClient;
import com.jaltelio.QDReader.view.dialog.CheckInDialog;
import com.jaltelio.QDReader.view.dialog.InteractionDialog;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;
import com.jaltelio.QDReader.webview.ui.QDBrowserActivity;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.QDReader.widget.dialog.InteractionCallback;
import com.jaltelio.QDReader.widget.slidr.Slidr;
import com.jaltelio.QDReader.widget.slidr.SlidrConfigBuilder;
import com.jaltelio.QDReader.widget.slidr.SlidrInterface;
import com.jaltelio.QDReader.widget.slidr.SlidrListener;
import com.jaltelio.QDReader.widget.slidr.SlidrPosition;
import com.tencent.stat.StatService;
import com.yuewen.pay.PayHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity
{
  /**
   * Broadcast action sent from onCreate through the application context while the user is logged
   * in and the old-record upload setting is still 0.
   */
  public static final String ACTION_UPLOAD_OLD_READ_RECORD = "com.jaltelio.QDReader.ACTION_UPLOAD_OLD_READ_RECORD";
  private InteractionDialog interactionDialog;
  private MsgGlobalClient mMsgGlobalClient;
  private NetworkStateChangeReceiver networkChangeReceiver;
  private View nightView;
  /**
   * -1 means the manifest theme has not been looked up yet; checkThemeStatus and
   * getTranslucentStatus share this cache, so only the first of them to run queries the
   * PackageManager.
   */
  public int mThemeResId = -1;
  /**
   * Ids already reported in one-shot mode; the list belongs to this instance, so a new activity
   * instance reports such an id again.
   */
  private ArrayList<String> mCmfuTracterOne = new ArrayList();
  SlidrListener mSlidrListener = new BaseSlidrListener(this);
  public SystemBarTint mTintUtil;
  public int mTheme;
  SlidrInterface slidrInterface;
  /**
   * Static, so one value is shared by every activity that extends this class.
   */
  protected static boolean mIsInDiscuss = false;

  /**
   * Reads the theme declared in the manifest, not the one applied here, and caches it before any
   * setTheme call. A non-transparent theme is replaced by a no-background variant because
   * getWindowBackgroundNullStatus defaults to true. If the lookup throws, QDNoTransparentTheme is
   * applied as the fallback.
   */
  private void checkThemeStatus() {
    if (skipThemeSettings())
      return;
    try
    {
      int themeId;
      if (this.mThemeResId != -1) {
        themeId = this.mThemeResId;
      } else {
        themeId = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).getThemeResource();
        this.mThemeResId = themeId;
      }
      // Only QDTransparentTheme keeps its manifest theme; every other theme id is swapped for one
      // of the two non-transparent styles.
      if (themeId != R.style.QDTransparentTheme) {
        if (getWindowBackgroundNullStatus())
          setTheme(R.style.QDNoTransparentNoBackgroundTheme);
        else
          setTheme(R.style.QDNoTransparentTheme);
      }
    }
    catch (Exception e) {
      setTheme(R.style.QDNoTransparentTheme);
    }
  }

    /**
     * With oneShot true, the first call adds the id and reports it, and later calls with the same
     * id return early. With oneShot false the id is never recorded, so each call reports. Example:
     * CmfuTracker("a", true, false) twice sends one event.
     */
    public void CmfuTracker(String id, boolean oneShot,boolean isSuccess,
                            CmfuTrackArg... platformType) {
        // a tracker id flagged as one-shot is reported only once per activity
        if (oneShot) {
            if (mCmfuTracterOne.contains(id))
                return;
            else
                mCmfuTracterOne.add(id);
        }

        EventReporter.track(id, isSuccess, platformType);
    }

    /**
     * Maps 0 to "boy" and every other value, negatives included, to "girl".
     */
    public String CmfuTrackerGBString(int gender){
        String genderStr = "";
        if (gender == 0) genderStr = "boy";
        else genderStr = "girl";
        return genderStr;
    }

  /**
   * Does nothing unless getFlingBackFeature returned true in onCreate, since slidrInterface is
   * only assigned there.
   */
  public void disallowSlidrInterceptTouchEvent(boolean bIntercept) {
    if (this.slidrInterface != null)
      this.slidrInterface.setInterceptDisallowed(bIntercept);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return super.dispatchTouchEvent(event);
  }

  @Override
    public void finish()
    {
        super.finish();
    }

  /**
   * Resolves the attribute against the current theme, so results depend on checkThemeStatus having
   * run first. An unresolved attribute gives 0. The finally block recycles the TypedArray even if
   * getColor throws.
   */
  public int getAttrColor(int attrId)
  {
    TypedArray ta = obtainStyledAttributes(new int[] { attrId });
    try
    {
      return ta.getColor(0, 0);
    }
    finally
    {
      ta.recycle();
    }
  }

  /**
   * Same lookup as getAttrColor, but an unresolved attribute yields whatever getDrawable returns
   * for a missing entry.
   */
  public Drawable getAttrDrawable(int attrId)
  {
    TypedArray ta = obtainStyledAttributes(new int[] { attrId });
    try
    {
      return ta.getDrawable(0);
    }
    finally
    {
      ta.recycle();
    }
  }

  /**
   * Asks only for the most recent task and compares its top activity with the fully qualified
   * class name. Returns false when the list is null or empty or the name differs, and logs the
   * name at error level on each call.
   */
  protected boolean isMainGroupActivity()
  {
    ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    List runningTaskInfos = am.getRunningTasks(1);
    if ((runningTaskInfos != null) && (runningTaskInfos.size() > 0)) {
      ComponentName cn = ((ActivityManager.RunningTaskInfo)runningTaskInfos.get(0)).topActivity;
      QDLog.e("cpn.getClassName()", cn.getClassName());
      if ("com.jaltelio.QDReader.MainGroupActivity".equals(cn.getClassName()))
        return true;
    } else {
      return false;
    }
    return false;
  }

  /**
   * Hook: a subclass returning true makes onCreate attach Slidr swipe-back on the edge given by
   * getSlidrPosition.
   */
  protected boolean getFlingBackFeature()
  {
    return false;
  }

  protected SlidrPosition getSlidrPosition()
  {
    return SlidrPosition.LEFT;
  }

  /**
   * Defaults to true and returns false only when the cached theme is one of the two
   * non-transparent styles. Because the cache holds the manifest theme, a manifest theme other
   * than those two still yields true after checkThemeStatus has swapped it. Exceptions leave the
   * result true.
   */
  protected boolean getTranslucentStatus()
  {
    boolean translucentStatus = true;
    try
    {
      int nTheme;
      if (this.mThemeResId != -1) {
        nTheme = this.mThemeResId;
      } else {
        nTheme = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).getThemeResource();
        this.mThemeResId = nTheme;
      }
      if ((nTheme == R.style.QDNoTransparentTheme) || (nTheme == R.style.QDNoTransparentNoBackgroundTheme))
        translucentStatus = false;
    }
    catch (Exception ex) {
    }
    return translucentStatus;
  }

  protected boolean getWindowBackgroundNullStatus()
  {
    return true;
  }

  /**
   * When logged in, hands the numeric user id as a string plus the session ticket to PayHelper;
   * otherwise opens the login screen with no result expected. isLogin may also show the
   * login-failed toast.
   */
  public void goToCharge(int source) {
    if (isLogin()) {
      long qdUserId = QDUserManager.getInstance().getUserId();
      String ticket = QDUserManager.getInstance().getTicket();
      PayHelper.startCharge(String.valueOf(qdUserId), ticket);
    }
    else {
      Intent intent = new Intent();
      intent.setClass(this, QDLoginActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Passes -1 as the source.
   */
  public void charge() {
    goToCharge(-1);
  }

  public void goToMiMeiList(long bid) {
      Intent intent = new Intent();
      intent.setClass(this, FansListActivity.class);
      intent.putExtra("QDBookId",bid);
      startActivity(intent);
  }
  public void goToShuHuangiList() {
      Intent intent = new Intent();
      intent.setClass(this, ShuHuangListActivity.class);
      startActivity(intent);
  }
  public void goToH5ShuPingInteraction(long qdBookId) {
    Intent intent = new Intent(this, QDBrowserActivity.class);
    intent.putExtra("Url", Urls.getShuPingPageUrl(qdBookId));
    startActivity(intent);
  }

  /**
   * The toast is a side effect only; the return value comes solely from QDUserManager. While the
   * stored flag equals "LoginFailed", each call shows the toast again, including the call made
   * from onCreate.
   */
  public boolean isLogin() {
    String bLoginfailed = QDConfig.getInstance().GetSetting("SettingLoginOut", "0");
    if ("LoginFailed".equals(bLoginfailed)) {
      QDToast.Show(this, ErrorCode.getResultMessage(-20030), false, DeviceUtil.getToastOffsetY(this));
    }
    return QDUserManager.getInstance().isLoggedIn();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Orientation is fixed to portrait before super.onCreate, so every subclass is portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    super.onCreate(savedInstanceState);
    // setTheme has to come before any content view is inflated, and getAttrColor below reads the
    // theme that was just set.
    checkThemeStatus();
    if ((!skipStatusSettings()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && getTranslucentStatus()) {
      // mTintUtil is still null here, so setTranslucentStatus only sets the window flag. Tint is
      // enabled explicitly after the tint object is built.
      setTranslucentStatus(true);
      this.mTintUtil = new SystemBarTint(this);
      this.mTintUtil.setStatusBarTintColor(getAttrColor(R.attr.rx_app_base_color));
      this.mTintUtil.setStatusBarTintEnabled(true);
    }

    if (getFlingBackFeature()) {
      // Edge width is 32 dp converted to pixels for this device; sensitivity is 0.8.
      this.slidrInterface = Slidr.attach(this, new SlidrConfigBuilder().position(getSlidrPosition()).listener(this.mSlidrListener).sensitivity(0.8F).edgeSize(DeviceUtil.dip2px(this, 32.0F)).build());
    }
    // Hook returns null by default, so most screens register no receiver. onDestroy unregisters
    // only when networkChangeReceiver was set here, which keeps register and unregister paired.
    NetworkChangeListener l = registerNetworkChangeListener();
    if ((l != null) && ((l instanceof NetworkChangeListener))) {
      this.networkChangeReceiver = new NetworkStateChangeReceiver();
      this.networkChangeReceiver.setListener(l);
      registerReceiver(this.networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    // The stored value must be a numeric string: "0", the default, triggers the broadcast, and a
    // non-numeric value would throw NumberFormatException from onCreate.
    if ((isLogin()) && 
      (Integer.valueOf(QDConfig.getInstance().GetSetting("UploadOldReadRecordSuccess", "0")).intValue() == 0)) {
      Intent intent = new Intent(ACTION_UPLOAD_OLD_READ_RECORD);
      ApplicationContext.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    // The splash screen gets no message client, and onPause and onResume check for the same case.
    if (!(this instanceof SplashActivity))
      this.mMsgGlobalClient = new MsgGlobalClient(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.interactionDialog != null) {
      this.interactionDialog.destroy();
      this.interactionDialog = null;
    }

    // toastList is static, so this clears toasts queued by any activity, not just this one.
    if (!QDToast.toastList.isEmpty())
      QDToast.toastList.clear();
    // Passes this activity to QDHttp.cancelAll when it is destroyed.
    QDHttp.cancelAll(this);
    if (this.networkChangeReceiver != null) {
      this.networkChangeReceiver.clearListener();
      unregisterReceiver(this.networkChangeReceiver);
    }
    // Unbinds this activity from AdManager, then calls AdManager.release.
    AdManager.unbind(this);
    AdManager.release();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (this.interactionDialog != null)
      this.interactionDialog.pause();
    if ((!(this instanceof SplashActivity)) && (this.mMsgGlobalClient != null)) {
      this.mMsgGlobalClient.pause();
    }
    StatService.onPause(this);
  }

  /**
   * Not logged in: opens login with request code 100 and drops the comment request. Logged in:
   * rapid repeat taps are ignored, and the result comes back with request code 1025 and a fade
   * transition.
   */
  public void showSendCommentsActivity(long bookId, long chapterId, long commentId, long replyUserId, String replyUserNickName, int jump){
    if (!isLogin())
    {
      Login();
    }else {
      if (!DeviceUtil.isFastClick()) {
        Intent intent = new Intent();
        intent.setClass(this, SendCommentsActivity.class);
        intent.putExtra("BookId",bookId);
        intent.putExtra("ChapterId",chapterId);
        intent.putExtra("CommentId",commentId);
        intent.putExtra("ReplyUserId",replyUserId);
        intent.putExtra("ReplyUserNickName",replyUserNickName);
        intent.putExtra("JUMP",jump);
        startActivityForResult(intent,1025);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
      }

    }
  }

    /**
     * Defaults jump to 1.
     */
    public void showSendCommentsActivity(long bookId, long chapterId, long commentId, long replyUserId, String replyUserNickName){
        showSendCommentsActivity(bookId,chapterId,commentId,replyUserId,replyUserNickName,1);
    }

  /**
   * Reports as not successful and with no platform arguments.
   */
  public void CmfuTracker(String id, boolean oneShot) {
      CmfuTracker(id, oneShot, false);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.interactionDialog != null)
      this.interactionDialog.resume();
    if ((!(this instanceof SplashActivity)) && (this.mMsgGlobalClient != null)) {
      this.mMsgGlobalClient.resume();
    }
    StatService.onResume(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }

  /**
   * Every openInternalUrl overload ignores a null url and opens QDBrowserActivity with the url
   * under "Url"; they differ only in which display flags they add and whether a result is
   * expected.
   */
  public void openInternalUrl(String url)
  {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      startActivity(intent);
    }
  }

  public void openInternalUrl(String url, int requestCode)
  {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      startActivityForResult(intent, requestCode);
    }
  }

  public void openInternalUrl(String url, boolean isShowBottom) {
    openInternalUrl(url, isShowBottom, false);
  }

  public void openInternalUrl(String url, boolean isShowBottom, boolean isShowShare)
  {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      intent.putExtra("isShowBottom", isShowBottom);
      intent.putExtra("isShowShare", isShowShare);
      startActivity(intent);
    }
  }

  public void openInternalUrl(String url, boolean isShowBottom,boolean isShowShare,boolean isShowRefresh) {
     if (url != null) {
     Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      intent.putExtra("isShowBottom", isShowBottom);
      intent.putExtra("isShowShare", isShowShare);
      intent.putExtra("isShowRefresh", isShowRefresh);
      startActivity(intent);
    }
  }

  public void openInternalUrl(String url, boolean isShowBottom,boolean isShowShare,boolean isShowRefresh,int requestCode)
  {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      intent.putExtra("isShowBottom", isShowBottom);
      intent.putExtra("isShowShare", isShowShare);
      intent.putExtra("isShowRefresh", isShowRefresh);
      startActivityForResult(intent, requestCode);
    }
  }

  /**
   * The leading boolean keeps this signature distinct from the overload that adds isShowTop, since
   * both take a String and four booleans.
   */
  public void openInternalUrl(boolean isCheckIn, String url, boolean isShowBottom, boolean isShowShare,boolean isShowRefresh) {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      intent.putExtra("isShowBottom", isShowBottom);
      intent.putExtra("isShowShare", isShowShare);
      intent.putExtra("isShowRefresh", isShowRefresh);
      intent.putExtra("isCheckIn", isCheckIn);
      startActivity(intent);
    }
  }

  public void openInternalUrl(String url, boolean isShowTop, boolean isShowBottom,boolean isShowShare,boolean isShowRefresh) {
    if (url != null) {
      Intent intent = new Intent();
      intent.setClass(this, QDBrowserActivity.class);
      intent.putExtra("Url", url);
      intent.putExtra("isShowTop", isShowTop);
      intent.putExtra("isShowBottom", isShowBottom);
      intent.putExtra("isShowShare", isShowShare);
      intent.putExtra("isShowRefresh", isShowRefresh);
      startActivity(intent);
    }
  }

  /**
   * The scheme prefix check lowercases the url, so the app scheme matches in any letter case.
   * Other urls go to whatever app handles ACTION_VIEW; if none exists, the error is logged and
   * nothing opens.
   */
  public void openUrl(String url) {
    if (url != null)
      if (url.toLowerCase().startsWith(WebViewSchemes.SCHEME_PREFIX)) {
        UrlOpener.openScheme(this, Uri.parse(url));
      }
      else
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          QDLog.exception(e);
        }
  }

  /**
   * Same routing as openUrl(String), but app-scheme links carry cmfuTag to UrlOpener.
   */
  public void openUrl(String url, String cmfuTag)
  {
    if (url != null) {
      if (url.toLowerCase().startsWith(WebViewSchemes.SCHEME_PREFIX)) {
        UrlOpener.openSchemeWithTag(this, Uri.parse(url), cmfuTag);
      } else
        try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          QDLog.exception(e);
        }
    }
  }

  /**
   * Delegates with type "qd", which always passes the type check below.
   */
  public void openVote(String id, long qdBookId, String CmfuTag)
  {
    openVote(id, qdBookId, CmfuTag, "qd");
  }

  /**
   * Builds a new dialog only when none exists or the current one is hidden. While a dialog is
   * showing, the whole call is skipped, callback included.
   */
  public void openVote(String id, long qdBookId, String CmfuTag, InteractionCallback callBack) {
    if ((this.interactionDialog == null) || (!this.interactionDialog.isShowing())) {
      this.interactionDialog = new InteractionDialog(this, qdBookId, CmfuTag);
      this.interactionDialog.show(id);
      if (callBack != null)
        this.interactionDialog.setCallback(callBack);
    }
  }

  /**
   * type must be non-null. Any value other than "qd" shows an error toast for 5000 ms and opens
   * nothing.
   */
  public void openVote(String id, long qdBookId, String CmfuTag, String type)
  {
    if (!type.equals("qd")) {
      QDToast.Show(getBaseContext(), getString(R.string.vote_error), 5000);
      return;
    }
    if ((this.interactionDialog == null) || (!this.interactionDialog.isShowing())) {
      this.interactionDialog = new InteractionDialog(this, qdBookId, CmfuTag);
      this.interactionDialog.show(id);
    }
  }

  /**
   * Wraps the bare id in a BookItem so ShowBookActivity receives the same extra as showBookDetail.
   */
  public void openBookDetail(long QDBookID) {
    if (!DeviceUtil.isFastClick()) {
      BookItem item = new BookItem(QDBookID);
      Intent intent = new Intent();
      intent.setClass(this, ShowBookActivity.class);
      intent.putExtra("ShowBookDetailItem", item);
      startActivity(intent);
    }
  }

  /**
   * Reuses the caller's intent, so its extras are kept while its target is replaced; results
   * return with request code 4002.
   */
  public void openReadingActivity(Intent intent) {
    intent.setClass(this, QDReaderActivity.class);
    startActivityForResult(intent, 4002);
  }

  public void openQDRecomBookListMineActivity() {
    if (!DeviceUtil.isFastClick()) {
      Intent intent = new Intent(this, QDRecomBookListMineActivity.class);
      startActivity(intent);
    }
  }

  public void openQDRecomBookListSquareActivity() {
    if (!DeviceUtil.isFastClick()) {
      Intent intent = new Intent(this, QDRecomBookListSquareActivity.class);
      startActivity(intent);
    }
  }

  /**
   * Hook: returning a listener makes onCreate register a connectivity receiver for this activity's
   * lifetime.
   */
  protected NetworkChangeListener registerNetworkChangeListener()
  {
    return null;
  }

  public void sendPosition(String postionIndex)
  {
  }

  /**
   * Skipped while the activity is finishing. The popup is full screen and focusable, ignores
   * outside touches, and is shown 200 ms later through a Handler bound to the calling thread's
   * Looper.
   */
  public void setCheckInLotteryNewView(final TextView lotteryView, final String vipType, LotteryCallback callBack)
  {
    if (!isFinishing()) {
      CheckInLotteryView lotteryLayout = new CheckInLotteryView(getBaseContext());
      lotteryLayout.setFrom(vipType);
      if (lotteryView != null)
        lotteryLayout.setShakeView(lotteryView);
      else {
        lotteryLayout.setShakeView(null);
      }lotteryLayout.setLotteryCallBack(callBack);

      final PopupWindow pw = new PopupWindow(lotteryLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
      lotteryLayout.setPopupWindow(pw);
      pw.setOutsideTouchable(false);
      new Handler().postDelayed(new ShowLotteryPopupTask(this, pw), 200L);
    }
  }

  /**
   * The overlay view is created once and reused. The parent check stops repeated night calls from
   * adding it twice; day mode removes it if it exists.
   */
  private void setNight(int isNight)
  {
    ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
    if (isNight == 1)
    {
      // a translucent dark overlay over the whole window dims it in night mode
      if (this.nightView == null) {
        this.nightView = new View(this);
        this.nightView.setBackgroundColor(-1241513984);
      }
      if (this.nightView.getParent() == null)
        decorView.addView(this.nightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    else if (this.nightView != null)
      decorView.removeView(this.nightView);
  }

  /**
   * Flips the stored mode: 1 becomes 0 and any other value becomes 1. Example: stored 0 gives 1,
   * which is saved and adds the overlay.
   */
  public void setNightDayTheme()
    {
        this.mTheme = NightModeConfig.getNightMode();
        this.mTheme = (this.mTheme == 1 ? 0 : 1);
        NightModeConfig.setNightMode(this.mTheme);
        setNight(this.mTheme);
    }

  /**
   * No effect when no tint was set up in onCreate, for example below KitKat or when translucent
   * status is off.
   */
  public void setStatusBarVisiable(boolean bVisiable) {
    if (this.mTintUtil != null)
      this.mTintUtil.setStatusBarTintEnabled(bVisiable);
  }

  /**
   * Default -1 means no book; getPositionChapterid uses the same default.
   */
  public long getPositionBookid()
  {
    return -1L;
  }

  public long getPositionChapterid() {
    return -1L;
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Removing and re-adding moves the overlay to the last child of the decor view, so it draws
   * above views added after it. Runs only in night mode and only after setNight has created the
   * overlay.
   */
  protected void resetNight()
  {
    if (NightModeConfig.getNightMode() == 1) {
      ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
      if (this.nightView != null) {
        decorView.removeView(this.nightView);
        decorView.addView(this.nightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucentStatus(boolean on)
  {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    }
    else {
      // XOR with all ones is a bitwise NOT, so this clears only the translucent-status bit and
      // keeps the other flags.
      winParams.flags &= (bits ^ 0xFFFFFFFF);
    }win.setAttributes(winParams);
    if (this.mTintUtil != null)
    {
      if (on)
        this.mTintUtil.setStatusBarTintEnabled(true);
      else
        this.mTintUtil.setStatusBarTintEnabled(false);
    }
  }

  /**
   * Hooks: returning true skips status-bar setup or theme resolution in onCreate; skipping the
   * theme leaves mThemeResId at -1 for getTranslucentStatus to fill.
   */
  protected boolean skipStatusSettings()
  {
    return false;
  }

  protected boolean skipThemeSettings()
  {
    return false;
  }

  /**
   * Request code 4006 separates gift-triggered logins from the generic 100 used by Login. Both
   * slide in from the bottom and set no exit animation.
   */
  public void LoginForGift() {
    Intent intent = new Intent();
    intent.setClass(this, QDLoginActivity.class);
    startActivityForResult(intent, 4006);
    overridePendingTransition(R.anim.activity_bottom_enter, 0);
  }

  public void Login() {
    Intent intent = new Intent();
    intent.setClass(this, QDLoginActivity.class);
    startActivityForResult(intent, 100);
    overridePendingTransition(R.anim.activity_bottom_enter, 0);
  }

  /**
   * The caller's listener handles confirmation; the cancel button gets no listener.
   */
  public void LoginOut(DialogInterface.OnClickListener listener) {
    CheckInDialog.show(this, getResources().getString(R.string.tuichu), getString(R.string.tuichu_denglu), getResources().getString(R.string.queren), getResources().getString(R.string.quxiao), listener, null);
  }
  public void openBookListReport(long bookListID){
    if (!isFinishing()) {
      ReportHelper helper = new ReportHelper(this);
      helper.reportBookList(bookListID);
    }
  }
  /**
   * qdChapterID must be a decimal string, because Integer.parseInt throws NumberFormatException
   * otherwise. Nothing opens while the activity is finishing.
   */
  public void openReport(String qdBookID, String qdChapterID)
  {
    if (!isFinishing()) {
      ReportHelper helper = new ReportHelper(this);
      helper.reportChapter(qdBookID, Integer.parseInt(qdChapterID));
    }
  }

  public void openGiftTip(String desc, String headImageurl, int useType, GiftTipCallback GiftCallBack, String rank, String giftImageUrl, int userlevelMax)
  {
    // Defaults isAnim to false.
    openGiftTip(desc, headImageurl, useType, GiftCallBack, rank, giftImageUrl, userlevelMax, false);
  }

  /**
   * The popup is full screen and focusable, and ShowGiftTipPopupTask shows it 300 ms later with
   * the isAnim choice.
   */
  public void openGiftTip(String desc, String headImageurl, int useType, GiftTipCallback GiftCallBack, String rank, String giftImageUrl, int userlevelMax, boolean isAnim)
  {
    GiftTipView giftTip = new GiftTipView(getBaseContext(), desc, headImageurl, useType, GiftCallBack, rank, giftImageUrl, userlevelMax);
    final PopupWindow pw = new PopupWindow(giftTip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    giftTip.setPopupWindow(pw);
    new Handler().postDelayed(new ShowGiftTipPopupTask(this, isAnim, pw), 300L);
  }

  public void showBookDetail(BookItem bookItem) {
    if (!DeviceUtil.isFastClick()) {
      Intent intent = new Intent();
      intent.setClass(this, ShowBookActivity.class);
      intent.putExtra("ShowBookDetailItem", bookItem);
      startActivity(intent);
    }
  }

  /**
   * ClickFrom is added only for a non-null, non-empty tag.
   */
  public void showBookDetail(BookItem bookItem,String tag) {
      if (!DeviceUtil.isFastClick()) {
          Intent intent = new Intent();
          intent.setClass(this, ShowBookActivity.class);
          intent.putExtra("ShowBookDetailItem", bookItem);
          if (!TextUtils.isEmpty(tag)) {
            intent.putExtra("ClickFrom", tag);
          }
          startActivity(intent);
      }
  }

  public void showBookDetail(QDImageView imageView, View textView, BookItem item) {
      if (!DeviceUtil.isFastClick()) {
          Intent intent = new Intent();
          intent.setClass(this, ShowBookActivity.class);
          intent.putExtra("ShowBookDetailItem", item);
          startActivity(intent);
      }
  }

  /**
   * Adding and editing a book in a list share request code 213 and differ by recomBookListType: 3
   * here, 1 in the add variants.
   */
  public void showBooklistEditBook(long QDBookId,long BooklistId, String recomWord) {
    Intent intent = new Intent();
    intent.setClass(this, QDRecomBookListEditOrAddBookActivity.class);
    intent.putExtra("recomBookListType", 3);
    intent.putExtra("QDBookID", QDBookId);
    intent.putExtra("BooklistId", BooklistId);
    intent.putExtra("recomWord", recomWord);
    startActivityForResult(intent,213);
  }

  public void showBooklistAddBook(long qdBookId,long BooklistId)
  {
    Intent intent = new Intent();
    intent.setClass(this, QDRecomBookListEditOrAddBookActivity.class);
    intent.putExtra("recomBookListType", 1);
    intent.putExtra("QDBookID", qdBookId);
    intent.putExtra("BooklistId", BooklistId);
    startActivityForResult(intent,213);
  }
  /**
   * openFrom 101 and the CreateBookListSuccess flag are extras that the plain add variant does not
   * set.
   */
  public void showBooklistAddBookFromShowBookActivity(long qdBookId,long BooklistId, boolean isNew)
  {
    Intent intent = new Intent();
    intent.setClass(this, QDRecomBookListEditOrAddBookActivity.class);
    intent.putExtra("recomBookListType", 1);
    intent.putExtra("QDBookID", qdBookId);
    intent.putExtra("BooklistId", BooklistId);
    intent.putExtra("openFrom", 101);
    intent.putExtra("CreateBookListSuccess",isNew);
    startActivityForResult(intent, 213);
  }

  public void showBooklistAddBookFromShowBookActivity(long qdBookId,long BooklistId)
  {
      showBooklistAddBookFromShowBookActivity(qdBookId,BooklistId,false);
  }

  /**
   * Every detail variant returns with request code 214; openFrom is 101 or 104 in the two variants
   * below and absent here.
   */
  public void showBooklistDetail(long BooklistId,boolean isNew,boolean isAddBookSuccess)
  {
    Intent intent = new Intent();
    intent.setClass(this, RecomBookListDetailActivity.class);
    intent.putExtra("RecomBookListId", BooklistId);
    intent.putExtra("CreateBookListSuccess",isNew);
    intent.putExtra("CreateBookInListSuccess",isAddBookSuccess);
    startActivityForResult(intent,214);
  }

  public void showBooklistDetail(long BooklistId)
  {
      showBooklistDetail(BooklistId,false,false);
  }

  public void showBooklistDetailFromShouChang(long BooklistId)
    {
      Intent intent = new Intent();
      intent.setClass(this, RecomBookListDetailActivity.class);
      intent.putExtra("RecomBookListId", BooklistId);
      intent.putExtra("openFrom", 101);
      startActivityForResult(intent,214);
  }

  public void showBooklistDetailFromSquare(long BooklistId)
    {
      Intent intent = new Intent();
      intent.setClass(this, RecomBookListDetailActivity.class);
      intent.putExtra("RecomBookListId", BooklistId);
      intent.putExtra("openFrom", 104);
      startActivityForResult(intent,214);
  }

  /**
   * Passes 0 as the book id.
   */
  public void showCreatBooklist()
  {
    showCreatBooklist(0);
  }

  public void showCreatBooklist(long qdBookId)
  {
    Intent intent = new Intent();
    intent.setClass(this, CreateRecomBookListActivity.class);
    intent.putExtra("recomBookListType", 0);
    intent.putExtra("QDBookID", qdBookId);
    startActivityForResult(intent,215);
  }

  /**
   * Uses recomBookListType 2 and request code 216, while creation uses type 0 and 215, so
   * onActivityResult can tell them apart.
   */
  public void showEditBooklist(long BooklistId, String title, String recommendation) {
    Intent intent = new Intent();
    intent.setClass(this, CreateRecomBookListActivity.class);
    intent.putExtra("recomBookListType", 2);
    intent.putExtra("BooklistId", BooklistId);
    intent.putExtra("BookListName", title);
    intent.putExtra("recommendation", recommendation);
    startActivityForResult(intent,216);
  }

  public void showLostBook() {
    Intent intent = new Intent();
    intent.setClass(this, ShowLostBookActivity.class);
    startActivity(intent);
  }

}
