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

	/** the time of the last avatar upload, ms, null when none */
	public static String getTime(Context context) {
		return prefs(context).getString("avatar_time", null);
	}

	public static void savetime(Context context, long time) {
		prefs(context).edit().putString("avatar_time", String.valueOf(time)).commit();
	}

	/** the bids whose chapters are all loaded, comma-joined */
	public static String getLoadUid(Context context) {
		return prefs(context).getString("load_bids", "");
	}

	public static void saveLoadUid(Context context, String bid) {
		prefs(context).edit().putString("load_bids", getLoadUid(context) + bid + ",").commit();
	}
}
