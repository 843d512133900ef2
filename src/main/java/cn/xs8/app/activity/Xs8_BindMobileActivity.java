/*
 * Lets a logged-in user bind a mobile number. onCreate requests the current number for uid, and
 * getGetUserMobileListener fills it into the field. The commit button validates the field through
 * checkMobile, then sends uid and strMobile to getUserBindMobileListener, which closes the screen
 * on success. uid is read once in onCreate and reused for both requests.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.UserMobile;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Xs8_BindMobileActivity extends Xs8_BaseActivity implements View.OnClickListener {

	private EditText mobile;
	private String strMobile,uid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid is null when not logged in. The fetch below is still sent, but checkMobile blocks
		// submitting.
		uid=GeneralUtil.getUid(this);
		init();
		
		new HttpInterfaceTask(this,getGetUserMobileListener).execute(HttpInterface.TASK_USER_GET_MOBILE,uid);
		
		showTopNavBack(true);
	}


	private void init() {
		mobile = (EditText) findViewById(R.id.user_mobile);
		findViewById(R.id.user_binder_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_binder_commit:
			if(checkMobile()){
				new HttpInterfaceTask(this,getUserBindMobileListener).setMessage("数据上传中...").execute(HttpInterface.TASK_USER_BIND_MOBILE,uid,strMobile);
			}
			break;
		}
	}

	private boolean checkMobile() {
		boolean valid = false;
		//验证格式
		Pattern p;
		Matcher m;
		// The trimmed value is both what gets validated and what the commit sends.
		strMobile = mobile.getText().toString().trim();
		if(uid==null){
			ToastUtil.showToast(getBaseContext(), "uid为空，请登录重试...", Toast.LENGTH_SHORT);
		}else{
			// Eleven digits, starting with 1 and then 3, 4, 5 or 8. "13812345678" passes;
			// "12812345678" fails on the second digit; "1381234567" has only ten digits.
			p = Pattern.compile("^1[3458][0-9]{9}$");
			m = p.matcher(strMobile);
			if(m.matches()){
				valid = m.matches();
			}else{
				ToastUtil.showToast(getBaseContext(), "手机号不正确，请检查重试...", Toast.LENGTH_SHORT);
			}
		}
		
		return valid;
	}
	
	
	@Override
	protected void onResume() {
		// The title is set on every resume, before the base class's onResume runs.
		setNavTitle(getString(R.string.binder_mobile));
		super.onResume();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.xs8_user_bindmoble;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 获取用户手机方法监听接口 */
	HttpInterfaceListener getGetUserMobileListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// The cast relies on the task returning a UserMobile for TASK_USER_GET_MOBILE.
			UserMobile _usermobile = (UserMobile) bean;
			if (_usermobile.isErr()) {
				int err_code = _usermobile.getErr_code();
				// Only code -1 and CODE_TIMEOUT_ONSER produce a message. Other errors leave the
				// field empty without a toast, unlike the bind listener, which shows err_msg.
				if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				}
			} else {
				mobile.setText(_usermobile.getMobile());
			}
		}
	};

	/** 绑定用户手机监听接口 */
	HttpInterfaceListener getUserBindMobileListener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			
			if (bean.isErr()) {
				int err_code = bean.getErr_code();
				if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getBaseContext(), bean.getErr_msg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtil.showToast(getBaseContext(), "绑定成功！", Toast.LENGTH_SHORT);
				// The activity closes only on success; on any error the user stays and can retry.
				finish();
			}
		}
	};

}
