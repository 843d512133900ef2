/*
 * Lets a signed-in user tip a book with in-app coins. The book id and name arrive as intent
 * extras, the user's name comes from the local store, and the current coin balance is fetched in
 * the background when a network is available. A spinner backed by a string-array resource supplies
 * the amount, which the selection listener keeps in cost. The reward button sends uid, bid, cost
 * and username, and the result listener either shows an error toast or updates the balance,
 * reports an analytics event and closes the screen. The recharge button opens the payment screen
 * instead.
 */
package cn.xs8.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Reward;
import cn.xs8.app.content.User;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.global.ActivityM;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

import com.dcsdk.core.api.ApiHandler;
import com.umeng.analytics.MobclickAgent;

public class Xs8_RewardActivity extends Activity{
	
	private String bid="";
	private String bookName="";
	private Context ctx = this;
	private Spinner spinner;
	private TextView book_Name;
	private TextView userName;
	private TextView userCoin;
	private View reward;
	private View recharge;
	private String uid;
	private ArrayAdapter adapter;
	private String cost;
	private String username;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.xs8_user_reward);
		
		// The launching intent is expected to carry extras holding bid and bookName; a missing key
		// leaves that field null.
		Bundle b=this.getIntent().getExtras();
		bid=b.getString("bid");
		bookName=b.getString("bookName");
		
		init();
	}

	private void init(){
		spinner=(Spinner) findViewById(R.id.spinner);
		book_Name=(TextView) findViewById(R.id.reward_book_name);
		userName=(TextView) findViewById(R.id.reward_user_name);
		userCoin = (TextView) findViewById(R.id.reward_use_coin);
		reward = findViewById(R.id.user_reward);
		recharge = findViewById(R.id.user_recharge);
		buttonClick();
	}
	
	private void buttonClick() {
		// 设置文本书名
		book_Name.setText(bookName);
		// The name label, username and the coin request all depend on a stored uid; without one
		// the labels keep their layout text.
		uid = GeneralUtil.getUid(ctx);
		if (uid != null) {
			User userInfo = DataCenterHelper.getUserInfo(ctx, uid);
			if (userInfo != null) {
				userName.setText(userInfo.getUsername());
				username = userInfo.getUsername();
			}
			// 获取用户账户中，小说币的数目
			if(Network.IsHaveInternet(Xs8_RewardActivity.this)) {
				// The balance request runs asynchronously behind a progress message, and its
				// result arrives in getUserCoinlistener, which fills userCoin.
				new HttpInterfaceTask(Xs8_RewardActivity.this,
						getUserCoinlistener).setMessage("获取小说币中...").execute(
						HttpInterface.TASK_USER_COIN_STRING, uid);
			}else {
				Toast.makeText(ctx, getString(R.string.toast_please_opennet), Toast.LENGTH_SHORT).show();
			}
		}

		// Amount choices come from the plantes string array, and each item's text is exactly what
		// gets sent as cost.
		adapter = ArrayAdapter.createFromResource(ctx, R.array.plantes,
				R.layout.xs8_user_reward_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		reward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cost and username are read at click time, so they reflect the latest spinner
				// selection and the name loaded in buttonClick; username stays null when no user
				// record was found.
				if(Network.IsHaveInternet(ctx)) {
					(new HttpInterfaceTask(Xs8_RewardActivity.this,
							userRewardlistener)).setMessage("正在提交，请稍后").execute(
							HttpInterface.TASK_USER_REWARD_STRING, uid, bid, cost, username);
				}else {
					Toast.makeText(ctx, getString(R.string.toast_please_opennet), Toast.LENGTH_SHORT).show();
				}
			}
		});
		recharge.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ActivityM.toPayActivity(Xs8_RewardActivity.this);
				ActivityAnimation.animation_SlideInRight(Xs8_RewardActivity.this);
			}
	
		});

	}
	
	/**
	 * Keeps cost in step with the spinner; for example, picking position 2 stores the third string
	 * of the array.
	 */
	class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
				cost = (String) adapter.getItem(position);
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	HttpInterfaceListener userRewardlistener = new HttpInterfaceListener() {

		@Override
		public void onResult(BeanParent bean) {
			// The cast relies on the reward task always delivering a Reward bean to this listener.
			Reward reward = (Reward) bean;
			if (reward.isErr()) {
				int code = reward.getErr_code();
				// Both -1 and CODE_TIMEOUT_ONSER count as a timeout. Low balance and failed
				// deduction get their own messages, and any other code shows the server's err_msg.
				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(Xs8_RewardActivity.this.getBaseContext(), "连接超时",Toast.LENGTH_SHORT);
				} else if (code == AppConfig.CODE_COIN_LESS) {
					ToastUtil.showToast(Xs8_RewardActivity.this.getBaseContext(), "余额不足,快到用户中心充值吧!", Toast.LENGTH_SHORT);
				} else if(code==AppConfig.CODE_COIN_DEDUCT_FAIL){
					ToastUtil.showToast(Xs8_RewardActivity.this.getBaseContext(), "扣除小说币失败",Toast.LENGTH_SHORT);
				}else {
					ToastUtil.showToast(Xs8_RewardActivity.this.getBaseContext(), reward.getErr_msg(), Toast.LENGTH_SHORT);
				}
			}else {
				String coin = reward.getCoin();
				userCoin.setText(coin);
				Toast.makeText(ctx, "打赏成功！", Toast.LENGTH_SHORT).show();
				// The activity closes right after the new balance is set, so the updated label is
				// only briefly visible.
				finish();
				ActivityAnimation.defaultAnimation(Xs8_RewardActivity.this);
				// Analytics calls are wrapped so an exception from them is only logged after the
				// reward has already succeeded.
				try {
					MobclickAgent.onEvent(getBaseContext(), "reward_sucess");
					ApiHandler.saveCustomEvent(getBaseContext(),
							"reward_sucess", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		}

	};
	
	HttpInterfaceListener getUserCoinlistener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			User user = (User) bean;
			if (user.isErr()) {
				int code = user.getErr_code();
				if (code == -1
						|| code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(
							Xs8_RewardActivity.this.getBaseContext(),"连接超时",Toast.LENGTH_SHORT);
				} 
				// Any error, timeout or not, blanks the balance label.
				userCoin.setText("");
				} else {
					// The balance is shown with two leading spaces; for example, a balance of 150
					// appears as "  150".
					userCoin.setText("  "+user.getCoin());
			}

		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Session tracking here pairs with the call in onPause, and exceptions from the
			// analytics call are only logged.
			MobclickAgent.onResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
