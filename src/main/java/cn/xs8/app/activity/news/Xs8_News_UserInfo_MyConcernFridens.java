/*
 * Followed-authors list, fetched by the base through the user.concern_authors server method.
 */
package cn.xs8.app.activity.news;

/** 我关注的作者圈 of the logged-in user */
public class Xs8_News_UserInfo_MyConcernFridens extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "我关注的作者圈";
	}

	@Override
	String method() {
		return "user.concern_authors";
	}
}
