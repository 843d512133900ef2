package cn.xs8.app.log;

import android.util.Log;

public class Xs8_Log {
	public static void log_v(Object tag, String msg) {
		Log.v(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
	}
}
