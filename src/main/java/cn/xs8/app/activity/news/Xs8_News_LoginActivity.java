/*
 * Runs the sign-in screen: account and password login, one-tap quick login, and third-party login
 * through the QQ, Weibo and WeChat SDKs. Account and quick login send an HttpInterfaceTask whose
 * User result goes to mLoginListener or mQuickLoginListener; both call login_ok_to_do on success.
 * That method ends in doResloveEnd, which sets the result, broadcasts BROADCAST_LOGIN_ID and
 * finishes. Third-party logins hand the platform id (QQ openid, Weibo uid) to Xs8_News_OutLoginM.
 * WeChat instead waits for the WECHAT_LOGIN broadcast and then runs WXLoginTask. The last user
 * name is kept in the "userinfo" preferences and refilled on every resume.
 */
package cn.xs8.app.activity.news;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.activity.news.Iinterface.FragmentCallBack;
import cn.xs8.app.activity.news.Iinterface.LoginCallBackListener;
import cn.xs8.app.activity.news.ui.CodeDialog;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.QQBean;
import cn.xs8.app.content.User;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.log.Xs8_Log;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.network.WXLoginTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.DialogUtil;
import cn.xs8.app.utils.GeneralUtil;
import cn.xs8.app.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import jq.mini.ui.AccessTokenKeeper;

public class Xs8_News_LoginActivity extends Xs8_News_BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key; onCreate reads it as a boolean into isUserInfo, defaulting to false.
     */
    public static final String INITENT_ISFORM_USER = "form_userinfo";

    private static final String SCOPE = "all";

    /**
     * Action of the broadcast sent after each successful login, so other components can react.
     */
    public static String BROADCAST_LOGIN_ID = AppConfig.BROADCAST_LOGIN_ID;

    private SsoHandler mSsoHandler;
    private Tencent mTencent;
    private AuthInfo mWeiboAuth;
    private LoginCallBackListener loginCallBackListener;
    private SharedPreferences sp;

    AutoCompleteTextView mUserEdit;
    EditText mPassWordEdit;
    String mUsername, mUserPass;

    Xs8_News_OutLoginM mOutLoginM;

    boolean isUserInfo = false;

    FragmentCallBack fragmentCallBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xs8_news_login);
        // The WeChat receiver and SDK handles are set up before the views, so they exist before
        // any login button can be tapped.
        iniThirdLoginMsg();
        iniViews();
        isUserInfo = getIntent().getBooleanExtra(INITENT_ISFORM_USER, false);
        // Must be assigned in onCreate because onResume, which follows, reads it through
        // restoreUserName.
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
    }

    /**
     * Registers the WeChat result receiver and creates the QQ and Weibo SDK objects; onDestroy
     * unregisters the receiver.
     */
    private void iniThirdLoginMsg() {
        wechatLoginReceiver = new WechatLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.xs8.app.WECHAT_LOGIN");
        // From API 33 on, the receiver is registered as not exported. Earlier versions restrict
        // senders to holders of the app's WECHAT_LOGIN permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(wechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(wechatLoginReceiver, filter, "cn.xs8.app.permission.WECHAT_LOGIN", null);
        // Tencent.createInstance is tried a second time if the first call throws. If both fail,
        // mTencent stays null.
        try
        {
            mTencent = Tencent.createInstance(AppConfig.getQQID(), this);
        }catch(Exception e)
        {
            try
            {
                mTencent = Tencent.createInstance(AppConfig.getQQID(), this);
            }catch(Exception e2)
            {
                e.printStackTrace();
            }
        }
        mWeiboAuth = new AuthInfo(this, AppConfig.getSinaID(), AppConfig.getSinaUrl(), AppConfig.getSinaScope());
    }

    private void iniViews() {
        showBack();
        // The "more" button opens Xs8_MoreActivity by class name with REORDER_TO_FRONT, so an
        // existing instance is brought forward rather than stacked again.
        findViewById(R.id.xs8_news_login_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClassName(Xs8_News_LoginActivity.this, "cn.xs8.app.activity.Xs8_MoreActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                ActivityAnimation.defaultAnimation(Xs8_News_LoginActivity.this);
            }
        });
        mUserEdit = (AutoCompleteTextView) findViewById(R.id.xs8_news_loging_user);
        mPassWordEdit = (EditText) findViewById(R.id.xs8_news_loging_pass);
        regThis(R.id.xs8_news_loging_commint);
        regThis(R.id.xs8_news_loging_forgetpass);
        regThis(R.id.xs8_news_loging_freereg);
        regThis(R.id.xs8_news_loging_qq);
        // The Weibo button is wired only for these four AppConfig.TAG values; for any other value
        // it is hidden.
        if (AppConfig.TAG == 16711681
                || AppConfig.TAG == 16711687
                || AppConfig.TAG == 16711682
                || AppConfig.TAG == 16711686) {
            regThis(R.id.xs8_news_loging_weibo);
        } else {
            findViewById(R.id.xs8_news_loging_weibo).setVisibility(View.GONE);
        }

        // For this TAG the WeChat and QQ buttons are hidden. They are still registered below, but
        // a gone view receives no taps.
        if (AppConfig.TAG == 16711687)
        {
            findViewById(R.id.xs8_news_loging_wechat).setVisibility(View.GONE);
            findViewById(R.id.xs8_news_loging_qq).setVisibility(View.GONE);
        }
        regThis(R.id.xs8_news_loging_wechat);

        regThis(R.id.xs8_news_loging_qucik);

    }

    private void showBack() {
        ImageView back = (ImageView) findViewById(R.id.xs8_news_nav_top_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Xs8_News_LoginActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreUserName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered; the catch keeps onDestroy from
        // crashing in that case.
        try
        {
            unregisterReceiver(wechatLoginReceiver);
            if (fragmentCallBack != null)
                fragmentCallBack = null;
        }catch(Exception e)
        {
            
        }
    }

    /**
     * A non-empty saved name replaces whatever is in the user field on every resume; an empty one
     * leaves the field unchanged.
     */
    private void restoreUserName() {
        String name = sp.getString("username", "");
        if (!TextUtils.isEmpty(name) && mUserEdit != null) {
            mUserEdit.setText(name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xs8_news_loging_commint: {
                // The request runs only when both fields are filled and the network is up. The
                // task is sent the trimmed name and password.
                if (checkLoging() && checkNetwork()) {
                    getTask().setListener(mLoginListener).setMessage(getResources().getString(R.string.xs8_news_loging_ing))
                            .execute(HttpInterface.TASK_USER_LOGING_STRING, mUsername.trim(), mUserPass.trim());
                }
                // The typed name is saved even when validation or the network check fails, so it
                // is restored on the next resume.
                saveUserName();
            }
                break;
            case R.id.xs8_news_loging_forgetpass:
                Intent intent = new Intent(this, Xs8_News_Login_ForgetPW.class);
                startActivity(intent);
                ActivityAnimation.animation_2in(this);

                break;
            case R.id.xs8_news_loging_freereg:
                Intent intentReg = new Intent().setClassName(this, "cn.xs8.app.activity.Xs8_RegisterAtivity");
                startActivity(intentReg);
                ActivityAnimation.animation_2in(this);
                break;
            case R.id.xs8_news_loging_qq:
                login_qq();
                break;
            case R.id.xs8_news_loging_weibo: {
                login_wb();
            }
                break;
            case R.id.xs8_news_loging_qucik: {
                // Quick login first asks for confirmation. Confirming checks connectivity, then
                // either starts quickLogin or shows a toast; the dialog is cancelled in both
                // cases.
                CodeDialog cd = new CodeDialog(this);
                cd.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        if (Xs8_Application.isHaveInternet())
                            quickLogin();
                        else
                            ToastUtil.showToast("请打开网络重试");
                        dialog.cancel();
                    }
                });
                cd.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                cd.showDialog();
            }

                break;
            case R.id.xs8_news_loging_wechat: {
                login_wechat();
            }
                break;
        }
    }

    private void saveUserName() {
        sp.edit().putString("username", mUserEdit.getText().toString().trim()).commit();
    }

    /**
     * Sends the quick-login request with "android" as the only non-null argument. The result goes
     * to mQuickLoginListener.
     */
    private void quickLogin()
    {
        new HttpInterfaceTask(this, mQuickLoginListener).setMessage("正在登录...请稍后").execute(HttpInterface.TASK_QUICK_LOGIN_STRING, null, "android", null,
                null, null, null);
    }

    /**
     * Holds the parsed QQ login response; only its openid is used, for the external-site login.
     */
    private QQBean.Complete mQqResult = null;

    private void login_qq() {
        // Tapping QQ starts a login only when there is no valid session. With a valid session the
        // same tap logs out instead.
        if (!mTencent.isSessionValid()) {
            IUiListener listener = new BaseUiListener() {
                @Override
                protected void doComplete(Object values) {
                    Xs8_Log.log_w(this, values.toString());
                    // The SDK response is parsed from its string form into QQBean.Complete with
                    // FastJson.
                    mQqResult = FastJsonHelper.getObject(values.toString(), QQBean.Complete.class);
                    mOutLoginM = new Xs8_News_OutLoginM(Xs8_News_LoginActivity.this, "qq");
                    mOutLoginM.outSiteLoging(mQqResult.getOpenid());

                }
            };
            try {
                mTencent.login(this, SCOPE, listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mTencent.logout(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for the QQ SDK callback that forwards onComplete to the overridable doComplete.
     * Errors and cancellation are ignored without feedback.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            doComplete(response);
        }

        protected void doComplete(Object values) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Starts the WXEntryActivity class that matches AppConfig.TAG with "loginreq" set. Any TAG
     * value other than the four listed does nothing. The outcome returns through
     * WechatLoginReceiver.
     */
    private void login_wechat() {
        if (AppConfig.TAG == 16711681 || AppConfig.TAG == 16711687)
        {
            Intent intent = new Intent(this, com.hongxiu.app.wxapi.WXEntryActivity.class);
            intent.putExtra("loginreq", true);
            startActivity(intent);
        } else if (AppConfig.TAG == 16711682)
        {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("loginreq", true);
            startActivity(intent);
        } else if (AppConfig.TAG == 16711686)
        {
            Intent intent = new Intent(this, cn.xs8.app.redbook.wxapi.WXEntryActivity.class);
            intent.putExtra("loginreq", true);
            startActivity(intent);
        }
    }

    /**
     * Copies the fields into mUsername and mUserPass and returns true only if both are non-empty.
     * Otherwise it shows a toast for the first empty one. The name is trimmed here; the password
     * is kept as typed until the request trims it. For example, " bob " becomes "bob".
     */
    boolean checkLoging() {
        mUsername = mUserEdit.getText().toString().trim();
        mUserPass = mPassWordEdit.getText().toString();
        if (mUsername == null || mUsername.equals("")) {
            ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_username_null));
        } else if (mUserPass == null || mUserPass.equals("")) {
            ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_userpass_null));

        } else
            return true;

        return false;
    }

    /**
     * Handles the account-login result; the bean is cast to User without a type check.
     */
    protected HttpInterfaceListener mLoginListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {

            final User user = (User) bean;

            if (user.isErr()) {
                int err_code = user.getErr_code();
                // Code -1 and CODE_TIMEOUT_ONSER both produce the timeout toast. Password and
                // missing-user codes get their own messages, and any other code shows the server's
                // err_msg.
                if (err_code == -1 ||  err_code == AppConfig.CODE_TIMEOUT_ONSER)
                {
                    ToastUtil.showToast("数据请求超时");
                }
                else if (err_code == AppConfig.CODE_PASSWORD_ERR) {
                    ToastUtil.showToast("密码错误");
                } else if (err_code == AppConfig.CODE_USER_NULL_ONSER) {
                    ToastUtil.showToast("用户不存在");
                } else
                    ToastUtil.showToast(user.getErr_msg());
                // The password field is cleared after every failed login, whatever the error code.
                mPassWordEdit.setText("");
                try {
                    MobclickAgent.onEvent(getBaseContext(), "login_fail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                login_ok_to_do(user);

            }

        }
    };

    /**
     * Quick-login counterpart of mLoginListener. Only code -1 gets its own message, and there is
     * no password field to clear.
     */
    protected HttpInterfaceListener mQuickLoginListener = new HttpInterfaceListener() {
        @Override
        public void onResult(BeanParent bean) {

            final User user = (User) bean;

            if (user.isErr()) {
                if (user.getErr_code() == -1) {
                    ToastUtil.showToast("网络连接超时，请重试");
                } else {
                    ToastUtil.showToast(user.getErr_msg());
                }
                try {
                    MobclickAgent.onEvent(getBaseContext(), "login_fail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                login_ok_to_do(user);
            }

        }
    };

    /**
     * Proceeds only when GeneralUtil.isLogin reports a logged-in state; otherwise it asks the user
     * to retry.
     */
    void login_ok_to_do(User user) {
        if (!GeneralUtil.isLogin(this)) {
            ToastUtil.showToast(getResources().getString(R.string.xs8_news_loging_error_retry));
        } else {

            try {
                MobclickAgent.onEvent(getBaseContext(), "login_ok");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty raw password is shown in a dialog, and the screen closes only when the
            // dialog's button runs posListener. Without one, a welcome toast appears and the
            // screen closes at once.
            if (user.getRaw_pass() != null && !user.getRaw_pass().equals("")) {
                DialogUtil.showDialog(
                        this,
                        "温馨提示",
                        "您好!" + user.getUsername() + "\n请牢记您的密码，您的密码为:" + user.getRaw_pass()
                                + "\n请尽快修改密码,您可以在其他设备上使用您的用户名和密码登录,", "确定", posListener, null, null, true);

            } else {
                ToastUtil.showToast("您好!" + user.getUsername() + "，欢迎回来");
                doResloveEnd();
            }

        }
    }

    /**
     * Closes the login flow. Sets result code 2 for the caller, broadcasts BROADCAST_LOGIN_ID,
     * finishes, then notifies loginCallBackListener if one is set.
     */
    void doResloveEnd() {
        setResult(2, getIntent());
        sendLoginBroadcast();
        finish();
        if (loginCallBackListener != null)
            loginCallBackListener.LoginCallback();
    }

    DialogInterface.OnClickListener posListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is cancelled only while the activity is not finishing. doResloveEnd runs
            // either way.
            if (Xs8_News_LoginActivity.this != null && !Xs8_News_LoginActivity.this.isFinishing())
                dialog.cancel();
            doResloveEnd();
        }
    };

    private void sendLoginBroadcast() {
        Intent intent = new Intent(BROADCAST_LOGIN_ID);
        sendBroadcast(intent);
    }

    /**
     * Starts Weibo SSO authorization with AuthListener. The result reaches AuthListener only
     * through onActivityResult below.
     */
    private void login_wb() {
        try {
            mSsoHandler = new SsoHandler(this, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SSO login returns through the activity result, so the result has to be forwarded to the
     * SsoHandler. Without that, AuthListener is never called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void setUpView() {

    }

    /**
     * Sets this activity as the click listener for the view. Ids not found in the layout are
     * skipped.
     */
    public void regThis(int id) {
        try {
            View view = findViewById(id);
            if (view != null)
                view.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the Weibo uid from AuthListener as what 0 and starts the "sina" external-site login
     * on the thread that created the Handler.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String sinaUid = (String) msg.obj;

                mOutLoginM = new Xs8_News_OutLoginM(Xs8_News_LoginActivity.this, "sina");
                mOutLoginM.outSiteLoging(sinaUid);
            }
        }
    };

    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // The token is saved and the uid posted only for a parsed, session-valid token; other
            // results are dropped without a message.
            if (accessToken != null && accessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(Xs8_News_LoginActivity.this, accessToken);
                Message msg = new Message();
                msg.obj = accessToken.getUid();
                msg.what = 0;

                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast(getString(R.string.weibosdk_demo_toast_auth_canceled));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(Xs8_News_LoginActivity.this, getString(R.string.weibosdk_demo_toast_auth_not_installed), Toast.LENGTH_LONG).show();
        }
    }

    WechatLoginReceiver wechatLoginReceiver;

    /**
     * Receives the WeChat login outcome sent as the "cn.xs8.app.WECHAT_LOGIN" action.
     */
    class WechatLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast(); // 结束广播
            // A missing errcode defaults to -5, so only an explicit 0 starts WXLoginTask with the
            // "wx_code" extra.
            int code = intent.getIntExtra("wx_errcode", -5); // 获取返回结果
            if (code == 0) {
                // 这边执行登陆
                new WXLoginTask(Xs8_News_LoginActivity.this, fragmentCallBack).execute(intent.getStringExtra("wx_code")); // 执行后台任务
            }
        }
    }

    /**
     * Returns true when Network reports a connection; otherwise it shows a toast and returns
     * false.
     */
    @Override
    public boolean checkNetwork() {
        if (Network.IsHaveInternet()) {
            return true;
        }
        ToastUtil.showToast("请打开网络再试");
        return false;
    }

    /**
     * Builds a fresh task for every call rather than reusing one.
     */
    @Override
    public HttpInterfaceTask getTask() {
        return new HttpInterfaceTask(this);
    }
}
