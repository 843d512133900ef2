/*
 * Supplies the title 我评论过的小说 and the server method user.my_comment_books to the list activity it
 * extends.
 */
package cn.xs8.app.activity.news;

/** 我评论过的小说 of the logged-in user */
public class Xs8_News_userinfo_MyCommentBook extends Xs8_News_UserInfo_ListActivity {
	@Override
	String title() {
		return "我评论过的小说";
	}

	@Override
	String method() {
		return "user.my_comment_books";
	}
}
