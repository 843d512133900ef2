/*
 * Builds a screen whose background is picked by AppConfig.TAG, with a button that opens
 * MainTabActivity, finishes the host activity and records that the first entry has happened. When
 * IntentAlipay, built from the host activity's intent, reports isOk, its data is copied into the
 * MainTabActivity intent and the shared ISALIPAY flag is set. Otherwise CommentConfig.init is set
 * instead.
 */
package cn.xs8.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.comment.R;

import cn.xs8.app.activity.news.MainTabActivity;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.global.CommentConfig;
import cn.xs8.app.global.GlobalValues;
import cn.xs8.app.reader.content.IntentAlipay;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

public class ForthPageFragment extends Fragment {
	private Button btnGotoApp = null;
	private RelativeLayout rl = null;
	IntentAlipay mAlipay;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater, container);
	}

	private View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_forth, container,
				false);
		// Built from the host activity's intent each time the view is created; the click handler
		// below uses this instance.
		mAlipay = new IntentAlipay(getActivity().getIntent());
		rl = (RelativeLayout) view.findViewById(R.id.fragment_forth_rl);
		// One fixed TAG value selects the first background, and every other value falls back to
		// the second.
		if (AppConfig.TAG == 16711681) {
			rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.xs8_news_splash_btn1hongxiu));
		} else {
			rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.xs8_news_splash_btn4_xs8));
		}
		btnGotoApp = (Button) view.findViewById(R.id.btn_goto_app);
		btnGotoApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mAlipay.isOk()){
					// The shared ISALIPAY flag is set before the start, and writeToIntent copies
					// the Alipay data into the new intent.
					GlobalValues.ISALIPAY = true;
					Intent intent = new Intent();
					mAlipay.writeToIntent(intent);
					intent.setClass(getActivity(), MainTabActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
					// Both branches finish the host and then apply the default animation; only the
					// other branch sets CommentConfig.init.
					getActivity().finish();
				    ActivityAnimation.defaultAnimation(getActivity()); 
				}else{
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainTabActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
					getActivity().finish();
					ActivityAnimation.defaultAnimation(getActivity());
					CommentConfig.init = true;
				}
				// Runs after either branch and stores the string "false" as the first-entry flag.
				GeneralUtil.saveIsFirstEnterApp(getActivity(),"false");
			}
		});
		return view;
	}
}
