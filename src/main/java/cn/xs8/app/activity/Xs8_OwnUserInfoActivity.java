/*
 * User-info screen whose pay action opens the Alipay payment activity with a slide-in-right
 * transition.
 */
package cn.xs8.app.activity;

import android.content.Intent;

import cn.xs8.app.reader.util.ActivityAnimation;

public class Xs8_OwnUserInfoActivity extends Xs8_UserInfoActivity {

	@Override
	protected void to_pay() {
		Intent intent = new Intent(this,Xs8_AlipayActivity.class);
		startActivity(intent);

		ActivityAnimation.animation_SlideInRight(this);
	}

}
