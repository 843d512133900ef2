/*
 * Splash screen that asks for runtime permissions on Android 6 and later (earlier versions go
 * straight on), then shows either the new-version guide pager or a timed ad splash before opening
 * MainTabActivity. The ad request runs in the background and saveSharePreference writes its result
 * to the "config" preferences. The splash shown now is built from what setUpByVersion read from
 * those same keys, so a newly fetched ad appears on the following launch. The ad image load drives
 * the flow: once it loads, the countdown starts and a tap on the image goes through
 * convertToByImage. If the load fails or there is no image, the app moves on after 1.2 seconds.
 * The countdown view reports back through onCancelCountTime, and onRestart restarts the countdown
 * after a return from the pay screen.
 */
package cn.xs8.app.activity.news;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.ui.CountDownTimerView;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.SplashAd;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.AppConstant;
import cn.xs8.app.utils.DialogUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.utils.PermissionApplicationUtils;
import cn.xs8.app.utils.ViewPagerHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎页类
 *
 */
public class Xs8_News_SplashActivity extends FragmentActivity implements CountDownTimerView.OnCancelListener {
    private static final String TAG = "Xs8_News_SplashActivity";
    private CountDownTimerView mTimeCount;
    private ImageView mWelImage;
    private ImageView mDefaultImage;
    /**
     * Sent as the "SplashActivity" extra when a book cover is opened from the ad.
     */
    private String SplashTag = "1";
    /**
     * Cached ad values that setUpByVersion reads from the "config" preferences. They are empty
     * strings when nothing has been cached, except saveTime, which defaults to "3".
     */
    private String saveBid;
    private String saveTime;
    private String savePic;
    private String saveImageUrl;
    private String jumpPay;
    /**
     * Set when the ad opens the pay screen, so onRestart knows to restart the countdown once the
     * user comes back.
     */
    private boolean payShown;

    /* 异步请求回调 */
    HttpInterfaceListener getSplashAdListener = new HttpInterfaceListener() {
        // A successful response is only cached for the next launch and never changes the current
        // views. An error response leaves the cached ad unchanged.
        public void onResult(BeanParent bean) {
            SplashAd splashAd = (SplashAd) bean;
            // 判断是否超时
            if (splashAd.isErr()) {
                int err_code = splashAd.getErr_code();

                if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {

                }
            } else {
                saveSharePreference(splashAd);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        // On API 23 and later, setup waits for the permission callback. Earlier versions grant
        // permissions at install, so setup continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            initSetBaseInfo();
            setUpByVersion();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Setup continues only from isSuccess. isFalure shows a dialog that offers the app
        // settings screen or exit.
        PermissionApplicationUtils.CheckPerssion(Xs8_News_SplashActivity.this, new PermissionApplicationUtils.IperssionCallBack() {
            @Override
            public void isSuccess() {
                initSetBaseInfo();
                setUpByVersion();
            }

            @Override
            public void isFalure() {
                showFailureDialog();
            }
        });
    }

    /**
     * 初始化基本信息
     */
    private void initSetBaseInfo() {
        // Sticky immersive mode hides the status and navigation bars while the splash is shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        TelephonyManager tm = Xs8_Application.getTelephonyManager();
        // Constant.password takes the first 8 characters of the device id as bytes, so
        // "1234567890" gives the bytes of "12345678". A null id, or one of 8 or fewer characters,
        // falls back to CommentConfig.XSPDPDPDP.
        String deviceId = tm.getDeviceId();
        // deviceId为空或长度不大于8时使用默认值
        Constant.password = (deviceId != null && deviceId.length() > 8) ? deviceId.substring(0, 8).getBytes() : CommentConfig.XSPDPDPDP;

    }

    /**
     * 根据app的版本来判断是跳转到新人引导页还是欢迎页
     */
    private void setUpByVersion() {
        // A stored version equal to the running one means a returning user on this version.
        // Otherwise the guide pager is shown and the ad request only fills the cache.
        if (GeneralUtil.getLatestEnter(this).equals(AppConstant.getVersion(this))) {
            GeneralUtil.saveIsFirstEnterBookshelf(this, "false");
            // 获取数据
            SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
            saveBid = sp.getString("newBid", "");
            saveImageUrl = sp.getString("newImageUrl", "");
            savePic = sp.getString("newPic", "");
            saveTime = sp.getString("newTime", "3");
            jumpPay = sp.getString("jump", "");
            if (Xs8_Application.isHaveInternet()) {
                // The splash shows the previously cached ad; the request started next only
                // refreshes the cache for the next launch.
                showCountTime();
                new HttpInterfaceTask(this, getSplashAdListener).execute(HttpInterface.TASK_SPLASH_GET_AD);
            } else {
                // When offline, the plain splash layout is shown and the cached ad is skipped.
                setContentView(R.layout.xs8_news_splash);
                delayedGotoBookShelf();
            }
        } else {
            if (Xs8_Application.isHaveInternet()) {
                new HttpInterfaceTask(this, getSplashAdListener).execute(HttpInterface.TASK_SPLASH_GET_AD);
            }
            new ViewPagerHelper(this, getLayoutInflater()).show();
        }
    }


    /**
     * 获取权限失败的弹出的dialog
     */
    private void showFailureDialog() {

        DialogUtil.showDialog(this, "权限获取失败", "软件需要获取必要的权限以保证正常使用",
                "授予权限", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Opens this app's details page in the system Settings app so the user can
                        // grant permissions. The activity finishes, so the permission check runs
                        // again on the next launch.
                        Intent i = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        String pkg = "com.android.settings";
                        String cls = "com.android.settings.applications.InstalledAppDetails";
                        i.setComponent(new ComponentName(pkg, cls));
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                        finish();

                    }
                }, "退出应用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Xs8_News_SplashActivity.this != null
                                && !Xs8_News_SplashActivity.this.isFinishing()) {
                            dialog.cancel();
                            finish();
                        }

                    }
                }, false);
    }


    public void showCountTime() {
        setContentView(R.layout.xs8_news_splash);
        mWelImage = (ImageView) findViewById(R.id.activity_main);
        mDefaultImage = (ImageView) findViewById(R.id.activity_main_image);
        mTimeCount = (CountDownTimerView) findViewById(R.id.time_text);
        mTimeCount.setOnCancelListener(this);
        // A missing or non-numeric saved time keeps the view's own default length.
        if (!TextUtils.isEmpty(saveTime) && TextUtils.isDigitsOnly(saveTime)) {
            // 转换为整数
            int seconds = Integer.valueOf(saveTime);
            // One extra second is added, so the default "3" gives (3 + 1) * 1000 = 4000 ms.
            mTimeCount.setTotalMills((seconds + 1) * 1000);
        }

        // Tapping the countdown skips the ad. If cancelling throws, the bookshelf is opened
        // directly.
        mTimeCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mTimeCount.cancleWithOnfinish(true);
                } catch (Exception e) {
                    gotoBookShelf();
                }

            }
        });


        // 有广告图则加载广告图，否则显示默认图
        if (!TextUtils.isEmpty(savePic)) {
            // With a cached picture URL, the ad view is shown and imageLoadingListener continues
            // the flow. Without one, the default image is shown and the bookshelf opens after 1.2
            // seconds.
            mWelImage.setVisibility(View.VISIBLE);
            mDefaultImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(savePic, mWelImage, GlobalValues.welspash, imageLoadingListener);
        } else {
            mDefaultImage.setVisibility(View.VISIBLE);
            mWelImage.setVisibility(View.GONE);
            delayedGotoBookShelf();
        }
    }

    /**
     * 1.2秒后进入主页面
     */
    private void delayedGotoBookShelf() {
        // The Handler binds to the UI thread that calls this method, so the runnable runs there
        // after 1200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoBookShelf();
            }
        }, 1200);
    }

    /**
     * 跳转到书架
     */
    private void gotoBookShelf() {
        Intent intent = new Intent();
        // 设置跳转路径
        intent.setClass(this, MainTabActivity.class);
        // 清除其上的Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP removes any activities above an existing MainTabActivity in the task. The
        // splash then finishes, so back cannot return to it.
        startActivity(intent);
        ActivityAnimation.animation_2in(this);
        finish();
    }

    /**
     * The countdown stays hidden while the image loads and only starts once the image is on
     * screen.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mTimeCount.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Setting the layout again drops the partly set-up ad views before the delayed move to
            // the bookshelf.
            setContentView(R.layout.xs8_news_splash);
            delayedGotoBookShelf();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mTimeCount.setVisibility(View.VISIBLE);
            mDefaultImage.setVisibility(View.GONE);
            mTimeCount.start();
            // The ad becomes tappable only after it has loaded.
            mWelImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    convertToByImage();
                }
            });

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * 保存网络请求得到的启动页广告数据到SharedPreferences中
     *
     * @param splashAd
     */
    private void saveSharePreference(SplashAd splashAd) {
        // 保存的方式就在 SharedPreferences
        SharedPreferences settings = getSharedPreferences("config", MODE_PRIVATE);
        // These keys must match the ones read in setUpByVersion. commit writes synchronously
        // before it returns.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("newBid", splashAd.getBid());
        editor.putString("newImageUrl", splashAd.getUrl());
        editor.putString("newPic", splashAd.getPic());
        editor.putString("newTime", splashAd.getTime());
        editor.putString("jump", splashAd.getJump());
        editor.commit();
    }

    /**
     * 联网且TAG匹配时异步请求TASK_URL_STRING
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, including on return from the pay screen.
        // The request fires only when online and when AppConfig.TAG holds exactly this value.
        if (Network.IsHaveInternet() && AppConfig.TAG == 16711681) {
            new HttpInterfaceTask(getApplicationContext()).execute(HttpInterface.TASK_URL_STRING);
        }
    }


    /**
     * 屏蔽返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the back key from closing the splash.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断跳转到充值界面、书籍的封面界面、广告链接还是主界面
     */
    private void convertToByImage() {
        // The targets are checked in priority order: "pay" in jump beats a book id, and a book id
        // beats a link. For example, jump "pay" with bid "123" opens the pay screen.
        if (!jumpPay.isEmpty() && jumpPay.equals("pay")) {
            // 跳到充值界面
            convertToPay();
        } else if (!TextUtils.isEmpty(saveBid)) {
            // 跳转到书籍的封面界面
            covertToBookCover();
        } else if (TextUtils.isEmpty(saveBid) && !TextUtils.isEmpty(saveImageUrl)) {
            // 打开广告链接
            covertToAdvertise();
        } else if (TextUtils.isEmpty(saveBid) && TextUtils.isEmpty(saveImageUrl)) {
            // 跳到主界面
            gotoBookShelf();
        }
    }

    /**
     * 打开主界面后再打开广告链接
     */
    private void covertToAdvertise() {
        // MainTabActivity is started before the link, so it sits below the viewer in the task and
        // leaving the link lands on the main screen.
        Intent mainIntent = new Intent(this, MainTabActivity.class);
        startActivity(mainIntent);
        Uri uri = Uri.parse(saveImageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        // The countdown is cancelled with false, unlike the skip button's true, because this
        // method navigates and finishes by itself.
        mTimeCount.cancleWithOnfinish(false);
        ActivityAnimation.animation_2in(this);
        finish();
    }

    /**
     * 跳转到书籍的封面界面
     */
    private void covertToBookCover() {
        Intent intent = new Intent(this, Xs8_News_Corver.class);
        intent.putExtra("bid", saveBid);
        intent.putExtra("SplashActivity", SplashTag);
        startActivity(intent);
        mTimeCount.cancleWithOnfinish(false);
        ActivityAnimation.animation_2in(this);
        finish();
    }


    /**
     * Unlike the other ad targets, this one leaves the splash open under the pay screen. The
     * analytics call is guarded so that a failure there does not block the navigation.
     */
    private void convertToPay() {
        try {
            MobclickAgent.onEvent(Xs8_News_SplashActivity.this, "pay_activity_splash");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intentPay = new Intent(Xs8_News_SplashActivity.this,
                Xs8_News_UserInfo_Pay.class);
        startActivity(intentPay);
        // 充值时停止倒计时，返回欢迎页后重新开始
        mTimeCount.cancleWithOnfinish(false);
        payShown = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (payShown) {
            // Cleared first, so a later restart, such as a return from another app, does not start
            // the countdown again.
            payShown = false;
            mTimeCount.start();
        }
    }

    /**
     * Countdown callback; it leaves the splash for the bookshelf.
     */
    @Override
    public void onCancelCountTime() {
        //跳转到主界面
        gotoBookShelf();
    }

}
