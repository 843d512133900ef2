/* Stand-in for the Baidu push SDK (not the SDK's code): the call the app makes; no push runs here. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void stopWork(Context context) {
	}
}
