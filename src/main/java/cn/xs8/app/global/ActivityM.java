package cn.xs8.app.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.xs8.app.activity.Single_MainActivity;
import cn.xs8.app.activity.Single_SplashActivity;
import cn.xs8.app.activity.Xs8_AboutActivity;
import cn.xs8.app.activity.Xs8_FeedbackActivity;
import cn.xs8.app.activity.Xs8_MainActivity;
import cn.xs8.app.activity.Xs8_WebViewActivity;
import cn.xs8.app.activity.news.Xs8_News_UserInfo_Pay;

/**
 * Navigation between the screens.
 */
public class ActivityM {

	/** the main screen of the calling splash's build, with the extras of the given intent */
	public static void toMain(Context context, Intent intent) {
		Intent i = new Intent(intent);
		i.setClass(context, context instanceof Single_SplashActivity ? Single_MainActivity.class : Xs8_MainActivity.class);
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

	private static void to(Activity activity, String cls) {
		activity.startActivity(new Intent().setClassName(activity, cls));
	}

	public static void toAbout(Activity activity) {
		activity.startActivity(new Intent(activity, Xs8_AboutActivity.class));
	}

	public static void toFeedback(Activity activity) {
		activity.startActivity(new Intent(activity, Xs8_FeedbackActivity.class));
	}

	public static void toOtherWebView(Activity activity, String url) {
		activity.startActivity(new Intent(activity, Xs8_WebViewActivity.class).putExtra("url", url));
	}

	/** the help page of the shop's server */
	public static void toHelp(Activity activity) {
		toOtherWebView(activity, AppConfig.getHost() + "wap/help.html?client_auth=");
	}

	/** the shelf of the books on the device: the news build's main screen opens at it */
	public static void toBookShelf(Activity activity) {
		to(activity, "cn.xs8.app.activity.news.MainTabActivity");
	}

	public static void toDownLoad(Activity activity) {
		to(activity, "cn.xs8.app.activity.news.Xs8_News_More_Download_Manager");
	}

	public static void toBookChapter(Activity activity, String bid) {
		activity.startActivity(new Intent().setClassName(activity, "cn.xs8.app.activity.news.Xs8_News_BookChapter").putExtra("bid", bid));
	}
}
