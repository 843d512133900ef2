package cn.xs8.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings kept in the "general" preferences.
 */
public class GeneralUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("general", Context.MODE_PRIVATE);
	}

	/** the logged-in uid, null when logged out */
	public static String getUid(Context context) {
		return prefs(context).getString("uid", null);
	}

	public static void saveUid(Context context, String uid) {
		prefs(context).edit().putString("uid", uid).commit();
	}

	public static boolean isLogin(Context context) {
		return getUid(context) != null;
	}

	/** the app version the user last entered, "" before the first run */
	public static String getLatestEnter(Context context) {
		return prefs(context).getString("latest_enter", "");
	}

	public static void saveLatestEnter(Context context, String version) {
		prefs(context).edit().putString("latest_enter", version).commit();
	}

	public static void saveIsFirstEnterBookshelf(Context context, String first) {
		prefs(context).edit().putString("first_enter_bookshelf", first).commit();
	}

	public static void saveIsFirstEnterApp(Context context, String first) {
		prefs(context).edit().putString("first_enter_app", first).commit();
	}

	/** auto-renew: buy the next VIP chapter while reading */
	public static boolean getPreload(Context context) {
		return prefs(context).getBoolean("preload", false);
	}

	public static void setPreload(Context context, boolean preload) {
		prefs(context).edit().putBoolean("preload", preload).commit();
	}

	public static void saveUserName(Context context, String name) {
		prefs(context).edit().putString("username", name).commit();
	}

	/** when the avatar was last changed */
	public static void savetime(Context context, long time) {
		prefs(context).edit().putLong("avatar_time", time).commit();
	}
}
