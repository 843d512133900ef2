/*
 * Static calls to the comment service, each on a fresh QDHttp request that passes the raw JSON
 * answer to the caller's callback, so callers must check Result themselves. Posting a comment, a
 * reply or a like sends a form of string values; reading the verification state and the comment
 * area are GET requests.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/** Book and chapter comments and replies; each answer is the server's {Result, Message, Data}. */
public class CommentApi {

    /** Data.IsRealName is 1 when the signed-in user has passed the real-name check */
    public static void checkVerify(Context context, QDHttpCallBack callBack) {
        new QDHttp().get(context, Urls.getCheckRealNameUrl(), callBack);
    }

    public static void sendBookComment(Context context, long bookId, String content, QDHttpCallBack callBack) {
        // A book comment is sent as a chapter comment with chapterId 0.
        sendChapterComment(context, bookId, 0, content, callBack);
    }

    public static void sendChapterComment(Context context, long bookId, long chapterId, String content, QDHttpCallBack callBack) {
        Map<String, String> form = new HashMap<>();
        // Ids are sent as decimal text; for example, bookId 1024 becomes "1024".
        form.put("bookId", String.valueOf(bookId));
        form.put("chapterId", String.valueOf(chapterId));
        form.put("content", content);
        new QDHttp().post(context, Urls.getAddCommentUrl(), form, callBack);
    }

    public static void sendReplyComment(Context context, long bookId, long commentId, String content, long replyUserId, QDHttpCallBack callBack) {
        Map<String, String> form = new HashMap<>();
        form.put("bookId", String.valueOf(bookId));
        form.put("commentId", String.valueOf(commentId));
        form.put("replyUserId", String.valueOf(replyUserId));
        form.put("content", content);
        new QDHttp().post(context, Urls.getAddReplyUrl(), form, callBack);
    }

    /** Data: Count and Comments, newest first */
    public static void loadBookComments(Context context, long bookId, int page, boolean useCache, QDHttpCallBack callBack) {
        QDHttp http = new QDHttp();
        // Caching is set on this request's own QDHttp instance, so it affects only this load.
        http.setCacheEnabled(useCache);
        http.get(context, Urls.getBookCommentAreaUrl(bookId), callBack);
    }

    /** Data.LikeCount: the comment's likes after this one */
    public static void likeComment(Context context, long commentId, QDHttpCallBack callBack) {
        Map<String, String> form = new HashMap<>();
        form.put("commentId", String.valueOf(commentId));
        new QDHttp().post(context, Urls.getAddLikeCommentUrl(), form, callBack);
    }
}
