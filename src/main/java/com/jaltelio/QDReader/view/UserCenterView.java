/*
 * Shows the reader's account panel inside a pull-to-refresh scroll container, fills it from
 * user-info JSON, and sends taps on its rows to login, charging, in-app web pages or other
 * screens. The constructors call initViews, which finds the child views and wires the listeners.
 * loadData starts a fetch when logged in. handleMessage binds a what-1027 reply through bindView,
 * while showLoggedOutView resets the panel to zero values. Changing the avatar is a chain of
 * activity results: openCamera asks for 106, a 106 result opens ImageScanActivity for 105, and a
 * successful 105 uploads the head image file. The host must forward onActivityResult and
 * onPermissionResult, and must pair registerMessageReceiver with unregisterMessageReceiver.
 */
package com.jaltelio.QDReader.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.CheckInStatusCallback;
import com.jaltelio.QDReader.ImageScanActivity;
import com.jaltelio.QDReader.MoreActivity;
import com.jaltelio.QDReader.UpDateActivity;
import com.jaltelio.QDReader.XYMessageActivity;
import com.jaltelio.QDReader.components.api.AvatarApi;
import com.jaltelio.QDReader.components.api.CheckInApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.api.UserInfoApi;
import com.jaltelio.QDReader.components.api.UserInfoCallback;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.UserCenterHelper;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.core.storage.ImageFileUtil;
import com.jaltelio.QDReader.core.storage.SdCardUtil;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.util.TextStyleUtil;
import com.jaltelio.QDReader.view.dialog.CheckInDialog;
import com.jaltelio.QDReader.view.dialog.UserMenuDialog;
import com.jaltelio.QDReader.widget.QDBubbleView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDScrollView;
import com.jaltelio.QDReader.widget.QDSmallDots;
import com.jaltelio.QDReader.widget.QDToast;
import com.jaltelio.QDReader.widget.loadingview.CircleProgressBar;

import org.json.JSONObject;

import cn.xs8.app.R;

/**
 * Acts as its own Handler.Callback, so a Handler built on it sends replies to handleMessage on the
 * Handler's thread. It is also the single OnClickListener for every tappable row.
 */
public class UserCenterView extends QDRefreshRecyclerView
  implements Handler.Callback, View.OnClickListener
{
  private AdView adView;
  private TextView chargeText;
  private QDSmallDots xzCheckNotifyIcon;
  private QDBubbleView msgCountBubble;
  private CircleProgressBar loadingBar;
  QDImageView userIcon;
  BaseActivity activity;
  private TextView loginText;
  private TextView loginTxv;
  private RelativeLayout loginLayout;
  private LinearLayout loginLayoutRoot;
  private RelativeLayout settingLayout;
  private RelativeLayout xzLayout;
  private RelativeLayout xiaoshuobiLayout;
  private RelativeLayout zuojiaCenterLayout;
  private LinearLayout yuepiaoLayout;
  private LinearLayout tuijianpiaoLayout;
  private RelativeLayout moneyLayout;
  private LinearLayout moneyCountLayout;
  private LinearLayout xianmianjuanLayout;
  private TextView userNameText;
  private TextView moneyCountTag;
  private TextView monthTicketText;
  private TextView tuijianTicketText;
  private TextView xianmianCountTag;
  JSONObject userInfo;
  private TextView huiyuanLevelText;
  UserCenterHelper userCenterHelper;
  /**
   * Starts at 1 until bindView overwrites it with "HeadImageStatus", which defaults to 0 when the
   * key is absent. Read through getmHeadImageStatus.
   */
  int headImageStatus = 1;
  RefreshListener refreshListener;
  private CheckInStatusCallback checkInStatusCallback;
  private UserMenuDialog userMenuDialog;
  /**
   * Set to wall-clock milliseconds each time loadData starts a logged-in fetch.
   */
  long lastRequestTime;
  private View messageNotifyIcon;
  private TextView wallofferInfoText;
  private QDScrollView scrollView;
  /**
   * Field initializers run after super(...) returns and before the constructor body, so these
   * listeners already exist when initViews registers them.
   */
  SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = new RefreshListenerImpl(this);
  UserInfoCallback userInfoCallback = new UserInfoCallbackImpl(this);

  BroadcastReceiver messageReceiver = new MessageReceiverImpl(this);

  public UserCenterView(Context context)
  {
    super(context);
    // The context must be a BaseActivity, or this cast throws ClassCastException. Every action in
    // this view goes through that activity.
    this.activity = ((BaseActivity)context);
    initViews();
    QDLog.d("UserCenterView  构造方法1  ");
  }

  public UserCenterView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((BaseActivity)context);
    initViews();
    QDLog.d("UserCenterView  构造方法2  ");
  }

  public UserCenterView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.activity = ((BaseActivity)context);
    initViews();
    QDLog.d("UserCenterView  构造方法3  ");
  }

  /**
   * The host activity must forward its permission callback here. On a grant, openCamera runs again
   * and now passes its permission check. A denial only shows a toast.
   */
  public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // 777 is the camera permission request issued by openCamera()
    if (requestCode == 777)
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        openCamera();
      else
        QDToast.Show(this.activity, R.string.no_camera_permission, Toast.LENGTH_SHORT);
  }

  public void setRefreshListener(RefreshListener refreshListener)
  {
    this.refreshListener = refreshListener;
  }

  @Override
  protected View createContentView(Context context)
  {
    // Builds the scroll container once and returns the same instance on later calls, so the layout
    // is never inflated twice. Inflating with a null root drops the root's layout_ parameters.
    if (this.scrollView == null)
    {
      View contentView = LayoutInflater.from(context).inflate(R.layout.usercenter_view, null);
      this.scrollView = new QDScrollView(context);
      // setOverScrollMode only exists from API 9, so older devices skip the call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        enableOverScroll();
      this.scrollView.setVerticalFadingEdgeEnabled(false);
      this.scrollView.setVerticalScrollBarEnabled(false);
      this.scrollView.addView(contentView);
    }
    return this.scrollView;
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private void enableOverScroll()
  {
    this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  private void initViews()
  {
    this.userCenterHelper = new UserCenterHelper(this);
    // The children found below are used without null checks, so the inflated layout must already
    // be in the view tree when the constructor body runs.
    this.userIcon = ((QDImageView)findViewById(R.id.mUserIcon));
    this.userIcon.setCircle();
    this.userIcon.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
    this.userNameText = ((TextView)findViewById(R.id.mUserNameTextView));
    this.settingLayout = ((RelativeLayout)findViewById(R.id.setting_layout));
    this.loginTxv = ((TextView)findViewById(R.id.mLoginTxv));
    this.loginLayout = ((RelativeLayout)findViewById(R.id.login_layout));
    this.loginLayoutRoot = ((LinearLayout)findViewById(R.id.login_layout_root));
    this.loginText = ((TextView)findViewById(R.id.login_txt));
    this.moneyLayout = ((RelativeLayout)findViewById(R.id.money_layout));
    this.zuojiaCenterLayout = ((RelativeLayout)findViewById(R.id.zuojia_center_layout));
    this.xzLayout = ((RelativeLayout)findViewById(R.id.xz_layout));
    this.xiaoshuobiLayout = ((RelativeLayout)findViewById(R.id.xiaoshuobi_layout));
    this.yuepiaoLayout = ((LinearLayout)findViewById(R.id.yuepiao_layout));
    this.xianmianjuanLayout = ((LinearLayout)findViewById(R.id.xianmianjuan_layout));
    this.tuijianpiaoLayout = ((LinearLayout)findViewById(R.id.tuijianpiao_layout));
    this.moneyCountLayout = ((LinearLayout)findViewById(R.id.money_count_layout));
    this.moneyCountTag = ((TextView)findViewById(R.id.money_count_tag));
    this.huiyuanLevelText = ((TextView)findViewById(R.id.huiyuan_level_txv));
    this.chargeText = ((TextView)findViewById(R.id.mChargeTextView));
    this.monthTicketText = ((TextView)findViewById(R.id.usercenter_month_ticket));
    this.tuijianTicketText = ((TextView)findViewById(R.id.usercenter_tuijian_ticket));
    this.xianmianCountTag = ((TextView)findViewById(R.id.xianmian_count_tag));
    this.msgCountBubble = ((QDBubbleView)findViewById(R.id.msg_count));
    this.xzCheckNotifyIcon = ((QDSmallDots)findViewById(R.id.xz_check_notify_icon));
    this.messageNotifyIcon = findViewById(R.id.message_notify_icon);
    this.loadingBar = ((CircleProgressBar)findViewById(R.id.loading_bar));
    this.wallofferInfoText = ((TextView)findViewById(R.id.walloffer_info_txt));
    // The refresh spinner starts hidden, with its arrow enabled for later display.
    this.loadingBar.setShowArrow(true);
    this.loadingBar.setVisibility(View.GONE);
    setOnRefreshListener(this.swipeRefreshListener);
    bindClickListeners();
    loadAd();
  }

  private void loadAd()
  {
    // Looks up the ad view lazily and keeps it, then requests an ad for the "userCenterAd" slot.
    if (this.adView == null)
      this.adView = ((AdView)findViewById(R.id.adview));
    this.adView.setPos("userCenterAd");
    this.adView.loadAd(null);
  }

  /**
   * Does the same steps as loadAd, but is public so the host can reload the ad later.
   */
  public void refreshAd()
  {
    if (this.adView == null)
      this.adView = ((AdView)findViewById(R.id.adview));
    this.adView.setPos("userCenterAd");
    this.adView.loadAd(null);
  }

  private void bindClickListeners()
  {
    this.userIcon.setOnClickListener(this);
    this.userNameText.setOnClickListener(this);
    this.chargeText.setOnClickListener(this);
    this.settingLayout.setOnClickListener(this);
    this.loginLayout.setOnClickListener(this);
    this.xiaoshuobiLayout.setOnClickListener(this);
    this.yuepiaoLayout.setOnClickListener(this);
    this.tuijianpiaoLayout.setOnClickListener(this);
    this.loginTxv.setOnClickListener(this);

    // These rows have no fields of their own. They only need the shared click listener, which
    // tells them apart by id.
    findViewById(R.id.safe_center_layout).setOnClickListener(this);
    findViewById(R.id.xz_layout).setOnClickListener(this);
    findViewById(R.id.zuojia_center_layout).setOnClickListener(this);
    findViewById(R.id.huiyuan_layout).setOnClickListener(this);
    findViewById(R.id.check_layout).setOnClickListener(this);
    findViewById(R.id.gengxin_layout).setOnClickListener(this);
    findViewById(R.id.help_center_layout).setOnClickListener(this);
    findViewById(R.id.message_layout).setOnClickListener(this);
  }

  private void bindView(JSONObject userInfo)
  {
    QDLog.d("----UserCenterView---------bindView");
    // Stores the object even when it is null, so showModifyNickName always sees the most recent
    // bind. A null argument leaves the screen unchanged.
    this.userInfo = userInfo;
    if (userInfo != null)
    {
      int userId = userInfo.optInt("UserId", 0);
      // A missing UserId reads as 0, so a reply without an account id shows the logged-out layout.
      if (userId == 0)
      {
        showLoggedOutView(userInfo);
      }
      else
      {
        // A visitor session (setting "1") shows a blank label on the login row. A full session
        // shows R.string.tuichu.
        if (QDConfig.getInstance().GetSetting("SettingVisitorLogin", "0").equals("1"))
          this.loginText.setText("");
        else
          this.loginText.setText(R.string.tuichu);

        this.chargeText.setText(R.string.chongzhi);
        this.loginLayoutRoot.setVisibility(View.VISIBLE);
        this.loginTxv.setVisibility(View.GONE);
        QDLog.d(userInfo.optString("HeadImage") + "");
        loadHeadImage(userInfo);
        // Shortens the nickname to fit the width of userNameText before it is set.
        String nickName = TextStyleUtil.getInstance().ellipsize(this.userNameText, userInfo.optString("NickName"));
        this.userNameText.setText(nickName);
        this.headImageStatus = userInfo.optInt("HeadImageStatus", 0);
        this.monthTicketText.setText(String.valueOf(userInfo.optInt("MonthTicket", 0)));
        this.tuijianTicketText.setText(String.valueOf(userInfo.optInt("RecommendTicket", 0)));
        // For example, UserType 3 shows "VIP 3", and a missing UserType shows "VIP 0".
        this.huiyuanLevelText.setText("VIP " + String.valueOf(userInfo.optInt("UserType", 0)));
        this.xianmianCountTag.setText(String.valueOf(userInfo.optInt("DiscountCouponCount", 0)));
        String balance = userInfo.optString("Balance");
        this.moneyCountTag.setText(balance);
        int messageCount = userInfo.optInt("NewMessageCount", 0);
        // INVISIBLE keeps the bubble's space in the layout. For example, 0 or a negative count
        // hides it, 5 shows "5", and 150 shows "99+".
        if (messageCount <= 0)
        {
          this.msgCountBubble.setVisibility(View.INVISIBLE);
        }
        else
        {
          this.msgCountBubble.setVisibility(View.VISIBLE);
          if (messageCount > 99)
            this.msgCountBubble.setText("99+");
          else
            this.msgCountBubble.setText(String.valueOf(messageCount));
        }
        // Refreshes the medal-check dot from the shared AppConfig flag once the account data is on
        // screen.
        updateCheckInStatus();
      }
    }
  }

  private void updateCheckInStatus()
  {
    // The dot's visibility follows AppConfig.isShowXzNotify. Clicking the xz row and logging out
    // both clear that flag.
    if (!AppConfig.getInstance().isShowXzNotify())
      this.xzCheckNotifyIcon.setVisibility(View.INVISIBLE);
    else
      this.xzCheckNotifyIcon.setVisibility(View.VISIBLE);
  }

  /**
   * Ignores its argument. It clears the visitor-login setting, puts every counter back to "0",
   * clears the avatar URL and hides both notification markers.
   */
  private void showLoggedOutView(JSONObject userInfo)
  {
    QDConfig.getInstance().SetSetting("SettingVisitorLogin", "0");
    this.loginLayoutRoot.setVisibility(View.GONE);
    this.loginTxv.setVisibility(View.VISIBLE);
    this.userNameText.setText(getResources().getString(R.string.text_not_login));
    this.moneyCountTag.setText("0");
    this.monthTicketText.setText("0");
    this.tuijianTicketText.setText("0");
    this.xianmianCountTag.setText("0");
    this.loginText.setText(R.string.denglu);
    this.userIcon.setImageUrl(null);
    // This is the only child checked for null, so the layout may lack it.
    if (this.wallofferInfoText != null)
      this.wallofferInfoText.setVisibility(View.GONE);
    resetLoginState();
    this.xzCheckNotifyIcon.setVisibility(View.INVISIBLE);
    this.msgCountBubble.setVisibility(View.INVISIBLE);
  }

  /**
   * Clears both shared notify flags and tells any registered callback that the status is now
   * false. That keeps badges outside this view in step with the panel.
   */
  private void resetLoginState()
  {
    AppConfig.getInstance().setShowXzNotify(false);
    AppConfig.getInstance().setShowMessageNotify(false);
    updateCheckInStatus();
    if (this.checkInStatusCallback != null)
      this.checkInStatusCallback.onCheckInStatusChanged(false);
  }

  /**
   * When logged in, this starts two loads: a thread-pool task for the user-center URL, and
   * UserInfoApi.getUserInfo, which is passed the inverse of refresh. When logged out, it resets
   * the panel and stops any running pull-to-refresh spinner.
   */
  public void loadData(boolean refresh)
  {
    if (this.activity.isLogin())
    {
      this.lastRequestTime = System.currentTimeMillis();
      requestUserInfo();
      // The site type id falls back to "0" when the setting was never stored.
      String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
      UserInfoApi.getUserInfo(getContext(), siteTypeId, !refresh, this.userInfoCallback);
    }
    else
    {
      showLoggedOutView(null);
      if (isRefreshing())
        setRefreshing(false);
    }
  }

  private void requestUserInfo()
  {
    String url = Urls.getUserCenterUrl();
    // Runs on pool 0 and off the calling thread. The task gets this view and the URL.
    QDThreadPool.getInstance(0).submit(new LoadUserInfoTask(this, url));
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // Only what 1027 is handled. arg1 0 marks a transport success, and the payload's "Result" must
    // also be 0 before its "Data" object is bound. Returning false for other codes lets the
    // Handler's own handleMessage process them.
    switch (msg.what)
    {
    case 1027:
        if (msg.arg1 == 0)
        {
          // obj must be a JSONObject, or this cast throws.
          JSONObject resultData = (JSONObject)msg.obj;
          if (resultData.optInt("Result") == 0)
            bindView(resultData.optJSONObject("Data"));
        }
        return true;
    }
    return false;
  }

  @Override
  public void onClick(View view)
  {
    // ignore repeated taps
    if (DeviceUtil.isFastClick())
      return;
      if ((view.getId() == R.id.mUserIcon) || (view.getId() == R.id.mUserNameTextView))
      {
        if (!this.activity.isLogin())
        {
          this.activity.Login(); return;
        }
        // The dialog is created on the first tap and reused after that.
        if (this.userMenuDialog == null)
          this.userMenuDialog = new UserMenuDialog(this.activity, this);
        this.userMenuDialog.show();
      }
      else if (view.getId() == R.id.mChargeTextView)
      {
        // The label is compared with the text of R.string.user_center_login. When they match, the
        // tap goes to Login instead of charging.
        if (getResources().getString(R.string.user_center_login).equals(this.chargeText.getText().toString()))
          this.activity.CmfuTracker("", false);
        if (!this.activity.isLogin())
        {
          this.activity.Login();
          return;
        }
        if (getResources().getString(R.string.user_center_login).equals(this.chargeText.getText().toString()))
        {
          this.activity.Login();
          return;
        }
        // Request code 115 matters because onActivityResult ignores a cancelled 115 result instead
        // of deleting the head image file.
        this.activity.goToCharge(115);
        this.activity.CmfuTracker("", false);
      }
      else if (view.getId() == R.id.message_layout)
      {
        if (!this.activity.isLogin())
        {
          this.activity.Login();
          return;
        }
        Intent intent = new Intent();
        intent.setClass(this.activity, XYMessageActivity.class);
        this.activity.startActivity(intent);
        // Opening messages clears the shared message-notify flag and tells the callback false, so
        // outside badges drop at once.
        AppConfig.getInstance().setShowMessageNotify(false);
        if (this.checkInStatusCallback != null)
          this.checkInStatusCallback.onCheckInStatusChanged(false);
        this.activity.CmfuTracker("", false);
      }
      else if (view.getId() == R.id.safe_center_layout)
      {
        if (!this.activity.isLogin())
        {
          this.activity.Login();
          return;
        }
        this.activity.openInternalUrl(Urls.getSafeCenterUrl(), false, false, true);
        this.activity.CmfuTracker("", false);
      }
      else if (view.getId() == R.id.zuojia_center_layout)
      {
        if (!this.activity.isLogin())
        {
          this.activity.Login();
          return;
        }
        this.activity.openInternalUrl(Urls.getZuoJiaCenterUrl(), false, false, true);
      }
      else
        if (view.getId() == R.id.xz_layout)
        {
          if (!this.activity.isLogin())
          {
            this.activity.Login();
            return;
          }
          // The medal dot is cleared and redrawn before the page opens, so it is already gone when
          // the user comes back.
          AppConfig.getInstance().setShowXzNotify(false);
          updateCheckInStatus();
          this.activity.openInternalUrl(Urls.getXunZhangCenterUrl(Urls.pkgId), false, false, true);
        }
        else if (view.getId() == R.id.xiaoshuobi_layout)
        {
          if (!this.activity.isLogin())
          {
            this.activity.Login();
            return;
          }
          this.activity.openInternalUrl(Urls.getUserBalanceH5Url(), false);
          this.activity.CmfuTracker("", false);
        }
        else if (view.getId() == R.id.tuijianpiao_layout)
        {
          if (!this.activity.isLogin())
          {
            this.activity.Login();
            return;
          }
          this.activity.openInternalUrl(Urls.getH5TuijianUrl(Urls.pkgId), false);
        }
        else if (view.getId() == R.id.yuepiao_layout)
        {
          if (!this.activity.isLogin())
          {
            this.activity.Login();
            return;
          }
          this.activity.openInternalUrl(Urls.getH5YuepiaoUrl(Urls.pkgId), false);
        }
        else if (view.getId() == R.id.help_center_layout)
        {
          this.activity.openInternalUrl(Urls.getHelpCenterUrl(), false, false);
          this.activity.CmfuTracker("", false);
        }
        else if (view.getId() == R.id.setting_layout)
        {
          Intent intent = new Intent();
          intent.setClass(this.activity, MoreActivity.class);
          this.activity.startActivity(intent);
          this.activity.CmfuTracker("", false);
        }
        else
          if (view.getId() == R.id.login_layout)
          {
            // In a visitor session (setting "1") the row calls Login instead of logging out. A
            // full session logs out through LogoutCallback, and a logged-out user is sent to
            // Login.
            if (this.activity.isLogin())
              if (QDConfig.getInstance().GetSetting("SettingVisitorLogin", "0").equals("1"))
                this.activity.Login();
              else
                this.activity.LoginOut(new LogoutCallback(this));
            else
              this.activity.Login();
          }
          else
            if (view.getId() == R.id.mLoginTxv)
            {
              this.activity.Login();
            }
            else if (view.getId() == R.id.check_layout)
            {
              if (this.activity.isLogin())
              {
                // The check-in flag is reset to "0" before the check-in page opens.
                CheckInApi.getInstance().setCheckInFlag("0");
                this.activity.openInternalUrl(Urls.getH5CheckInUrl(Urls.pkgId), false, false);
                this.activity.CmfuTracker("", false);
              }
              else
              {
                this.activity.Login();
              }
            }
            else if (view.getId() == R.id.huiyuan_layout)
            {
              if (this.activity.isLogin())
              {
                this.activity.openInternalUrl(Urls.getH5HuiyuanCenterUrl(Urls.pkgId), false, false);
                EventReporter.report("", false);
              }
              else
              {
                this.activity.Login();
              }
            }
            else if (view.getId() == R.id.gengxin_layout)
          {
            // The event is reported before the login check, so it also counts taps from logged-out
            // users.
            EventReporter.report("", false);
            if (!this.activity.isLogin())
            {
              this.activity.Login();
              return;
            }
            Intent intent = new Intent();
            intent.setClass(this.activity, UpDateActivity.class);
            this.activity.startActivity(intent);
          }
  }

  public void openCamera()
  {
    // From Android M on, the camera needs a runtime grant. Without it, this requests code 777 and
    // returns, and onPermissionResult calls this method again after a grant.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
      {
        if (SdCardUtil.isAvailable())
        {
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // The camera writes its photo to the user's head-image path, and the later steps read
          // that same file.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtil.getFile(QDUserManager.getInstance().getHeadImagePath(), true)));
          intent.putExtra("return-data", true);
          this.activity.startActivityForResult(intent, 106);
        }
        else
        {
          QDToast.Show(this.activity, getResources().getString(R.string.user_center_no_sdcar), Toast.LENGTH_LONG, DeviceUtil.getActivityTag(this.activity));
        }
      }
      else
      {
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 777);
      }
    }
    else if (SdCardUtil.isAvailable())
    {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageFileUtil.getFile(QDUserManager.getInstance().getHeadImagePath(), true)));
      intent.putExtra("return-data", true);
      this.activity.startActivityForResult(intent, 106);
    }
    else
    {
      QDToast.Show(this.activity, getResources().getString(R.string.user_center_no_sdcar), Toast.LENGTH_LONG, DeviceUtil.getActivityTag(this.activity));
    }
  }

  public void openImageScan()
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, ImageScanActivity.class);
    this.activity.startActivityForResult(intent, 105);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // Steps for each result: 105 OK uploads the head image. 106 OK shrinks the photo to 200 by 200
    // and opens the scan screen, which comes back as 105. A cancelled 115 does nothing. Any other
    // cancel deletes the head image file, so a cancelled camera shot leaves no file behind.
    QDLog.d("UserCenterView---onActivityResult---requestCode:" + requestCode + "  ;resultCode:" + resultCode);
    if ((requestCode == 105) && (resultCode == Activity.RESULT_OK))
      uploadHeadImage();
    else if ((requestCode == 106) && (resultCode == Activity.RESULT_OK))
    {
      AvatarApi.compressImage(getResources(), QDUserManager.getInstance().getHeadImagePath(), 200, 200);
      openImageScanWithPath(QDUserManager.getInstance().getHeadImagePath());
    }
    else if ((requestCode == 115) && (resultCode == Activity.RESULT_CANCELED));
    else if (resultCode == Activity.RESULT_CANCELED)
      ImageFileUtil.delete(QDUserManager.getInstance().getHeadImagePath());
  }

  /**
   * Opens the scan screen on the file just captured, and asks for 105 so that a confirmed result
   * triggers uploadHeadImage.
   */
  private void openImageScanWithPath(String path)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, ImageScanActivity.class);
    intent.putExtra("PageIndex", 2);
    intent.putExtra("FilePath", path);
    intent.putExtra("Type", 1);
    this.activity.startActivityForResult(intent, 105);
  }

  private void uploadHeadImage()
  {
    // Uploads from the same head-image path that the camera and scan steps wrote.
    UserInfoApi.uploadHeadImage(QDUserManager.getInstance().getHeadImagePath(), new AvatarUploadCallback(this));
  }

  public int getmHeadImageStatus()
  {
    return this.headImageStatus;
  }

  /**
   * Needs bound user info that carries "IsFirstModifyNickName". A nonzero value only shows a
   * toast, 0 opens CheckInDialog, and a missing key or missing info shows the message for -10001.
   */
  public void showModifyNickName()
  {
    if ((this.userInfo != null) && (this.userInfo.has("IsFirstModifyNickName")))
    {
      if (this.userInfo.optInt("IsFirstModifyNickName") != 0)
        QDToast.Show(this.activity, this.activity.getString(R.string.nicheng_zhineng_xiugaiyici), 1, DeviceUtil.getActivityTag(this.activity));
      else
        CheckInDialog.show(this.activity, this);
    }
    else
      QDToast.Show(this.activity, ErrorCode.getResultMessage(-10001), false, DeviceUtil.getActivityTag(this.activity));
  }

  final void loadHeadImage(JSONObject userInfo)
  {
    if (userInfo != null)
    {
      String headImage = userInfo.optString("HeadImage", "");
      // The placeholder is set again before the new URL, so it shows while the image loads.
      this.userIcon.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
      // A missing "HeadImage" key is passed on as an empty string, and getHeadImageUrl builds the
      // final URL from it.
      String headImageUrl = QDUserManager.getInstance().getHeadImageUrl(headImage);
      this.userIcon.setImageUrl(headImageUrl);
    }
  }

  public void setCheckInStatusCallback(CheckInStatusCallback checkInStatusCallback)
  {
    this.checkInStatusCallback = checkInStatusCallback;
  }

  /**
   * Must only follow a successful registerMessageReceiver, because Android throws
   * IllegalArgumentException when it unregisters a receiver that is not registered.
   */
  public void unregisterMessageReceiver()
  {
    this.activity.unregisterReceiver(this.messageReceiver);
  }

  public void registerMessageReceiver()
  {
    // A failure to register is logged and swallowed, so the view keeps working without new-message
    // broadcasts.
    try
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.jaltelio.QDReader.message.NEW");
      this.activity.registerReceiver(this.messageReceiver, filter);
      return;
    }
    catch (Exception e)
    {
      QDLog.exception(e);
    }
  }
}
