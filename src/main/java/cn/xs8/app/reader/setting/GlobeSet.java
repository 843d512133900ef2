package cn.xs8.app.reader.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in the "globeset" preferences.
 */
public class GlobeSet {
	private static GlobeSet instance;
	private final SharedPreferences prefs;

	private GlobeSet(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("globeset", Context.MODE_PRIVATE);
	}

	public static synchronized GlobeSet getInstance(Context context) {
		if (instance == null)
			instance = new GlobeSet(context);
		return instance;
	}

	/** true until the first run has set up the inner books */
	public boolean isAppInit() {
		return prefs.getBoolean("app_init", true);
	}

	public void setAppInit(boolean init) {
		prefs.edit().putBoolean("app_init", init).commit();
	}

	public void logingAlipay(String uid) {
		prefs.edit().putString("alipay_uid", uid).commit();
	}

	public void writeAlipayToken(String token, String expires, String refresh) {
		prefs.edit().putString("alipay_token", token).putString("alipay_expires", expires).putString("alipay_refresh", refresh).commit();
	}

	/** signed in through the pay provider */
	public boolean isLogingAlipay() {
		return prefs.getString("alipay_uid", null) != null;
	}

	/** the pay provider's user id of the sign-in */
	public String getLogingUid(boolean show) {
		return prefs.getString("alipay_uid", null);
	}

	public void clearLogingAlipay() {
		prefs.edit().remove("alipay_uid").commit();
	}

	public void clear_Alipay_UserInfo() {
		prefs.edit().remove("alipay_token").remove("alipay_expires").remove("alipay_refresh").commit();
	}
}
