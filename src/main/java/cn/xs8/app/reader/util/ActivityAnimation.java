package cn.xs8.app.reader.util;

import android.app.Activity;

import cn.xs8.app.R;

public class ActivityAnimation {
	public static void defaultAnimation(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	public static void animation_SlideInRight(Activity activity) {
		activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
	}

	public static void animation_SlideInLeft(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/** the catalogue slides in from the right */
	public static void animation_ToChapter(Activity activity) {
		animation_SlideInRight(activity);
	}

	public static void animation_2in(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	public static void animation_ReaderFinash(Activity activity) {
		defaultAnimation(activity);
	}
}
