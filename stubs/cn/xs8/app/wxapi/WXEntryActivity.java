/*
 * Stand-in for the WeChat SDK's entry screen (not the SDK's code): asked with extra "loginreq",
 * it grants the login at once and answers with the ordered broadcast the login screen waits for,
 * "cn.xs8.app.WECHAT_LOGIN" with wx_errcode 0 and wx_code, here the openid that is the same for
 * this app on this device.
 */
package cn.xs8.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class WXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra("loginreq", false)) {
			String device = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Intent reply = new Intent("cn.xs8.app.WECHAT_LOGIN").setPackage(getPackageName());
			reply.putExtra("wx_errcode", 0);
			reply.putExtra("wx_code", "wx" + Integer.toHexString((getPackageName() + "/" + device).hashCode()));
			sendOrderedBroadcast(reply, null);
		}
		finish();
	}
}
