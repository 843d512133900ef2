/*
 * Exercises the news search dialog through the intents it starts: an empty search, repeated
 * keywords, reopening a keyword from the history list, and clearing the history. One dialog
 * carries its history from step to step, so the steps must run in this order.
 */
package cn.xs8.app.activity.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.xs8.app.R;
import cn.xs8.app.activity.news.Xs8_News_Search_Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HX_News_Search_DialogTest {

	/**
	 * Returns null when the click starts nothing; otherwise it returns the started class and its
	 * "value" extra joined by a colon. getNextStartedActivity consumes the intent, so each call
	 * sees only the launch its own click caused.
	 */
	private static String search(HX_News_Search_Dialog dialog, String text) {
		dialog.mSearchEdit.setText(text);
		dialog.findViewById(R.id.xs8_news_search_button).performClick();
		Intent next = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName() + ":" + next.getStringExtra("value");
	}

	@Test
	public void searchKeepsHistoryNewestFirstAndClearsIt() {
		HX_News_Search_Dialog dialog = new HX_News_Search_Dialog(RuntimeEnvironment.getApplication());
		assertNull(search(dialog, ""));
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		String result = Xs8_News_Search_Result.class.getName();
		assertEquals(result + ":江南", search(dialog, "江南"));
		assertEquals(result + ":林晓", search(dialog, "林晓"));
		search(dialog, "江南");
		// Searching 江南 twice leaves a single entry for it, placed after 林晓.
		assertEquals(Arrays.asList("林晓", "江南"), dialog.getHis());

		dialog.setUpSearch();
		ViewGroup hist = (ViewGroup) dialog.findViewById(R.id.xs8_news_search_hist_content);
		hist.getChildAt(1).performClick();
		Intent again = Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("江南", again.getStringExtra("value"));

		dialog.findViewById(R.id.xs8_news_search_log_clear).performClick();
		assertEquals(0, dialog.getHis().size());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.xs8_news_search_log_no).getVisibility());
	}
}
