/*
 * Stand-in for an analytics SDK's ApiHandler (no registry serves it): the called member only,
 * logging the event and sending nothing.
 */
package com.dcsdk.core.api;

import android.content.Context;
import android.util.Log;

public class ApiHandler {
	public static void saveCustomEvent(Context context, String event, String value) {
		Log.v("ApiHandler", "saveCustomEvent " + event + " " + value);
	}
}
