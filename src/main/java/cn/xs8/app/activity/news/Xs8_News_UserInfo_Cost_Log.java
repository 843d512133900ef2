package cn.xs8.app.activity.news;

/** 消费记录 of the logged-in user */
public class Xs8_News_UserInfo_Cost_Log extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "消费记录";
	}

	@Override
	String method() {
		return "user.cost_log";
	}
}
