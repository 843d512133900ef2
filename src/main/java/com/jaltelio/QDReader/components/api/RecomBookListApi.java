/*
 * Static calls for the user's book lists. One GET reads the lists; create, update, delete and
 * addBook all go through post, which turns alternating key and value arguments into a form.
 * Answers reach the caller's callback unchecked.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/** Book lists: the user's own, making, filling and deleting them; answers are {Result, Message, Data}. */
public class RecomBookListApi {

    /** the signed-in user's lists (Data: array), with their books when withDetail */
    public static void loadRecomBookLists(Context context, boolean withDetail, int page, QDHttpCallBack callBack) {
        // The detail switch goes into the URL as 1 or 0.
        new QDHttp().get(context, Urls.getRecomMineCreatedBookListUrl(withDetail ? 1 : 0), callBack);
    }

    public static void create(Context context, String name, String description, QDHttpCallBack callBack) {
        post(context, Urls.getCreateRecomBookListUrl(), callBack, "name", name, "description", description);
    }

    public static void update(Context context, long booklistId, String name, String description, QDHttpCallBack callBack) {
        post(context, Urls.getUpdateRecomBookListBasicInfoUrl(), callBack, "booklistId", String.valueOf(booklistId), "name", name, "description", description);
    }

    public static void delete(Context context, long booklistId, QDHttpCallBack callBack) {
        post(context, Urls.getRecomBookListDeleteUrl(), callBack, "booklistId", String.valueOf(booklistId));
    }

    public static void addBook(Context context, long booklistId, long bookId, String recomWord, QDHttpCallBack callBack) {
        post(context, Urls.getAddBookToRecomListUrl(), callBack, "booklistId", String.valueOf(booklistId), "bookId", String.valueOf(bookId), "recomWord", recomWord);
    }

    /**
     * pairs alternate key and value. A trailing key without a value is dropped, a null value is
     * sent as an empty string, and a repeated key keeps its last value. For example, ("name",
     * null, "description") gives {name: ""}.
     */
    private static void post(Context context, String url, QDHttpCallBack callBack, String... pairs) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2)
            form.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        new QDHttp().post(context, url, form, callBack);
    }
}
