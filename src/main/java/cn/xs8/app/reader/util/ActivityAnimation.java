package cn.xs8.app.reader.util;

import android.app.Activity;

public class ActivityAnimation {
	public static void defaultAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animation_2in(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	public static void animation_SlideInLeft(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	public static void animation_ReaderFinash(Activity activity) {
		defaultAnimation(activity);
	}

	public static void animation_SlideInRight(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}
}
