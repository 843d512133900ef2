/* Stand-in for the Umeng analytics SDK (not the SDK's code): the calls the app makes; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}
}
