/*
 * Acts as both the tap handler and the HTTP callback of the like request, so the answer updates
 * the same comment and label that were tapped.
 */
package com.jaltelio.QDReader.view;

import android.view.View;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.entity.BookComment;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;
import com.jaltelio.QDReader.core.util.NumberFormatter;

import org.json.JSONObject;

/** Likes a comment (signed in), then shows its new count. */
class CommentLikeClickListener extends CommentItemClickListener implements QDHttpCallBack {
    private final TextView likeText;

    CommentLikeClickListener(ShowBookView view, BookComment comment, TextView likeText) {
        super(view, comment);
        this.likeText = likeText;
    }

    @Override
    public void onClick(View v) {
        // Signed-out taps go to login, and a comment already liked (likeStatus 1) sends no
        // request.
        if (!view.activity.isLogin())
            view.activity.Login();
        else if (comment.likeStatus != 1)
            CommentApi.likeComment(view.activity, comment.id, this);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // optInt gives 0 for a missing Result; any other Result leaves the comment and its label
        // unchanged.
        if (result.optInt("Result") != 0)
            return;
        // State changes only after the server accepts the like, so the count shown is the
        // server's, formatted by NumberFormatter.
        comment.likeStatus = 1;
        comment.likeCount = result.optJSONObject("Data").optLong("LikeCount");
        likeText.setText(NumberFormatter.formatNumber(comment.likeCount));
        likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_like_on, 0, 0, 0);
        likeText.setTextColor(view.getResources().getColor(R.color.color_65C541));
    }

    @Override
    public void onError(int code, String message) {
    }
}
