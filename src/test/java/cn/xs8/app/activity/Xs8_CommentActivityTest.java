package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.global.ActivityM;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xs8_CommentActivityTest {

	@Before
	public void setUp() throws Exception {
		Accounts.setUp();
	}

	@Test
	public void aCommentReachesTheServerOnceLoggedIn() throws Exception {
		Xs8_RegisterAtivity from = Robolectric.buildActivity(Xs8_RegisterAtivity.class).setup().get();
		ActivityM.toComment(from, "1001", "青云志");
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Xs8_CommentActivity a = Robolectric.buildActivity(Xs8_CommentActivity.class, intent).setup().get();
		assertEquals("青云志", ((TextView) a.findViewById(R.id.comment_book_name)).getText().toString());
		Accounts.type(a, R.id.comment_content, "好看");
		a.findViewById(R.id.comment_content_commit_btn).performClick();
		assertEquals("请先登录，再发表评论！", ShadowToast.getTextOfLatestToast());

		Accounts.login("reader", "123456");
		a.findViewById(R.id.comment_content_commit_btn).performClick();
		TestHost.waitFor(a::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		JSONObject comment = TestHost.server.data.getJSONArray("comments").getJSONObject(0);
		assertEquals("1001", comment.getString("bid"));
		assertEquals("好看", comment.getString("content"));
		assertEquals("1", comment.getString("uid"));
	}
}
