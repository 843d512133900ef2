/*
 * Checks the feedback screen's submit button against the server. A full form is sent and the
 * screen closes, empty content is refused, no network blocks sending, and a server error or an
 * unreachable server each show a message. setUp fills both fields before every test, so each test
 * changes only the input it is about.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import app.comment.R;

import cn.xs8.app.TestHost;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Xs8_FeedbackActivityTest {
	StandInServer server;
	Xs8_FeedbackActivity feedback;

	@Before
	public void setUp() throws Exception {
		server = TestHost.setUp();
		feedback = Robolectric.buildActivity(Xs8_FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望多些武侠小说");
		((EditText) feedback.findViewById(R.id.feedback_call_content)).setText("qq12345");
	}

	@Test
	public void sendsContentAndContactToTheServer() throws Exception {
		feedback.findViewById(R.id.btn_commit).performClick();
		TestHost.waitFor(() -> feedback.isFinishing());
		JSONObject stored = server.data.getJSONArray("feedback").getJSONObject(0);
		// The stored content only has to end with the typed text after a content: label, so
		// anything the app puts before that label is not checked.
		assertTrue(stored.getString("content").endsWith("content:希望多些武侠小说"));
		assertEquals("qq12345", stored.getString("contact"));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("");
		feedback.findViewById(R.id.btn_commit).performClick();
		TestHost.waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, server.data.getJSONArray("feedback").size());
	}

	@Test
	public void withoutNetworkNothingIsSent() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refusal toast is checked right after the click without
		// waiting, and the server's feedback list stays empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		feedback.findViewById(R.id.btn_commit).performClick();
		assertEquals("请联网再试！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.data.getJSONArray("feedback").size());
	}

	@Test
	public void serverErrorShowsItsMessageAndNoServerATimeout() throws Exception {
		// The user.feedback handler is replaced with one that answers error code 1500. The toast
		// shows the server's message as it was sent.
		server.method("user.feedback", p -> StandInServer.err(1500, "服务器繁忙"));
		feedback.findViewById(R.id.btn_commit).performClick();
		TestHost.waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		// Stopping the server makes the next request fail, and the app reports this with its
		// timeout message.
		server.stop();
		feedback.findViewById(R.id.btn_commit).performClick();
		TestHost.waitFor(() -> "连接超时".equals(ShadowToast.getTextOfLatestToast()));
	}
}
