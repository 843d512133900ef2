/*
 * Registration screen that doubles as account binding: when the launching intent's IntentAlipay
 * reports isOk, the title and request switch to binding, otherwise it is a plain signup. onCreate
 * builds mAlipay, looks up the views in init, then register attaches the submit handler. The
 * handler runs checkInput and only on success starts an HttpInterfaceTask whose result goes to
 * userBinderListener or userRegisterListener. getShake supplies the shake animation used to mark
 * an empty field.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.ui.ToastUtil;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

public class Xs8_RegisterAtivity extends Xs8_BaseActivity {

	IntentAlipay mAlipay;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// mAlipay must exist before the title is chosen and before the click handler reads it.
		mAlipay = new IntentAlipay( getIntent() );
		init();
		
		if(mAlipay.isOk())
			setNavTitle("会员绑定");
		else
			setNavTitle("会员注册");

		// Called after init because it attaches the listener to reg, which init looks up.
		register();
	}

	/**
	 * Cached shake animation; getShake reuses it when it is set.
	 */
	Animation set;

	private Button reg;

	private void init() {
		this.userName = (EditText) this.findViewById(R.id.user_username);
		this.passWord = (EditText) this.findViewById(R.id.user_password);
		this.passWordAgin = (EditText) this
				.findViewById(R.id.user_password_re);
		this.reg = (Button) this.findViewById(R.id.user_reg_commit_btn);
		
		this.showTopNavBack(true);
	}

	private EditText userName;
	private EditText passWord;
	private EditText passWordAgin;

	private void register() {

		reg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (checkInput()) {

					if(mAlipay.isOk()){
						// The bind task takes a null uid right after the task name, ahead of the
						// user name, password, the pay provider's user id and the outsite. Signup
						// passes the credentials directly after the task name.
						new HttpInterfaceTask(Xs8_RegisterAtivity.this,
								userBinderListener).setMessage("绑定中，请稍后...").execute(
										HttpInterface.TASK_USER_BINDER_USER_STRING,  null ,userName.getText().toString(), passWord.getText().toString(),mAlipay.getAlipay_user_id(), "alipay"   );
					}
					else {
						// Signup sends user name, password and the application's device id after
						// the task name.
						new HttpInterfaceTask(Xs8_RegisterAtivity.this,
								userRegisterListener).setMessage("注册中，请稍后...").execute(
										HttpInterface.TASK_USER_SIGNUP_STRING, userName.getText()
										.toString(), passWord.getText().toString(),Xs8_Application.getDeviceId_2() );
					}
				}
			}
		});

	}

	/**
	 * 做输入校验，判断是否符合条件。
	 */
	protected boolean checkInput() {
		// valid stays false unless every check passes; each failing check shows a toast and moves
		// focus to the field at fault.
		boolean valid = false;

		// Values are trimmed, so a field holding only spaces counts as empty.
		String un = userName.getText().toString().trim();
		String pw = passWord.getText().toString().trim();
		String pw_agin = passWordAgin.getText().toString().trim();
		// Checks run in order user name, password, confirmation, match, and the first failure
		// stops the rest; e.g. empty name with filled passwords only shakes the name row.
		if (!un.equals("") && un != "") {

			if (pw == "" || pw.equals("")) {

				View view = findViewById(R.id.user_register_passcontent);

				if (view != null) {

					view.startAnimation(getShake());
				}

				passWord.requestFocus();
				ToastUtil.showToast(this.getBaseContext(), "密码不能为空", Toast.LENGTH_LONG);
			} else if (pw_agin == "" || pw_agin.equals("")) {

				View view = findViewById(R.id.user_register_passcontent_agin);
				if (view != null) {
					view.startAnimation(getShake());
				}

				passWordAgin.requestFocus();
				ToastUtil.showToast(this.getBaseContext(), "密码不能为空", Toast.LENGTH_LONG);
			} else if (pw != pw_agin && !pw.equals(pw_agin)) {
				passWord.setText("");
				passWordAgin.setText("");
				passWord.requestFocus();

				ToastUtil.showToast(this.getBaseContext(), "两次密码不一致，请重新输入", Toast.LENGTH_LONG);
			} else {

				valid = true;
			}

		} else {

			View view = findViewById(R.id.user_register_usernamecontent);
			if (view != null) {

				view.startAnimation(getShake());
			}

			userName.requestFocus();
			ToastUtil.showToast(this.getBaseContext(), "用户名不能为空", Toast.LENGTH_LONG);
		}

		return valid;
	}

	/**
	 * A cached animation is reset so it replays from the start; otherwise R.anim.shake is loaded.
	 */
	private Animation getShake() {
		Animation set;
		if (this.set != null) {

			set = this.set;
			this.set.reset();
		} else {

			set = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
		}

		return set;
	}

	/**
	 * Signup result: -1 or the server timeout code shows a timeout toast, error code 0 shows
	 * nothing, and other errors show the server's message. Success shows a login prompt and
	 * finishes.
	 */
	protected HttpInterfaceListener userRegisterListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {

			if (bean.isErr()) {

				int code = bean.getErr_code();

				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(
							Xs8_RegisterAtivity.this.getBaseContext(), "连接超时",
							Toast.LENGTH_LONG);
				} else {

					if (code != 0) {
						ToastUtil.showToast(
								Xs8_RegisterAtivity.this.getBaseContext(),
								bean.getErr_msg(), Toast.LENGTH_LONG);
					}

				}

			} else {

				ToastUtil.showToast(getBaseContext(), "注册成功，请登录",
						Toast.LENGTH_LONG);

				finish();
				// The analytics calls run after finish and any exception from them is caught and
				// printed, so the registration outcome is unaffected.
				try {
					MobclickAgent.onEvent(getBaseContext(), "login_ok");
					ApiHandler.saveCustomEvent(getBaseContext(), "login_ok", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Handles a reply the same way as the bind listener: on success it reports RESULT_OK to the
	 * caller and finishes.
	 */
	protected HttpInterfaceListener userGetInfo = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {

			if (bean.isErr()) {

				int code = bean.getErr_code();

				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					
					ToastUtil.showToast(
							Xs8_RegisterAtivity.this.getBaseContext(), "连接超时",
							Toast.LENGTH_LONG);
				} else {

					if (code != 0) {
						ToastUtil.showToast(
								Xs8_RegisterAtivity.this.getBaseContext(),
								bean.getErr_msg(), Toast.LENGTH_LONG);
					}

				}

			} else {

				ToastUtil.showToast(getBaseContext(), "绑定成功，请登录",
						Toast.LENGTH_LONG);
				setResult(RESULT_OK);
				finish();

			}
		}
	};

	/**
	 * Bind result: errors are handled as for signup; success sets RESULT_OK so the launching
	 * screen can tell binding succeeded, then finishes.
	 */
	protected HttpInterfaceListener userBinderListener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {

			if (bean.isErr()) {

				int code = bean.getErr_code();

				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					
					ToastUtil.showToast(
							Xs8_RegisterAtivity.this.getBaseContext(), "连接超时",
							Toast.LENGTH_LONG);
				} else {

					if (code != 0) {
						ToastUtil.showToast(
								Xs8_RegisterAtivity.this.getBaseContext(),
								bean.getErr_msg(), Toast.LENGTH_LONG);
					}

				}

			} else {

				ToastUtil.showToast(getBaseContext(), "绑定成功，请登录",
						Toast.LENGTH_LONG);
				setResult(RESULT_OK);
				finish();

			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.xs8_user_register;
	}
}
