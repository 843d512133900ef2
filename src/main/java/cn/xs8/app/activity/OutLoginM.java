/*
 * Logs in with a third-party uid: outSiteLoging sends the uid and site to the server's outsite
 * login, and the listener handles the reply. Success only shows a toast. The not-bound error opens
 * registration carrying the auth code and uid. Any other error shows the timeout text for code -1,
 * or else the server's message.
 */
package cn.xs8.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.ui.ToastUtil;

/**
 * Login with a third-party account id. An id that no account is bound to goes on to register and
 * bind (Xs8_RegisterAtivity with the sign-in's extras).
 */
public class OutLoginM {
	private final Activity activity;
	private final String outsite;
	private final String authCode;
	private String outsiteUid;

	public OutLoginM(Activity activity, String outsite, String authCode) {
		this.activity = activity;
		this.outsite = outsite;
		this.authCode = authCode;
	}

	/**
	 * The uid is stored first because the listener reads it when the reply arrives, to put it in
	 * the registration intent.
	 */
	public void outSiteLoging(String outsiteUid) {
		this.outsiteUid = outsiteUid;
		new HttpInterfaceTask(activity, listener).setMessage("登录中...").execute(HttpInterface.TASK_USER_OUTSITE_LOGIN_STRING, outsiteUid, outsite);
	}

	HttpInterfaceListener listener = new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			if (!bean.isErr()) {
				ToastUtil.showToast(activity, "登录成功", Toast.LENGTH_SHORT);
			} else if (bean.getErr_code() == AppConfig.CODE_OUTSITE_NOT_BIND) {
				Intent intent = new Intent(activity, Xs8_RegisterAtivity.class);
				new IntentAlipay(authCode, outsiteUid).writeToIntent(intent);
				activity.startActivity(intent);
			} else {
				ToastUtil.showToast(activity, bean.getErr_code() == -1 ? "连接超时" : bean.getErr_msg(), Toast.LENGTH_SHORT);
			}
		}
	};
}
