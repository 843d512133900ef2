/*
 * Runs the member centre screen: it shows the signed-in user's name, coin balance, ticket count
 * and VIP badge, opens the account sub-pages, fills a promotion row from a Retrofit request,
 * changes the avatar and signs the user out. setUpView reads the stored uid, keeps the name
 * label's original drawables and then calls setUserInfo; the ticket and coin requests answer
 * through their HttpInterfaceListener fields, which write into the views that setUpView found. The
 * avatar change is a chain: the head image opens HeadImageDialog, whose callbacks start a gallery
 * or camera activity. onActivityResult then sends the picture to a crop activity, and the crop
 * result is JPEG-compressed, Base64-encoded and uploaded. Without a stored uid or cached user, and
 * after sign-out, notLoging replaces this screen with the login activity.
 */
package cn.xs8.app.activity.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.xs8.app.R;
import cn.xs8.app.activity.news.ui.Custom_Ui_Control;
import cn.xs8.app.activity.news.ui.HeadImageDialog;
import cn.xs8.app.activity.news.ui.RoundImageView;
import cn.xs8.app.activity.news.ui.ShareDialog;
import cn.xs8.app.activity.news.ui.UserInfo_Setting_PreloadView;
import cn.xs8.app.activity.news.ui.UserInfo_Setting_View;
import cn.xs8.app.api.GsonConverterFactory;
import cn.xs8.app.api.model.Spread;
import cn.xs8.app.api.service.SpreadServices;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.content.UserRed;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.setting.GlobeSet;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.reader.util.PpUtils;
import cn.xs8.app.utils.Base64Coder;
import cn.xs8.app.utils.FileUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xs8.app.listener.IHeadImageListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 会员中心，处理会员相对操作，非新闻业务处理；
 */
public class Xs8_News_Userinfo extends Xs8_News_BaseActivity implements IHeadImageListener {
    /**
     * The three request codes must stay distinct, because onActivityResult uses them alone to tell
     * a gallery pick, a camera shot and a crop result apart.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Static, so the Uri of the last image sent to cropping outlives this instance; the upload
     * listener shows it after a successful upload.
     */
    static Uri photouri = null;
    /**
     * Holds the cropped bitmap as a drawable, which the upload listener shows when photouri is
     * null.
     */
    Drawable drawable;
    /**
     * The camera writes to this file name under the download path, and onActivityResult rebuilds
     * the same path to find the shot, so both places must agree.
     */
    private static String IMAGE_FILE_NAME = "faceImage.jpg";
    private User mUserInfo;
    private UserInfo_Setting_View mFeedBack;
    private UserInfo_Setting_View mcomment;
    private UserInfo_Setting_View mcommentbook;
    private UserInfo_Setting_View mUserinfodownload;
    BroadcastReceiver bindbroadcastReceiver;
    String mBindMobile;
    /**中央用户余额*/
    ProgressBar mCoinProgressBar;
    TextView mCoinTextView;
    /** 中央用户 */
    TextView mUserTextView, mTicketTextView;
    /**
     * The name label's compound drawables as the layout defines them, saved before any VIP result
     * arrives; the coin listener restores them from this array after it has cleared them.
     */
    Drawable[] mUserTextDrawable;
    private ImageView head;
    private UserInfo_Setting_View mUserinfoMore;
    private UserInfo_Setting_PreloadView mPreLoadView;
    private UserInfo_Setting_View mcareauthor;
    View mCharge;
    View mShare, mVipStatus;
    String mUid = null;
    public String ALIPAYGPHONE = "com.eg.android.AlipayGphone";
    String bindMobile;
    RelativeLayout mHintSafey;// 等级保护测评标识
    /**
     * avatarTime is set and saved when an avatar upload succeeds; nowTime records when setUpView
     * started the avatar load.
     */
    long avatarTime, nowTime;
    String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xs8_news_userinfo);
        // The SharedPreferences read and edit here leave no value behind that later code uses.
        SharedPreferences sp = getSharedPreferences("share", MODE_PRIVATE);
        sp.getBoolean("isFirstRun", true);
        sp.edit();
        // The tab is chosen first, then the member views and the promotion row are built, and then
        // the base class's init runs.
        setUpTable(MainTabActivity.TAB_USERINFO);
        initMyView();
        initSpreadViews();
        xs8_news_init();
    }

    private void initMyView() {
        mVipStatus = findViewById(R.id.xs8_news_userinfo_vip_status);
        mVipStatus.setVisibility(View.GONE);
        mcareauthor = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_mycare);
        mcomment = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_mycomment);
        mcommentbook = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_mycomment_book);
        mUserinfodownload = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_mycomment_download);
        mFeedBack = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_feedback);
        mUserinfoMore = (UserInfo_Setting_View) findViewById(R.id.xs8_news_user_more);
        mPreLoadView = (UserInfo_Setting_PreloadView) findViewById(R.id.xs8_news_user_preload);
        mHintSafey = (RelativeLayout) findViewById(R.id.xs8_news_hint_safey);
        mHintSafey.setVisibility(View.GONE);
        ToggleButton preloadBtn = (ToggleButton)findViewById(R.id.xs8_news_userinfo_preloadview_btn);
        // The toggle is given its stored state before the listener is attached, so this first
        // setChecked neither saves the preference nor opens the dialog.
        if(GeneralUtil.getPreload(getContext())){
            preloadBtn.setChecked(true);
        }else {
            preloadBtn.setChecked(false);
        }

        preloadBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the option on saves it and shows a notice that the next VIP chapter will
                // be renewed automatically; turning it off only saves it.
                if(isChecked){
                    GeneralUtil.setPreload(getContext(),true);
                    new AlertDialog.Builder(getContext()).setTitle("开启会自动续订下一章vip章节").setNegativeButton("确定", null).create()
                            .show();

                }else{
                    GeneralUtil.setPreload(getContext(),false);
                }
            }
        });

        mcareauthor.setTextTitle("我关注的作者圈");
        mcomment.setTextTitle("我发表的评论");
        mcommentbook.setTextTitle("我评论过的小说");
        mUserinfodownload.setTextTitle("下载管理");
        mFeedBack.setTextTitle("意见反馈");
        mUserinfoMore.setTextTitle("查看更多");
        mPreLoadView.setTextTitle("自动续订下一章");
        // Every row gets an empty account text, so only its title and icon show.
        mcareauthor.setTextAccount("");
        mcomment.setTextAccount("");
        mcommentbook.setTextAccount("");
        mUserinfodownload.setTextAccount("");
        mFeedBack.setTextAccount("");
        mUserinfoMore.setTextAccount("");
        mPreLoadView.setTextAccount("");

        // The author-circle dot starts hidden; mUserInfoListener can turn it on when the server
        // reports a non-zero count.
        mcareauthor.setRedPointVisiable(false);
        mcareauthor.setIcon(R.drawable.xs8_news_userinfo_frindsicon);
        mcomment.setIcon(R.drawable.xs8_news_userinfo_commenticon);
        mcommentbook.setIcon(R.drawable.xs8_news_userinfo_bookicon);
        mUserinfodownload.setIcon(R.drawable.ic_download_manager);
        mFeedBack.setIcon(R.drawable.feedback);
        mUserinfoMore.setIcon(R.drawable.userinfo_more);
        mPreLoadView.setIcon(R.drawable.more_preload);

        // This activity is the click handler for these rows; its onClick tells them apart by view
        // id. The more row is registered in setUpView instead.
        mcareauthor.setOnClickListener(this);
        mcomment.setOnClickListener(this);
        mcommentbook.setOnClickListener(this);
        mFeedBack.setOnClickListener(this);
        mUserinfodownload.setOnClickListener(this);
        mPreLoadView.setOnClickListener(this);
    }

    private void initSpreadViews() {
        // The container stays as the layout defines it until a response arrives, and it is made
        // visible only when there is a list to show.
        final LinearLayout spreadContainaer = (LinearLayout) findViewById(R.id.user_info_spread);
        // 建立服务器的访问地址，响应按 GB18030 解析
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConfig.getSpreadUrl())
                .addConverterFactory(GsonConverterFactory.create(new Gson(), Charset.forName("GB18030"))).build();
        final SpreadServices ss = retrofit.create(SpreadServices.class);
        // Retrofit on Android calls back on the main thread, so the callback can touch the views
        // directly.
        ss.getSpreadsInfo().enqueue(new Callback<List<Spread>>() {
            @Override
            public void onResponse(Call<List<Spread>> call, Response<List<Spread>> response) {
                // 解析获取的推广数据
                List<Spread> spreads = response.body();
                // 出错的响应没有数据，推广栏保持隐藏
                if (spreads == null)
                    return;
                spreadContainaer.setVisibility(View.VISIBLE);
                // Old items are removed first, so a second response replaces the row instead of
                // adding a copy of it.
                spreadContainaer.removeAllViews();
                for (final Spread spread : spreads) {
                    View view = getLayoutInflater().inflate(R.layout.item_layout_spread, null);
                    // Width 0, height MATCH_PARENT and weight 1 split the row evenly among
                    // the items; with 4 spreads each gets a quarter of the width.
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    RoundImageView image = (RoundImageView) view.findViewById(R.id.layout_spread_icon);
                    TextView name = (TextView) view.findViewById(R.id.layout_spread_name);
                    // Each item gets its icon from the spread's icon URL and its label from
                    // gamename.
                    ImageLoader.getInstance().displayImage(spread.icon, image, GlobalValues.blankOptions);
                    name.setText(spread.gamename);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the spread's link with ACTION_VIEW, so whichever
                            // installed app handles that Uri opens it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(spread.link));
                            startActivity(intent);
                        }
                    });
                    spreadContainaer.addView(view);
                }
            }

            @Override
            public void onFailure(Call<List<Spread>> call, Throwable t) {
                t.printStackTrace();
                // A failed request hides the row, even if an earlier response had filled it.
                spreadContainaer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void setUpView() {

        /* 添加点击事件 */
        regThis(R.id.xs8_news_user_xiaofei);
        regThis(R.id.xs8_news_user_binder_phone);
        regThis(R.id.xs8_news_user_chongzhijilu);
        regThis(R.id.xs8_news_user_changepass);

        regThis(R.id.xs8_news_user_mydashang);
        regThis(R.id.xs8_news_user_mytoupiao);
        regThis(R.id.xs8_news_user_share);
        regThis(R.id.xs8_news_user_quit);
        regThis(R.id.xs8_news_user_username);
        regThis(R.id.xs8_news_user_cobie);
        regThis(R.id.xs8_news_user_lijicongzhi);
        regThis(R.id.xs8_news_user_more);

        /* 对接征文奖品 */
        if (!AppConfig.getDbAuthority().equals("cn.xs8.zonghe.authority.datacenter")) {
            regThis(R.id.xs8_news_user_exchange);
        } else {
            findViewById(R.id.xs8_news_user_exchange_ll).setVisibility(View.GONE);
        }
        mUserTextView = (TextView) findViewById(R.id.xs8_news_user_username);
        mCoinTextView = (TextView) findViewById(R.id.xs8_news_user_cobie);
        mTicketTextView = (TextView) findViewById(R.id.ticketnum);
        mCoinProgressBar = (ProgressBar) findViewById(R.id.xs8_news_user_cobie_progressbar);
        mCoinProgressBar.setVisibility(View.VISIBLE);
        // This must run before setUserInfo, because the coin listener copies these saved drawables
        // back onto the label after it has cleared them.
        mUserTextDrawable = mUserTextView.getCompoundDrawables();
        head = (ImageView) findViewById(R.id.inner_xs8_news_more_softupdata);
        mCharge = findViewById(R.id.xs8_news_user_lijicongzhi);
        mShare = findViewById(R.id.xs8_news_user_share);
        // 获取用户信息并且设置用户名
        mUid = GeneralUtil.getUid(this);
        // 设置登录信息
        setUserInfo();
        nowTime = System.currentTimeMillis();
        // A new random query value each time makes the URL differ, so the image loader cannot
        // reuse a copy cached under an earlier URL and fetches the current avatar instead.
        String url = AppConfig.getUserAvatar(mUid) + "?" + Math.random();
        if (url != null) {
            imageLoader.displayImage(url, head, GlobalValues.avatar);
        }
        head.setOnClickListener(this);

    }

    /* 绘制用户端等级标识 */
    public void setDrawbleLeft(int Rid, TextView Btn) {
        // The bounds are made 30 px smaller than the drawable's natural size in each direction; a
        // 90×70 icon is drawn at 60×40. An icon narrower or shorter than 30 px would get negative
        // bounds.
        int size = 30;// 图片缩放大小
        Drawable drawable = getResources().getDrawable(Rid);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - size, drawable.getIntrinsicHeight() - size);
        Btn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 获取用户信息并且设置用户信息
     */
    private void setUserInfo() {
        // Both lookups run from here. The ticket request only goes out when a uid exists and the
        // device is online, while setUpdateCoin also decides whether to send the user to the login
        // screen.
        setUpdateTicket();
        setUpdateCoin();
    }

    private void setUpdateAuthorFridends() {
        // Sent only when the device is online, and the result lands in mUserInfoListener.
        if (Network.IsHaveInternet(this))
            new HttpInterfaceTask(this, mUserInfoListener)
                    .execute(new String[]{HttpInterface.TASK_USER_INFO_STRING, mUid});
    }

    /**
     * 获取接口
     */
    HttpInterfaceListener mUserCoinListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {
            // A result with an error shows a toast: code -1 or the server timeout code gives a
            // fixed timeout message, and any other code shows the server's own message.
            User user = (User) bean;
            if (user.isErr()) {
                int code = user.getErr_code();
                if (code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER)
                    ToastUtil.showToast("数据请求超时");
                else
                    ToastUtil.showToast(user.getErr_msg());
            } else {
                // vip_level must be a numeric string; anything else makes Integer.valueOf throw
                // inside this callback.
                int vip_level = Integer.valueOf(user.getVip_level());
                int px = PpUtils.sp2px(Xs8_News_Userinfo.this, 14);
                if (mCoinProgressBar != null) {
                    mCoinProgressBar.setVisibility(View.GONE);
                }
                mCoinTextView.setVisibility(View.VISIBLE);
                // The balance text is built at 14 sp converted to pixels; for example, a coin
                // value of 250 is shown as "余额 : 250".
                mCoinTextView.setText(Html.fromHtml(Custom_Ui_Control.getWhiteString("余额 : " + String.valueOf(user.getCoin()), px) + " "));
                // Two level mappings exist, chosen by the AppConfig.TAG build value. In this first
                // one, levels 1, 2 and 10 show the VIP badge and restore the name's drawables,
                // while 0 and every other level hide the badge and clear them.
                if (AppConfig.TAG == 16711682) {
                    Xs8_Log.log_v(this, "[小说吧VIP用户]:" + vip_level);
                    switch (vip_level) {
                        case 1:
                            mVipStatus.setVisibility(View.VISIBLE);
                            mUserTextView.setCompoundDrawables(mUserTextDrawable[0], mUserTextDrawable[1], mUserTextDrawable[2], mUserTextDrawable[3]);
                            break;
                        case 10:
                            mVipStatus.setVisibility(View.VISIBLE);
                            mUserTextView.setCompoundDrawables(mUserTextDrawable[0], mUserTextDrawable[1], mUserTextDrawable[2], mUserTextDrawable[3]);
                            break;
                        case 2:
                            mVipStatus.setVisibility(View.VISIBLE);
                            mUserTextView.setCompoundDrawables(mUserTextDrawable[0], mUserTextDrawable[1], mUserTextDrawable[2], mUserTextDrawable[3]);
                            break;
                        case 0:
                            mUserTextView.setCompoundDrawables(null, null, null, null);
                            mVipStatus.setVisibility(View.GONE);
                            break;
                        default:
                            mVipStatus.setVisibility(View.GONE);
                            mUserTextView.setCompoundDrawables(null, null, null, null);
                            break;
                    }
                } else {
                    // In the second mapping, level 9 restores the name drawables with the badge
                    // hidden, and levels 0 to 3 show the badge and clear the drawables. Any other
                    // level leaves both exactly as they were.
                    switch (vip_level) {
                        case 9:
                            mVipStatus.setVisibility(View.GONE);
                            mUserTextView.setCompoundDrawables(mUserTextDrawable[0], mUserTextDrawable[1], mUserTextDrawable[2], mUserTextDrawable[3]);
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            mVipStatus.setVisibility(View.VISIBLE);
                            mUserTextView.setCompoundDrawables(null, null, null, null);
                            break;
                    }
                }
            }
        }
    };
    /**
     * 获得用户月票
     */
    HttpInterfaceListener getUserTicketsListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {
            User user = (User) bean;
            if (user.isErr()) {
                int code = user.getErr_code();
                if (code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER)
                    ToastUtil.showToast("数据请求超时");
                else
                    ToastUtil.showToast(user.getErr_msg());
            } else {
                // A null or empty ticket count leaves the label as it was. Otherwise a count of 5
                // shows as "(5票)", at size 12 on Ice Cream Sandwich and older.
                String tiketNum = user.getTicket();
                if (tiketNum != null && !tiketNum.equals("")) {
                    mTicketTextView.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        mTicketTextView.setTextSize(12);
                    }
                    mTicketTextView.setText("(" + tiketNum + "票)");
                }
            }
        }
    };
    /** 登录成功获取关注的作者数量 */
    HttpInterfaceListener mUserInfoListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {
            UserRed user = (UserRed) bean;
            if (user.isErr()) {
                int code = user.getErr_code();
                if (code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER)
                    ToastUtil.showToast("数据请求超时");
                else
                    ToastUtil.showToast(user.getErr_msg());
            } else {
                // An empty author count counts as 0. A count above 0 shows the red dot on the
                // author-circle row, and 0 hides it; a non-numeric value makes parseInt throw.
                String authornum = user.getAuthor_msg();
                if (TextUtils.isEmpty(authornum)) {
                    authornum = "0";
                }
                int num = Integer.parseInt(authornum);
                if (num > 0)
                    mcareauthor.setRedPointVisiable(true);
                else
                    mcareauthor.setRedPointVisiable(false);
            }
        }
    };

    HttpInterfaceListener getUserUploadAvatarlistener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {
            // Only the timeout codes produce a toast when the upload fails; any other error code
            // ends without a message.
            if (bean.isErr()) {
                int code = bean.getErr_code();
                if (code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER)
                    ToastUtil.showToast("数据请求超时");
            } else {
                ToastUtil.showToast("头像更新成功！");
                // On success the head shows the image at photouri, the source Uri sent to
                // cropping; it falls back to the cropped drawable when photouri is null.
                if (photouri != null)
                    ImageLoader.getInstance()
                        .displayImage(photouri.toString(), head, GlobalValues.avatar);
                else
                    head.setImageDrawable(drawable);
                // 记录更换头像的时间
                avatarTime = System.currentTimeMillis();
                // The time of the change is saved through GeneralUtil so it outlives this
                // activity.
                GeneralUtil.savetime(getBaseContext(), avatarTime);
            }
        }
    };

    /**
     * 获取用户信息并且设置用户信息
     */
    private void setUpdateCoin() {
        // With no uid, notLoging(true) shows the re-login toast. With a uid but no cached user,
        // notLoging(false) goes to the login screen without one.
        if (mUid != null) {
            // 从数据库中获取缓存用户信息
            mUserInfo = DataCenterHelper.getUserInfo(this, mUid);
            if (mUserInfo != null) {
                // Online, the balance and VIP state come from mUserCoinListener. Offline, the
                // cached balance is shown at a fixed size of 16 and the name drawables are
                // cleared.
                if (Network.IsHaveInternet(this)) {
                    new HttpInterfaceTask(this, mUserCoinListener).execute(new String[]{HttpInterface.TASK_USER_COIN_STRING, mUid});
                } else {
                    User user = DataCenterHelper.getUserInfo(this, mUid);
                    mCoinProgressBar.setVisibility(View.GONE);
                    mCoinTextView.setVisibility(View.VISIBLE);
                    if (user != null) {
                        mCoinTextView.setText(Html.fromHtml(Custom_Ui_Control.getWhiteString("余额 : " + String.valueOf(user.getCoin()), 16) + " "));
                    } else
                        mCoinTextView.setText("");
                    mUserTextView.setCompoundDrawables(null, null, null, null);
                }
                // The username always comes from the cached record, whether or not the device is
                // online.
                mUserTextView.setText(mUserInfo.getUsername());
            } else {
                notLoging(false);
            }
        } else {
            notLoging(true);
        }
    }

    /**
     * 获取月票
     */
    private void setUpdateTicket() {
        // Silently skipped when there is no uid or no network, so the ticket label keeps its
        // layout state.
        if (mUid != null) {
            if (Network.IsHaveInternet(this))
                new HttpInterfaceTask(this, getUserTicketsListener).execute(new String[]{HttpInterface.TASK_USER_MY_TICKETS_STRING, mUid});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void notLoging(boolean flag) {
        // The flag only decides whether the toast is shown. In every case the login activity is
        // started and this one is finished, so it is not left in the back stack.
        if (flag)
            Toast.makeText(getApplicationContext(), "账户信息未获取到，请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, Xs8_News_LoginActivity.class);
        startActivity(intent);
        this.finish();
        ActivityAnimation.defaultAnimation(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent serves the branches that only set a class. The more and download branches
        // build their own, and the feedback branch reassigns this one.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.xs8_news_user_xiaofei) {
            // 消费记录
            intent.setClass(this, Xs8_News_UserInfo_Cost_Log.class);
            startActivity(intent);

        } else if (id == R.id.xs8_news_user_binder_phone) {
            // 绑定手机
            intent.setClass(this, Xs8_News_UserInfo_BindMobile.class);
            startActivity(intent);

        } else if (id == R.id.xs8_news_user_chongzhijilu) {
            // 充值记录
            intent.setClass(this, Xs8_News_UserInfo_Pay_Log.class);
            startActivity(intent);

        } else if (id == R.id.xs8_news_user_changepass) {
            // 修改密码
            intent.setClass(this, Xs8_News_UserInfo_ChangePW.class);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_mycomment) {
            // --我发表的评论
            intent.setClass(this, Xs8_News_userinfo_MyComments.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing comments activity in the task come forward
            // with everything above it closed, rather than being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_mycomment_book) {
            // 我评论的书籍
            intent.setClass(this, Xs8_News_userinfo_MyCommentBook.class);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_mydashang) {
            // 打赏记录
            intent.setClass(this, Xs8_News_UserInfo_Reward_Log.class);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_mytoupiao) {
            // 投票记录
            intent.setClass(this, Xs8_News_UserInfo_Ticket_Log.class);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_share) {
            // 分享功能
            ShareDialog shareDialog = new ShareDialog(this, null);
            shareDialog.show();
        } else if (id == R.id.xs8_news_user_quit) {
            // 退出用户登录
            showQuit();
        } else if (id == R.id.xs8_news_user_lijicongzhi) {
            // 立即充值
            intent.setClass(this, Xs8_News_UserInfo_Pay.class);
            startActivity(intent);
        } else if (id == R.id.xs8_news_user_more) {
            // The more screen is named by class string, and FLAG_ACTIVITY_REORDER_TO_FRONT brings
            // a running instance forward instead of creating another.
            Intent moreintent = new Intent().setClassName(this, "cn.xs8.app.activity.Xs8_MoreActivity");
            moreintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(moreintent);
            ActivityAnimation.defaultAnimation(this);

        } else if (id == R.id.xs8_news_user_mycomment_download) {
            Intent downloadintent = new Intent(this, Xs8_News_More_Download_Manager.class);
            startActivity(downloadintent);
        } else if (id == R.id.xs8_news_user_feedback) {
            // 意见反馈模块
            intent = new Intent().setClassName(this, "cn.xs8.app.activity.Xs8_FeedbackActivity");
            startActivity(intent);
        } else if (id == R.id.inner_xs8_news_more_softupdata) {
            // 上传头像
            HeadImageDialog himagedialog = new HeadImageDialog(this);
            himagedialog.setPhotoListener(this);
            if (this == null || this.isFinishing()) {
                return;
            }
            himagedialog.show();

        } else if (id == R.id.xs8_news_user_mycare) {
            // The red dot is cleared before the page opens, so it stays off until
            // mUserInfoListener reports a new count.
            mcareauthor.setRedPointVisiable(false);
            intent.setClass(this, Xs8_News_UserInfo_MyConcernFridens.class);
            startActivity(intent);
        }
    }

    @Override
    public void onfromNative() {
        // Asks any app that can return an image for a picture; the returned Uri comes back under
        // IMAGE_REQUEST_CODE and is passed on to cropping.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, IMAGE_REQUEST_CODE);

    }

    @Override
    public void onfromPhto() {
        /* 使用照相机拍照 */
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /* 判断存储卡是否可以用，可用进行存储 */
        if (FileUtil.hasSdcard()) {
            // With storage present the camera is told to write the full image to the fixed file.
            // Without it no output is set, and onActivityResult shows a toast instead of cropping.
            File tempFile = new File(PathUtils.getDownloadPath() + IMAGE_FILE_NAME);
            it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(it, CAMERA_REQUEST_CODE);

    }

    void showQuit() {
        // The confirm button leads to posListener's sign-out and the cancel button to negListener.
        showDialog(this, "提示", getString(R.string.xs8_news_dialog_hint_quitlogin), "确定", posListener, getString(R.string.cancel),
                negListener, true);
    }

    /**
     * 注销登录
     */
    DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sign-out clears the stored uid and username, all WebView cookies and the stored
            // Alipay login and user data, then opens the login screen without a toast.
            GeneralUtil.saveUid(Xs8_News_Userinfo.this, null);
            GeneralUtil.saveUserName(Xs8_News_Userinfo.this, null);
            // Creating the CookieSyncManager instance first keeps CookieManager usable on older
            // Android versions, where cookies go through that manager.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();// 清除所有Cookie.
            // 清除所有支付宝登录信息
            GlobeSet.getInstance(Xs8_News_Userinfo.this).clearLogingAlipay();
            GlobeSet.getInstance(Xs8_News_Userinfo.this).clear_Alipay_UserInfo();
            notLoging(false);
        }
    };
    /** 取消注销 */
    DialogInterface.OnClickListener negListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancelling is skipped once the activity is finishing.
            if (Xs8_News_Userinfo.this == null || Xs8_News_Userinfo.this.isFinishing())
                return;
            dialog.cancel();
        }
    };

    public boolean isAliPayInstalled() {
        // Scans every installed package for the Alipay package name. It returns false when there
        // is no match and keeps scanning after a match without changing the result.
        boolean installed = false;
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equals(ALIPAYGPHONE)) {
                installed = true;
            }
        }
        return installed;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled result is dropped, so backing out of the gallery, camera or crop changes
        // nothing. super still runs for every result.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                if (data != null)
                    startPhotoZoom(data.getData());
                break;
                case CAMERA_REQUEST_CODE:
                // The camera result carries no Uri, so the file path set in onfromPhto is rebuilt
                // here, and storage is checked again before it is read.
                if (FileUtil.hasSdcard()) {
                    File tempFile = new File(PathUtils.getDownloadPath() + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                } else {
                    ToastUtil.showToast("未找到存储卡，无法存储照片！");
                }
                break;
                case RESULT_REQUEST_CODE:
                // A crop result with data goes on to compression and upload.
                if (data != null) {
                    getImageToView(data);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Saved before cropping so the upload listener can show this image once the server accepts
        // the avatar.
        photouri = uri;
        try {

            Intent intent = new Intent("com.android.camera.action.CROP");
            Bitmap photo = intent.getParcelableExtra("data");
            if (photo != null) {
                intent.setType("image/*");
                intent.putExtra("data", photo);
            } else {
                intent.setDataAndType(uri, "image/*");
            }

            // The crop is square (1:1) and scaled to 100×100. return-data asks for the bitmap in
            // the "data" extra, which is what getImageToView reads.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("return-data", true);
            // If no activity handles the crop action, startActivityForResult throws; the catch
            // turns that into a toast, and the avatar stays unchanged.
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("无法裁剪图片，头像未修改");
        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {

        // A crop result with no extras, or no bitmap in them, is ignored and nothing is uploaded.
        Bundle extras = data.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap photo = extras.getParcelable("data");
            drawable = new BitmapDrawable(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 60 keeps the request small. The bytes are Base64-encoded by
            // Base64Coder.encodeLines and sent as the third task argument after the uid.
            photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            String avatar = new String(Base64Coder.encodeLines(stream.toByteArray()));
            // Offline, a toast asks the user to retry. Online without a uid, nothing is sent and
            // no message is shown.
            if (Network.IsHaveInternet(this)) {
                if (mUid != null) {
                    new HttpInterfaceTask(this, getUserUploadAvatarlistener).setMessage("上传头像中...").execute(
                            new String[]{HttpInterface.TASK_USER_UPLOAD_AVATAR, mUid, avatar});
                }

            } else
                ToastUtil.showToast("上传头像失败，请联网重试！");

        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * 注销百度Push
     */
    private void unBindUserPush() {
        // Baidu push is stopped only when a uid is stored; without one the call is skipped.
        String uid = GeneralUtil.getUid(this);
        if (uid != null) {
            PushManager.stopWork(getApplicationContext());
        }
    }
}
