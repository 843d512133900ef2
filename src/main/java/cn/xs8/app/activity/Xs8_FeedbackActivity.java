/*
 * Collects feedback text and an optional contact, sends them to the server as a user-feedback
 * task, and closes the screen once the server accepts them. The commit button reaches onClick,
 * which calls commit; commit checks connectivity and starts an HttpInterfaceTask whose result
 * arrives in getUserFeedBackListener. The back key also closes the screen, with its own slide
 * transition.
 */
package cn.xs8.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Feedback;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.reader.util.ActivityAnimation;
import cn.xs8.app.utils.GeneralUtil;

public class Xs8_FeedbackActivity extends Xs8_BaseActivity {
	EditText mFeedBack;
	EditText mContact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		super.onCreate(savedInstanceState);
		
		mFeedBack = (EditText)findViewById(R.id.feedback_content);
		mContact  = (EditText)findViewById(R.id.feedback_call_content);
		
		findViewById(R.id.btn_commit).setOnClickListener(this);
		
        this.showTopNavBack(true);
        
        this.setNavTitle( getString(R.string.suggest_feedback) );
	}

	@Override
	protected int getLayout() {
		return R.layout.xs8_feedback;
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		int vid = v.getId();
		if (vid == R.id.btn_commit) {
			commit();
		}
	}

	/**
	 * Arguments go in the order task name, uid, contact, content; the two branches differ only in
	 * the uid value.
	 */
	private void commit() {
		String uid     = GeneralUtil.getUid(this);
		String contact = mContact.getText().toString();
		String content = mFeedBack.getText().toString();
		
		// Without a uid the task still runs, with an empty string in the uid position.
		if( uid == null ) {
			if(Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(this, getUserFeedBackListener, true).setMessage("正提交建议...").execute(HttpInterface.TASK_USER_FEEDBACK_STRING, "",  contact ,  content);
			}
			else {
				showText("请联网再试！");
			}
			
		}
		else {
			if(Network.IsHaveInternet(getApplicationContext())) {
				new HttpInterfaceTask(this, getUserFeedBackListener, true).setMessage("正提交建议...").execute(HttpInterface.TASK_USER_FEEDBACK_STRING, uid,  contact ,  content);
			}
			else {
				showText("请联网再试！");
			}
		}
	}
	
	HttpInterfaceListener getUserFeedBackListener = new HttpInterfaceListener() {
		
		@Override
		public void onResult(BeanParent bean) {
			
			Feedback fb = (Feedback)bean;
			if( fb.isErr() ) {
				int code = fb.getErr_code();
				
				// Error code -1 and the server timeout code both show a timeout toast; any other
				// error shows the server's message and leaves the screen open so the user can edit
				// and resubmit.
				if ( code == -1 || code == AppConfig.CODE_TIMEOUT_ONSER){
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				} 
				else {
					ToastUtil.showToast(getBaseContext(), fb.getErr_msg(), Toast.LENGTH_SHORT );
				}
			}
			else {
				
				// On success the server's message is shown, the activity finishes and the default
				// exit animation is applied.
				showText(fb.getMsg());
				finish();
				ActivityAnimation.defaultAnimation(Xs8_FeedbackActivity.this);

			}
		}
	};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	// Back is consumed here so the slide-in-left transition replaces the default one; every
    	// other key goes to the base handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		finish();
    		ActivityAnimation.animation_SlideInLeft(this);
    		return true;
    	}
    	else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
	
	
}
