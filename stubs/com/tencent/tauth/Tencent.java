/*
 * Stand-in for the QQ sign-in SDK (not the SDK's code): login() signs in at once and hands back
 * an openid that is the same for this app on this device, as QQ would for one QQ account.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private final String appId;
	private final Context context;
	private boolean session;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return session;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			JSONObject values = new JSONObject();
			values.put("openid", Integer.toHexString((appId + "/" + device).hashCode()).toUpperCase());
			values.put("access_token", Integer.toHexString((device + "/" + appId).hashCode()));
			values.put("expires_in", 7776000);
			session = true;
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
		return 0;
	}

	public void logout(Context context) {
		session = false;
	}
}
