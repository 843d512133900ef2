/*
 * Changes the account password. init prefills the old-password field from the locally stored raw
 * password, and checkInput validates the three fields. onClick then sends the uid with the old and
 * new passwords, but only when uid is set and the device is online. On success the stored password
 * is deleted, the login screen opens and this activity finishes. On failure the old-password field
 * is cleared, and a toast explains a timeout or a wrong old password.
 */
package cn.xs8.app.activity.news;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

/**
 * 修改密码
 *
 */
public class Xs8_News_UserInfo_ChangePW extends Xs8_News_BaseOtherActivity {
    private String uid;

    /**
     * Shake animation that getShake reuses when it is non-null; otherwise a fresh one is loaded.
     */
    Animation set;

    private String passWord_old;// 旧密码

    private EditText oldpw;

    private String passWord_new;// 新密码

    private EditText newpw;

    private String passWord_agin;// 验证新密码

    private EditText newpw_agin;

    /**
     * User record read from DataCenterHelper for uid. It is null when uid is null or no record
     * exists.
     */
    private User userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置修改密码
        setNavTitle(getString(R.string.change_pw));

        // 获取uid
        uid = GeneralUtil.getUid(this);
        init();

    }

    /**
     * 初始化控件
     */
    private void init() {
        // 获得输入的旧密码
        oldpw = (EditText) findViewById(R.id.user_password_old);
        // 输入新密码
        newpw = (EditText) findViewById(R.id.user_password);
        // 再输入一次新密码
        newpw_agin = (EditText) findViewById(R.id.user_password_re);

        // 设置button确定按钮
        findViewById(R.id.user_binder_commit).setOnClickListener(this);

        // 1.检测用户信息中是否有该用户
        // 2.检测是否有原密码,存在填充
        if (uid != null) {
            // 从数据库中获取存储的用户信息
            userInfo = DataCenterHelper.getUserInfo(this, uid);

            // The password input type keeps the prefilled stored password masked.
            if (userInfo != null && (userInfo.getRaw_pass() != null)) {
                // 用已存储的明文密码填充原密码，密码仍以掩码显示
                oldpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                oldpw.setText(userInfo.getRaw_pass());
            }
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.xs8_news_userinfo_changepw;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first. With a null uid, a valid form is ignored without any
        // message.
        super.onClick(v);

        // 如果点击确定按钮
        if (v.getId() == R.id.user_binder_commit) {
            // 判断密码输入的是否为空
            if (checkInput()) {
                // uid不为空
                if (uid != null) {
                    // 是否有联网
                    if (Xs8_Application.isHaveInternet()) {
                        // 开启网络请求修改密码
                        new HttpInterfaceTask(this, getUserChangePasslistener)
                                .setMessage("数据上传中...").execute(
                                HttpInterface.TASK_USER_CHANGE_PASS, uid, passWord_old,
                                passWord_new);
                    } else {
                        toast("请联网重试 ！");
                    }

                }
            }

        }
    }

    HttpInterfaceListener getUserChangePasslistener = new HttpInterfaceListener() {

        public void onResult(BeanParent bean) {
            // 判断是否超时
            if (bean.isErr()) {
                int err_code = bean.getErr_code();

                if (err_code == -1
                        || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
                    ToastUtil.showToast("数据请求超时");
                }
                if (err_code == AppConfig.CODE_PASSWORD_ERR) {
                    ToastUtil.showToast("原密码错误，请重新输入！");
                }
                // Every error, including codes that show no toast, clears the old-password field,
                // so it must be typed again.
                oldpw.setText("");

            } else {
                ToastUtil.showToast("修改密码成功，请重新登录");
                // The record is read again here rather than reusing the one from init. A stored
                // raw password is deleted so the old one is not prefilled again.
                userInfo = DataCenterHelper.getUserInfo(
                        Xs8_News_UserInfo_ChangePW.this, uid);
                if (userInfo != null) {
                    if (userInfo.getRaw_pass() != null) {
                        // 清除先前存储的密码
                        DataCenterHelper.delPassWord(
                                Xs8_News_UserInfo_ChangePW.this, uid);
                    }
                }
                // 跳到登录界面
                ActivityM.toLoginActivity(
                        Xs8_News_UserInfo_ChangePW.this, null);
                ActivityAnimation
                        .defaultAnimation(Xs8_News_UserInfo_ChangePW.this);
                finish();
            }

        }
    };

    /**
     * 判断密码是否为空
     *
     * @return
     */
    private boolean checkInput() {
        // 设置boolean类型的flag为false
        boolean flag = false;
        // 获取输入的密码
        passWord_old = oldpw.getText().toString().trim();
        // All three values are trimmed, so a field of only spaces counts as empty and surrounding
        // spaces are not sent.
        passWord_new = newpw.getText().toString().trim();
        passWord_agin = newpw_agin.getText().toString().trim();

        // Fields are checked in the order old, new, repeat. The first empty one shakes its
        // container, shows a toast and takes focus, and the method returns false.
        if (!passWord_old.equals("") && passWord_old != "") {
            if (!passWord_new.equals("") && passWord_new != "") {
                if (!passWord_agin.equals("") && passWord_agin != "") {
                    // 如果两次输入的密码不一致
                    if (!passWord_new.equals(passWord_agin)
                            && passWord_new != passWord_agin) {
                        // 提示不一致
                        ToastUtil.showToast(this, "两次密码不一致，请重新输入！",
                                Toast.LENGTH_SHORT);
                        // A mismatch clears both new-password fields and refocuses the first;
                        // "abc" against "abd" fails here, while the old password is kept.
                        newpw.setText("");
                        newpw_agin.setText("");
                        newpw.requestFocus();
                    } else {
                        // This is the only path that returns true.
                        flag = true;
                    }

                } else {
                    View view = findViewById(R.id.user_change_passcontent_agin);
                    if (view != null) {
                        view.startAnimation(getShake());
                    }
                    ToastUtil.showToast(this, "请再输入一次密码！",
                            Toast.LENGTH_SHORT);
                    newpw_agin.requestFocus();
                }
            } else {
                View view = findViewById(R.id.user_change_passcontent_new);
                if (view != null) {
                    view.startAnimation(getShake());
                }
                ToastUtil.showToast(this, "新密码不能为空！", Toast.LENGTH_SHORT);
                newpw.requestFocus();
            }
        } else {
            View view = findViewById(R.id.user_change_passcontent_old);
            if (view != null) {
                view.startAnimation(getShake());
            }
            ToastUtil.showToast("原密码不能为空！");
            oldpw.requestFocus();
        }
        return flag;

    }

    /**
     * 定义shake的动画效果
     */
    private Animation getShake() {
        Animation shake;
        if (set != null) {
            // reset rewinds the cached animation so it starts again from the beginning.
            set.reset();
            shake = set;
        } else {
            shake = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.shake);
        }
        return shake;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, finishing with a slide-in-left transition.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            ActivityAnimation.animation_SlideInLeft(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
