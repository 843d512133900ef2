package cn.xs8.app.network;

import android.content.Context;
import android.content.Intent;

import cn.xs8.app.Xs8_Application;

/**
 * Hands whole-book downloads to the download service (the reader part's), by explicit intents.
 */
public class HttpDownloadM {
	/** the class name of the download service */
	public static final String SERVICE_ACTION_ID = "cn.xs8.app.network.HttpDownloadService";

	/** type: 0xF10001 free chapters, 0xF10002 with VIP chapters, 0xF10003 point purchase */
	public static void downLoadBook(String bid, int type) {
		Context context = Xs8_Application.getInstance();
		context.startService(new Intent().setClassName(context, SERVICE_ACTION_ID).putExtra("bid", bid).putExtra("type", type));
	}

	public static void downLoadBook(String bid, String title, int type) {
		downLoadBook(bid, type);
	}
}
