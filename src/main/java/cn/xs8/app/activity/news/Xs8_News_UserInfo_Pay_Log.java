package cn.xs8.app.activity.news;

/** 充值记录 of the logged-in user */
public class Xs8_News_UserInfo_Pay_Log extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "充值记录";
	}

	@Override
	String method() {
		return "user.pay_log";
	}
}
