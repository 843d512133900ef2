/*
 * Thin wrappers over Android's Log that take either a String tag or any object, whose simple class
 * name then becomes the tag.
 */
package cn.xs8.app.log;

import android.util.Log;

public class Xs8_Log {
	public static void log_v(Object tag, String msg) {
		// String.valueOf turns a null msg into the text null.
		Log.v(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
	}

	public static void log_w(Object tag, String msg) {
		Log.w(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
	}

	public static void log_e(Object tag, String msg) {
		Log.e(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
	}
}
