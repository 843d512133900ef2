/*
 * checks the reward screen that ActivityM.toReward opens for book 1001. A logged-in reader starts
 * with 100 coins, and a reward picked in the spinner deducts coins on the server. A pick above the
 * balance leaves the coins untouched and the screen open. A saved uid with no kept user still
 * loads the balance. open() logs in and checks the shown name, show() builds the screen from the
 * intent toReward started, and reward() picks a spinner entry and presses the reward button.
 */
package cn.xs8.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import app.comment.R;

import cn.xs8.app.TestHost;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.utils.GeneralUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Xs8_RewardActivityTest {

	@Before
	public void setUp() throws Exception {
		TestHost.setUp();
	}

	private Xs8_RewardActivity open() throws Exception {
		Accounts.login("reader", "123456");
		Xs8_RewardActivity a = show();
		assertEquals("reader", ((TextView) a.findViewById(R.id.reward_user_name)).getText().toString());
		return a;
	}

	private Xs8_RewardActivity show() throws Exception {
		// the register activity only serves as the context toReward starts from; its next started
		// intent is what the reward screen is built with.
		Xs8_RegisterAtivity from = Robolectric.buildActivity(Xs8_RegisterAtivity.class).setup().get();
		ActivityM.toReward(from, "1001", "青云志");
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Xs8_RewardActivity a = Robolectric.buildActivity(Xs8_RewardActivity.class, intent).setup().get();
		TextView coin = a.findViewById(R.id.reward_use_coin);
		// the coin count is filled in the background, so every test waits until it reads 100
		// before acting; trim drops any padding around the number.
		TestHost.waitFor(() -> coin.getText().toString().trim().equals("100"));
		return a;
	}

	private void reward(Xs8_RewardActivity a, int position) {
		Spinner spinner = a.findViewById(R.id.spinner);
		spinner.setSelection(position);
		// idling the main looper delivers the spinner's selection before the reward button is
		// clicked.
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.user_reward).performClick();
	}

	@Test
	public void rewardDeductsTheCoinsOnTheServer() throws Exception {
		Xs8_RewardActivity a = open();
		// position 1 takes the balance from 100 to 50, as the last assertion checks.
		reward(a, 1);
		TestHost.waitFor(a::isFinishing);
		assertEquals("打赏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("50", Accounts.user("reader").getString("coin"));
	}

	@Test
	public void tooFewCoinsIsToldAndNothingIsDeducted() throws Exception {
		Xs8_RewardActivity a = open();
		// position 3 is expected to cost more than the 100 coins held, so the screen stays open
		// and the balance is still 100.
		reward(a, 3);
		TestHost.waitFor(() -> "余额不足,快到用户中心充值吧!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals("100", Accounts.user("reader").getString("coin"));
	}

	@Test
	public void aUidWithNoUserKeptOnTheDeviceStillShowsTheCoins() throws Exception {
		GeneralUtil.saveUid(RuntimeEnvironment.getApplication(), "1");
		// show() alone carries the check, since it waits for the balance to read 100 without any
		// login.
		show();
	}
}
