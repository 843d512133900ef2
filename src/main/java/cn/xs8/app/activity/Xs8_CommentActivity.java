/*
 * Lets the user post a comment on a book whose "bid" and "bookName" come from the intent extras.
 * Commit checks login, then network, then non-empty text, in that order, and posts uid, bid and
 * the text. userCommentlistener shows the server's message and closes on success. Resume and pause
 * are reported to MobclickAgent analytics.
 */
package cn.xs8.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.comment.R;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.Comment;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceListener;
import cn.xs8.app.network.HttpInterfaceTask;
import cn.xs8.app.network.Network;
import cn.xs8.app.reader.ui.ToastUtil;
import cn.xs8.app.utils.GeneralUtil;

import com.umeng.analytics.MobclickAgent;

public class Xs8_CommentActivity extends Activity {
	private TextView book_name;
	private EditText comment;
	private View ok;
	private String uid;
	private String bid="",bookName="",commentText;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be set before content is added.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xs8_user_comment);
		// Callers must supply extras; getExtras returns null otherwise and the lookups below would
		// fail.
		Bundle bundle=getIntent().getExtras();
		bid=bundle.getString("bid");
		bookName=bundle.getString("bookName");
		
		init();
	}

	private void init() {
		book_name=(TextView)findViewById(R.id.comment_book_name);
		comment=(EditText)findViewById(R.id.comment_content);
		ok=findViewById(R.id.comment_content_commit_btn);
		
		goComment();
	}

	private void goComment() {
		book_name.setText(bookName);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// uid is read on each click, so logging in while this screen is open is picked up
				// on the next press.
				uid=GeneralUtil.getUid(Xs8_CommentActivity.this);
				commentText=comment.getText().toString();
				
				if(uid==null){
					Toast.makeText(Xs8_CommentActivity.this, "请先登录，再发表评论！", Toast.LENGTH_SHORT).show();
				}else if(Network.IsHaveInternet(Xs8_CommentActivity.this)){
					// Only an exactly empty string is rejected; the text is not trimmed, so
					// whitespace counts as content.
					if(commentText.equals("")){
						Toast.makeText(Xs8_CommentActivity.this, "请写评论，再发表！", Toast.LENGTH_SHORT).show();
					}else{
						//用户发表评论
						new HttpInterfaceTask(Xs8_CommentActivity.this,userCommentlistener).setMessage("上传评论中...").execute(HttpInterface.TASK_USER_COMMENT_STRING,uid,bid,commentText);
					}
				}else{
					Toast.makeText(Xs8_CommentActivity.this, Xs8_CommentActivity.this.getString(R.string.toast_please_opennet), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/** 用户发表评论方法 */
	HttpInterfaceListener userCommentlistener=new HttpInterfaceListener() {
		@Override
		public void onResult(BeanParent bean) {
			// The cast relies on the task returning a Comment for TASK_USER_COMMENT_STRING.
			Comment comment= (Comment) bean;
			if(comment.isErr()){
				int err_code = comment.getErr_code();
				if (err_code == -1 || err_code == AppConfig.CODE_TIMEOUT_ONSER) {
					ToastUtil.showToast(getBaseContext(), "连接超时", Toast.LENGTH_SHORT);
				}else{
					ToastUtil.showToast(getBaseContext(), comment.getErr_msg(), Toast.LENGTH_SHORT);
				}
			}else{
				// On success the toast shows the server-supplied msg, not a fixed string.
				Toast.makeText(getApplicationContext(), comment.getMsg(), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Analytics errors are caught and logged so they cannot break the activity lifecycle.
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
