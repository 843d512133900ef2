package cn.xs8.app.reader.util;

import android.content.Context;

/** values kept in a named preferences file */
public class PreferenceUtil {
	public static int readIntValuse(Context context, String file, String key, int def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
	}

	public static boolean witerIntValuse(Context context, String file, String key, int value) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static boolean readBooleanValuse(Context context, String file, String key, boolean def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static boolean witerBooleanValuse(Context context, String file, String key, boolean value) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static String readStringValuse(Context context, String file, String key, String def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void witerStringValuse(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
