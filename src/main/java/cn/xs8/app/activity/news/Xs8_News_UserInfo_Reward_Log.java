package cn.xs8.app.activity.news;

/** 打赏记录 of the logged-in user */
public class Xs8_News_UserInfo_Reward_Log extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "打赏记录";
	}

	@Override
	String method() {
		return "user.reward_log";
	}
}
