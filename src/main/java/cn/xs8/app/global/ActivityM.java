package cn.xs8.app.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Navigation between the screens.
 */
public class ActivityM {

	/** the main screen, with the extras of the given intent */
	public static void toMain(Context context, Intent intent) {
		Intent i = new Intent(intent);
		i.setClassName(context, "cn.xs8.app.activity.Xs8_MainActivity");
		context.startActivity(i);
	}

	/** the login screen; from says where it was asked ("bottom" or null) */
	public static void toLoginActivity(Activity activity, String from) {
		activity.startActivity(new Intent().setClassName(activity, "cn.xs8.app.activity.news.Xs8_News_LoginActivity"));
	}
}
