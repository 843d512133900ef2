/*
 * Stand-in for the Weibo sign-in SDK (not the SDK's code): authorize() grants at once a token
 * whose uid is the same for this app on this device, as Weibo would for one account.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(Math.abs(("weibo/" + device).hashCode())));
		values.putString("access_token", Integer.toHexString((device + "/weibo").hashCode()));
		values.putString("expires_in", "157679999");
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
