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

	/** the login screen; from: null, "bottom" or "userInfo" (the member centre) */
	public static void toLoginActivity(Activity activity, String from) {
		Intent i = new Intent();
		i.setClassName(activity, "cn.xs8.app.activity.news.Xs8_News_LoginActivity");
		i.putExtra("form_userinfo", "userInfo".equals(from));
		activity.startActivity(i);
	}

	/** the login screen over a web page, with the page to go back to */
	public static void toLoginFloat(Activity activity, String returnUrl) {
		Intent i = new Intent();
		i.setClassName(activity, "cn.xs8.app.activity.news.Xs8_News_LoginActivity");
		i.putExtra("url", returnUrl);
		activity.startActivity(i);
	}

	public static void toReward(Activity activity, String bid, String bookName) {
		activity.startActivity(new Intent(activity, cn.xs8.app.activity.Xs8_RewardActivity.class).putExtra("bid", bid).putExtra("bookName", bookName));
	}

	public static void toComment(Activity activity, String bid, String bookName) {
		activity.startActivity(new Intent(activity, cn.xs8.app.activity.Xs8_CommentActivity.class).putExtra("bid", bid).putExtra("bookName", bookName));
	}

	public static void toBindMobile(Activity activity) {
		activity.startActivity(new Intent(activity, cn.xs8.app.activity.Xs8_BindMobileActivity.class));
	}

	public static void toChangePassWord(Activity activity) {
		activity.startActivity(new Intent(activity, cn.xs8.app.activity.Xs8_UserChangePWActivity.class));
	}

	/** the recharge screen */
	public static void toPayActivity(Activity activity) {
		activity.startActivity(new Intent(activity, cn.xs8.app.activity.Xs8_AlipayActivity.class));
	}
}
