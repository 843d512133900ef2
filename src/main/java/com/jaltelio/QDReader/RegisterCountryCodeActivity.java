/*
 * Puts a RegisterCountryCodeView into the layout's container and lets the cancel text close the
 * screen; the email-registration layout is hidden when the screen is built.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.xs8.app.R;

import com.jaltelio.QDReader.view.RegisterCountryCodeView;

/**
 * 注册的时候，设置国际区号
 */
public class RegisterCountryCodeActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout container;
	private RegisterCountryCodeView countryCodeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_countrycode_activity);
		initView();
	}

	private void initView() {
		container = (RelativeLayout) findViewById(R.id.mContainer);
		// initView runs only from onCreate, so the view is created once for each activity
		// instance. addView throws if the child already has a parent, so it must not be added a
		// second time.
		if (countryCodeView == null) {
			countryCodeView = new RegisterCountryCodeView(this);
		}
		container.addView(countryCodeView);
		
		findViewById(R.id.mCancelTextView).setOnClickListener(this);
		
		//邮箱注册按钮
		findViewById(R.id.mEmailRegisterLayout).setVisibility(View.GONE);
		findViewById(R.id.mEmailRegisterLayout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel closes the activity without setting a result.
		if (v.getId() == R.id.mCancelTextView) {//取消
			this.finish();
		}else if (v.getId() == R.id.mEmailRegisterLayout) {//邮箱注册
			
		}
	}

}
