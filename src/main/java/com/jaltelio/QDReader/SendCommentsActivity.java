/*
 * Opens a comment editor that posts a book comment, a chapter comment or a reply to another
 * comment, depending on the ids passed as intent extras. onCreate applies the full-screen setting,
 * reads the extras, starts an identity check through CommentApi, then builds and shows the
 * CommentView. The send methods pass the stored ids to CommentApi together with listener objects
 * that hold this activity. showVerifyDialog and the send methods are not private, so listener
 * classes in the same package can call them.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.util.ThemeManager;
import com.jaltelio.QDReader.view.dialog.CheckInDialog;
import com.jaltelio.QDReader.view.dialog.CommentView;

public class SendCommentsActivity extends BaseActivity implements View.OnClickListener {

    CommentView commentView;
    long commentId;
    long bookId;
    long chapterId;
    private String replyUserNickName;
    private long replyUserId;
    int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView, so the first layout already uses the chosen
        // mode. When getSettingFullScreen() returns 1 the window is full screen; any other value clears the flag.
        applyFullScreen();
        setContentView(R.layout.send_comments_activity_layout);
        // Must run before initCommentView, because the hint chosen there depends on commentId,
        // chapterId and replyUserNickName.
        readIntentExtras();
        checkVerify();
        initCommentView();
    }

    private void applyFullScreen() {
        if (QDReaderUserSetting.getInstance().getSettingFullScreen() == 1) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initCommentView() {
        commentView = new CommentView(this);

        // A positive commentId means reply mode, and the hint is the nickname or an empty string.
        // Otherwise chapterId decides: for example, CommentId 0 and ChapterId 0 is a book comment
        // and gets showEmptyHint, while a positive chapterId keeps the view's own hint.
        if (commentId > 0) {
            if (!NumberFormatter.isEmpty(replyUserNickName)) {
                commentView.setHint(replyUserNickName);
            } else {
                commentView.setHint("");
            }
        } else {
            if (chapterId <= 0) {
                commentView.showEmptyHint();
            }
        }

        commentView.setEmojiEnabled(true);
        commentView.setPictureEnabled(true);
        commentView.setOnClickListener(this);
        commentView.setChapterCommentListener(new ChapterCommentListener(this));
        commentView.show();
    }

    private void checkVerify() {
        // The outcome reaches this activity through VerifyCheckListener, which is given this
        // activity.
        CommentApi.checkVerify(this, new VerifyCheckListener(this));
    }

    void showVerifyDialog(int jumpType) {
        // The parameter hides the jumpType field. Only 0 opens the dialog, and any other value
        // returns without doing anything.
        if (jumpType == 0) { // 没 有 进行身份确认
            CheckInDialog.showDialog(this, false, getString(R.string.shiming_renzheng),
                    ThemeManager.getInstance().getThemeColor(this, R.attr.top_nav_background),
                    getString(R.string.confirm_to_shiming_zp), getString(R.string.quxiao_text),
                    new VerifyDialogCancelListener(this), getString(R.string.queding),
                    new VerifyDialogConfirmListener(this));

            return;
        }
    }

    void sendChapterComment(String content) {
        CommentApi.sendChapterComment(this, bookId, chapterId, content,
                new ChapterCommentSendListener(this));
    }

    final void sendBookComment(String content) {
        CommentApi.sendBookComment(this, bookId, content, new BookCommentSendListener(this));
    }

    final void sendReplyComment(String content) {
        // replyUserId comes from the "ReplyUserId" extra and is 0 when that extra is missing.
        CommentApi.sendReplyComment(this, bookId, commentId, content, replyUserId,
                new ReplyCommentSendListener(this));
    }

    private void readIntentExtras() {
        // Missing long and int extras fall back to 0, and a missing nickname is null, so an intent
        // with no extras opens a book comment for bookId 0.
        bookId = getIntent().getLongExtra("BookId", 0);
        chapterId = getIntent().getLongExtra("ChapterId", 0);
        commentId = getIntent().getLongExtra("CommentId", 0);
        replyUserId = getIntent().getLongExtra("ReplyUserId", 0);
        replyUserNickName = getIntent().getStringExtra("ReplyUserNickName");
        jumpType = getIntent().getIntExtra("JUMP", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the quXiaoBtn id is acted on; any other clicked view is ignored.
            case R.id.quXiaoBtn:
                if (commentView != null) {
                    commentView.cancel();
                }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the fade pair replaces the default exit animation on
        // every finish, including finishes started by the listeners.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected boolean skipThemeSettings() {
        return true;
    }

    @Override
    protected boolean skipStatusSettings() {
        return true;
    }
}
