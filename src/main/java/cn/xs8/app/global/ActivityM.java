package cn.xs8.app.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;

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

	/** the pay screen */
	public static void toPay(Activity activity) {
		activity.startActivity(new Intent(activity, Xs8_News_UserInfo_Pay.class));
	}
}
