/*
 * Shows a titleless dialog over the host activity with a text box, a cancel button and a send
 * button. A send click trims the text, then either toasts a refusal when it is empty or hands it
 * to the send listener. Every other click, cancel included, goes to the click listener the caller
 * set. Dismissing the dialog by any route finishes the host activity.
 */
package com.jaltelio.QDReader.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.widget.QDToast;

/**
 * The comment composer over its host screen: a text box, cancel and send. Empty text is refused;
 * closing it closes the host.
 */
public class CommentView extends Dialog implements View.OnClickListener {

    /** gets the text to send */
    public interface OnSendListener {
        void onSend(String content);
    }

    private final Activity activity;
    private final EditText editText;
    private View.OnClickListener clickListener;
    private OnSendListener sendListener;
    private boolean emojiEnabled;
    private boolean pictureEnabled;

    public CommentView(final Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_view);
        editText = (EditText) findViewById(R.id.comment_edit);
        // The cancel button does not dismiss the dialog by itself; its click reaches onClick,
        // which forwards it to clickListener.
        findViewById(R.id.quXiaoBtn).setOnClickListener(this);
        findViewById(R.id.comment_send_btn).setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Finishing here ties the host screen's life to the dialog, so a dismiss started
                // anywhere also closes the screen.
                activity.finish();
            }
        });
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void showEmptyHint() {
        editText.setHint(R.string.comment_book_hint);
    }

    public void setEmojiEnabled(boolean enabled) {
        emojiEnabled = enabled;
    }

    public void setPictureEnabled(boolean enabled) {
        pictureEnabled = enabled;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setChapterCommentListener(OnSendListener listener) {
        sendListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send_btn) {
            // Trimming makes whitespace-only text count as empty, and the trimmed text is what
            // gets sent.
            String content = editText.getText().toString().trim();
            // With no send listener set, non-empty text is dropped and the dialog stays open.
            if (content.length() == 0)
                QDToast.Show(activity, activity.getString(R.string.comment_empty), Toast.LENGTH_SHORT);
            else if (sendListener != null)
                sendListener.onSend(content);
        } else if (clickListener != null) {
            // Cancel lands here, so with no click listener set, cancel does nothing.
            clickListener.onClick(v);
        }
    }
}
