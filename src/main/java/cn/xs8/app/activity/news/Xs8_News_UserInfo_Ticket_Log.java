package cn.xs8.app.activity.news;

/** 投票记录 of the logged-in user */
public class Xs8_News_UserInfo_Ticket_Log extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "投票记录";
	}

	@Override
	String method() {
		return "user.ticket_log";
	}
}
