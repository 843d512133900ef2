package cn.xs8.app.reader.content;

import android.content.Intent;

/**
 * The pay provider's sign-in result, carried in intent extras.
 */
public class IntentAlipay {
	private static final String AUTH_CODE = "alipay_auth_code";
	private static final String USER_ID = "alipay_user_id";
	private String auth_code;
	private String alipay_user_id;

	public IntentAlipay(Intent intent) {
		if (intent != null) {
			auth_code = intent.getStringExtra(AUTH_CODE);
			alipay_user_id = intent.getStringExtra(USER_ID);
		}
	}

	public boolean isOk() {
		return auth_code != null && alipay_user_id != null;
	}

	public void writeToIntent(Intent intent) {
		intent.putExtra(AUTH_CODE, auth_code);
		intent.putExtra(USER_ID, alipay_user_id);
	}

	public IntentAlipay(String auth_code, String alipay_user_id) {
		this.auth_code = auth_code;
		this.alipay_user_id = alipay_user_id;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public String getAlipay_user_id() {
		return alipay_user_id;
	}
}
