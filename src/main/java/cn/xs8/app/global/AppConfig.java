/*
 * Holds build-wide settings as mutable statics: reply codes, the three inner books' ids, names,
 * authors, paths and cover drawables, client ids, and the provider authority. Every web page and
 * API address is getHost plus a fixed path, so all of them follow the host setting together.
 * getSysVersion reads the installed package's versionName through the application's global context
 * and turns it into a float.
 */
package cn.xs8.app.global;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.xs8.app.R;
import cn.xs8.app.Xs8_Application;
import cn.xs8.app.reader.util.PathUtils;

/**
 * The build's settings: variant, server addresses, error codes and the inner books.
 * The server's address is read from the system property "xs8.host" (ending in "/").
 */
public class AppConfig {

	/** variant of the build: 0xFF0001, 0xFF0002 or 0xFF0003 */
	public static int TAG = 0xFF0002;
	public static String APP_NAME = "xs8";

	/**
	 * -1 equals the err_code that a JsonData.Response holds before one is set.
	 */
	public static int CODE_TIMEOUT_ONSER = -1;
	public static int CODE_PASSWORD_ERR = 1001;
	public static int CODE_DEVICE_HAS_PUNCH = 1101;
	public static int CODE_COIN_LESS = 1201;
	public static int CODE_COIN_DEDUCT_FAIL = 1202;

	/**
	 * Each of the three inner books has a bid, name, author, relative path and cover drawable id,
	 * numbered 01 to 03.
	 */
	public static String INNER_BOOK_01_BID = "1001";
	public static String INNER_BOOK_01_NAME = "青云志";
	public static String INNER_BOOK_01_AUTHOR = "林晓";
	public static String INNER_BOOK_01_URL = "book/1001";
	public static int INNER_BOOK_01_COVER = R.drawable.inner_cover_01;
	public static String INNER_BOOK_02_BID = "1002";
	public static String INNER_BOOK_02_NAME = "江南烟雨";
	public static String INNER_BOOK_02_AUTHOR = "苏白";
	public static String INNER_BOOK_02_URL = "book/1002";
	public static int INNER_BOOK_02_COVER = R.drawable.inner_cover_02;
	public static String INNER_BOOK_03_BID = "1003";
	public static String INNER_BOOK_03_NAME = "星河长歌";
	public static String INNER_BOOK_03_AUTHOR = "陈默";
	public static String INNER_BOOK_03_URL = "book/1003";
	public static int INNER_BOOK_03_COVER = R.drawable.inner_cover_03;

	private static final String CLIENT_KEY = "xs8-android-client";

	public static String getHost() {
		// The property is read on every call, so changing it later changes every URL built after
		// that.
		return System.getProperty("xs8.host", "http://androidclient.api.bookstore.example/");
	}

	public static String getApiUrl() {
		// A host ending in "/" gives host + "AndroidClient/default.ashx?method=", which ends at
		// method= with no value.
		return getHost() + "AndroidClient/default.ashx?method=";
	}

	/** the package's own version name (the manifest's versionName) */
	public static float getSysVersion() {
		Context context = Xs8_Application.getGlobeContext();
		try {
			// Float.valueOf parses the whole versionName, so "2.1" gives 2.1f but "2.1.3" throws
			// NumberFormatException.
			return Float.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The package looked up is this app's own; a NameNotFoundException is rethrown as an
			// unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static String getClientKey() {
		return CLIENT_KEY;
	}

	public static String getCoverUrl(String bid) {
		// Bid 1001 gives host + "cover/1001.png"; getUserAvatar builds uid-named jpg paths the
		// same way.
		return getHost() + "cover/" + bid + ".png";
	}

	public static String getUserAvatar(String uid) {
		return getHost() + "avatar/" + uid + ".jpg";
	}

	public static String getBookShopIndex() {
		// Each wap page URL ends at client_auth=, leaving the value to be appended.
		return getHost() + "wap/index.html?client_auth=";
	}

	public static String getUrlPunch() {
		return getHost() + "wap/punch.html?client_auth=";
	}

	public static String getUrlSearch() {
		return getHost() + "wap/search.html?client_auth=";
	}

	public static String getUrlPay() {
		return getHost() + "wap/pay.html?client_auth=";
	}

	public static String getUserConsumption() {
		return getHost() + "wap/consumption.html?client_auth=";
	}

	public static String getUserRecharge() {
		return getHost() + "wap/recharge.html?client_auth=";
	}

	public static String getPopDir() {
		// Sits under PathUtils' download path, and getPopFile is pop.txt inside it.
		return PathUtils.getDownloadPath() + "pop/";
	}

	public static String getPopFile() {
		return getPopDir() + "pop.txt";
	}

	public static String getBookShelfNetworkIndex() {
		return "7";
	}

	public static String getDbAuthority() {
		// DataCenter.Book.CONTENT_URI is built from this value.
		return "cn.xs8.app.authority.datacenter";
	}

	/**
	 * Further reply codes alongside those above, plus a broadcast action string.
	 */
	public static int CODE_OUTSITE_NOT_BIND = 1003;
	public static int CODE_USER_NULL_ONSER = 1004;
	public static String BROADCAST_LOGIN_ID = "cn.xs8.app.LOGIN";

	public static String getQQID() {
		return "xs8-qq-app";
	}

	public static String getSinaID() {
		return "xs8-weibo-app";
	}

	public static String getSinaUrl() {
		return getHost() + "weibo/callback";
	}

	public static String getSinaScope() {
		return "email";
	}

	/** the promo list of the member centre */
	public static String getSpreadUrl() {
		return getHost() + "spread/";
	}

	/**
	 * More codes in the 1200 range, next to CODE_COIN_LESS and CODE_COIN_DEDUCT_FAIL.
	 */
	public static int CODE_USER_NOT_VIP = 1203;
	public static int CODE_USER_NOT_VIP2 = 1204;
	public static int CODE_VIP_SUBSCILE_ERROR = 1205;
}
