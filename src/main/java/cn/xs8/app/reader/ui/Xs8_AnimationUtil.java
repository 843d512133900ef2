package cn.xs8.app.reader.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** the panels of the reader's menu coming in and going out */
public class Xs8_AnimationUtil {
	private static final int DURATION = 250;

	private static void start(View view, Animation animation) {
		animation.setDuration(DURATION);
		view.startAnimation(animation);
	}

	/** hides a panel, fading it out */
	public static void startAnimationout(Context context, View view) {
		if (view == null)
			return;
		start(view, new AlphaAnimation(1, 0));
		view.setVisibility(View.INVISIBLE);
	}

	/** shows a panel sliding up from below, hiding the last one */
	public static void startAnimationDIn(Context context, View in, View last) {
		show(in, last, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0));
	}

	/** shows a panel sliding in from the left */
	public static void startAnimationLR(Context context, View in, View last) {
		show(in, last, new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0));
	}

	/** shows a panel sliding in from the right */
	public static void startAnimationRL(Context context, View in, View last) {
		show(in, last, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0));
	}

	private static void show(View in, View last, Animation animation) {
		if (last != null && last != in)
			last.setVisibility(View.INVISIBLE);
		in.setVisibility(View.VISIBLE);
		start(in, animation);
	}
}
