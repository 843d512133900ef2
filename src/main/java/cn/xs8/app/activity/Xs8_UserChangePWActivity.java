/*
 * Provides the change-password form. If the local user record holds a stored plain password, it
 * prefills the old-password field. The commit button runs checkInput, then sends uid, the old
 * password and the new password in a background request. checkInput fills the passWord fields that
 * onClick sends, so it has to run first. On success the stored password is removed and the user is
 * sent to the login screen; on failure the old-password field is cleared.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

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

public class Xs8_UserChangePWActivity extends Xs8_BaseActivity implements View.OnClickListener{
	private EditText oldpw;
	private EditText newpw;
	private EditText newpw_agin;
	private String uid;
	private String passWord_old;
	private String passWord_new;
	private String passWord_agin;
	private User userInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Android requires window features to be requested before any content is added, so this
    	// comes before super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // uid is read before init because init uses it to load the user record.
        uid = GeneralUtil.getUid(this);
        init();
        showTopNavBack(true);
    }

    private void init(){
    	oldpw = (EditText) findViewById(R.id.user_password_old);
    	newpw=(EditText) findViewById(R.id.user_password);
    	newpw_agin=(EditText) findViewById(R.id.user_password_re);
    	findViewById(R.id.user_binder_commit).setOnClickListener(this);
    	if(uid != null){
    	userInfo = DataCenterHelper.getUserInfo(this, uid);
    	if(userInfo != null){
    		if(userInfo.getRaw_pass() != null){
    			// The password input type masks the prefilled stored password.
    			oldpw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        		oldpw.setText(userInfo.getRaw_pass());
    		}
    	}
    }
    }
    
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// checkInput runs before the uid test, so a missing uid still shows validation messages
		// but sends nothing.
		if (v.getId() == R.id.user_binder_commit && checkInput() && uid != null) {
			new HttpInterfaceTask(this, getUserChangePasslistener).setMessage("数据上传中...")
					.execute(HttpInterface.TASK_USER_CHANGE_PASS, uid,
							passWord_old, passWord_new);
		}
	}

	/**
	 * Checks the trimmed fields in order: old, new, repeat, then equality. Only the first problem
	 * is reported, with a shake of its row and focus moved there. For example, old "a", new "b"
	 * and repeat "c" pass the empty checks, but both new fields are cleared as a mismatch.
	 */
	private boolean checkInput() {
		boolean isAllInput = false;
		passWord_old = oldpw.getText().toString().trim();
		passWord_new = newpw.getText().toString().trim();
		passWord_agin = newpw_agin.getText().toString().trim();
		if (passWord_old.equals("") || passWord_old == "") {
			View v = findViewById(R.id.user_change_passcontent_old);
			if (v != null) {
				v.startAnimation(getShake());
			}
			ToastUtil.showToast(getBaseContext(), "原密码不能为空！", Toast.LENGTH_SHORT);
			oldpw.requestFocus();
		} else if (passWord_new.equals("") || passWord_new == "") {
			View v = findViewById(R.id.user_change_passcontent_new);
			if (v != null) {
				v.startAnimation(getShake());
			}
			ToastUtil.showToast(getBaseContext(), "新密码不能为空！",Toast.LENGTH_SHORT);
			newpw.requestFocus();
		} else if (passWord_agin.equals("") || passWord_agin == "") {
			View v = findViewById(R.id.user_change_passcontent_agin);
			if (v != null) {
				v.startAnimation(getShake());
			}
			ToastUtil.showToast(getBaseContext(), "请再输入一次密码！",Toast.LENGTH_SHORT);
			newpw_agin.requestFocus();
		} else if (!passWord_new.equals(passWord_agin)
				&& passWord_new != passWord_agin) {
			ToastUtil.showToast(getBaseContext(),"两次密码不一致，请重新输入！", Toast.LENGTH_SHORT);
			newpw.setText("");
			newpw_agin.setText("");
			newpw.requestFocus();
		} else {
			isAllInput = true;
		}
		return isAllInput;
	}

	/**
	 * 
	 * 修改密码结果的监听器
	 * */
	HttpInterfaceListener getUserChangePasslistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// The two toasts are independent checks, and codes other than the timeout and
			// wrong-password codes show no message, but every error clears the old password field.
			if (bean.isErr()) {
				int code = bean.getErr_code();
				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(
							Xs8_UserChangePWActivity.this.getBaseContext(),"连接超时",Toast.LENGTH_SHORT);
				}
				if(code == AppConfig.CODE_PASSWORD_ERR){
					ToastUtil.showToast(
							Xs8_UserChangePWActivity.this.getBaseContext(), "原密码错误，请重新输入！",
							Toast.LENGTH_SHORT);
				}
				oldpw.setText("");
			} else {
				ToastUtil.showToast(Xs8_UserChangePWActivity.this.getBaseContext(), "修改密码成功，请重新登录！", Toast.LENGTH_SHORT);
				
				// The record is reloaded so the stored password is deleted only when one is
				// actually saved.
				userInfo = DataCenterHelper.getUserInfo(Xs8_UserChangePWActivity.this, uid);
				if(userInfo != null && userInfo.getRaw_pass() != null){
						DataCenterHelper.delPassWord(Xs8_UserChangePWActivity.this, uid);
					}
				ActivityM.toLoginActivity(Xs8_UserChangePWActivity.this, null);
				ActivityAnimation.defaultAnimation(Xs8_UserChangePWActivity.this);
				finish();
			}

		}
	};

    @Override
    protected void onResume() {
    	setNavTitle("修改密码");
    	super.onResume();
    }

	@Override
	protected int getLayout() {
		return R.layout.xs8_user_changpassword;
	}
	//点返回键时关闭页面，并播放滑动动画
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page with the left slide instead of the default transition, and
		// returning true stops further handling of the key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			ActivityAnimation.animation_SlideInLeft(Xs8_UserChangePWActivity.this );
			return true;		
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	Animation set;
	/**
	 * One shake animation is loaded lazily and reused; reset rewinds it before it starts again on
	 * another field.
	 */
	private Animation getShake(){
		if(this.set != null){
			set.reset();
		}else{
		set=AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
		}
		
		return set; 
	}
}
