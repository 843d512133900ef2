package cn.xs8.app.activity.news;

/** 我发表的评论 of the logged-in user */
public class Xs8_News_userinfo_MyComments extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "我发表的评论";
	}

	@Override
	String method() {
		return "user.my_comments";
	}
}
