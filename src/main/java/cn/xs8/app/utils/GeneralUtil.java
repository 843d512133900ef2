package cn.xs8.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.reader.ui.BookPageView;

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

	public static boolean isLogin() {
		return isLogin(Xs8_Application.getInstance());
	}

	/** the reader shows traditional characters */
	public static boolean getFan(Context context) {
		return prefs(context).getBoolean("fan", false);
	}

	public static void saveFan(Context context, boolean fan) {
		prefs(context).edit().putBoolean("fan", fan).commit();
	}

	/** how the reader turns pages: BookPageView.ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL */
	public static int getFanYe(Context context) {
		return prefs(context).getInt("fanye", BookPageView.ORIENTATION_HORIZONTAL);
	}

	public static void setFanYe(Context context, int orientation) {
		prefs(context).edit().putInt("fanye", orientation).commit();
	}

	/** the book free for a limited time, null when there is none */
	public static String getLimitBookId(Context context) {
		return prefs(context).getString("limit_bid", null);
	}

	/** VIP chapters are bought as they come, without asking */
	public static boolean getPreload(Context context) {
		return prefs(context).getBoolean("preload", false);
	}

	public static void setPreload(Context context, boolean preload) {
		prefs(context).edit().putBoolean("preload", preload).commit();
	}

	/** the "buy the next chapters without asking" box on a VIP page */
	public static boolean getVipPreload(Context context) {
		return prefs(context).getBoolean("vip_preload", true);
	}

	public static void setVipPreload(Context context, boolean preload) {
		prefs(context).edit().putBoolean("vip_preload", preload).commit();
	}

	/** the time of the last avatar upload, ms, null when none */
	public static String getTime(Context context) {
		return prefs(context).getString("avatar_time", null);
	}

	public static void savetime(Context context, long time) {
		prefs(context).edit().putString("avatar_time", String.valueOf(time)).commit();
	}

	/** the bids whose chapters are all loaded, comma-joined */
	public static String getLoadedBids(Context context) {
		return prefs(context).getString("load_bids", "");
	}

	public static void saveLoadedBid(Context context, String bid) {
		prefs(context).edit().putString("load_bids", getLoadedBids(context) + bid + ",").commit();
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

	public static void saveUserName(Context context, String name) {
		prefs(context).edit().putString("username", name).commit();
	}

}
