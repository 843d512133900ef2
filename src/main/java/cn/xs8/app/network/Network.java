/*
 * Answers connectivity questions from the system's active network: whether one is connected at
 * all, and whether that connected network is Wi-Fi.
 */
package cn.xs8.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.xs8.app.Xs8_Application;

public class Network {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives null, which both checks read as not
		// connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean IsHaveInternet(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	public static boolean IsHaveInternet() {
		return IsHaveInternet(Xs8_Application.getInstance());
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
