/*
 * Shows the about screen with a back button and title in the navigation bar; the back key closes
 * it with a slide-in-left animation.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import app.comment.R;

import cn.xs8.app.reader.util.ActivityAnimation;

/***
 * 关于简说Activity
 * 
 */
public class Xs8_AboutActivity extends Xs8_BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		showTopNavBack(true);
		setNavTitle(getString(R.string.title_about));
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_about;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the slide animation runs instead of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimation.animation_SlideInLeft(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
