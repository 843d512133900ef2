package cn.xs8.app.utils;

import android.app.Activity;
import android.util.TypedValue;

public class WindowUtils {
	/** the text size, in pixels, of the reader's notice pages on this screen */
	public static int getScreenSize(Activity activity) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
	}
}
