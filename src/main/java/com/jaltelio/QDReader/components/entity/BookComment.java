/*
 * Fills a comment from one JSON object of the comment area. Every field is read with an opt call,
 * so a missing key gives 0 for numbers and an empty string for text instead of an error.
 */
package com.jaltelio.QDReader.components.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A book or chapter comment as the comment area sends it. */
public class BookComment {
    public long id;
    public long userId;
    public long chapterId;
    public long createTime;
    public long replyCount;
    public long likeCount;
    public int likeStatus;
    public int highlightType;
    public int essenceFlag;
    public String userName;
    public String userHeadUrl;
    public String chapterName;
    public String title;
    public String content;
    public List<String> badgeUrls = new ArrayList<>();

    public BookComment(JSONObject json) {
        id = json.optLong("Id");
        userId = json.optLong("UserId");
        chapterId = json.optLong("ChapterId");
        createTime = json.optLong("CreateTime");
        replyCount = json.optLong("ReplyCount");
        likeCount = json.optLong("LikeCount");
        // LikeStatus, HighlightType and EssenceFlag are kept as the server's raw numbers.
        likeStatus = json.optInt("LikeStatus");
        highlightType = json.optInt("HighlightType");
        essenceFlag = json.optInt("EssenceFlag");
        userName = json.optString("UserName");
        userHeadUrl = json.optString("UserHeadUrl");
        chapterName = json.optString("ChapterName");
        title = json.optString("Title");
        content = json.optString("Content");
        // When Badges is absent the list stays empty; otherwise each entry is added in order as a
        // string.
        JSONArray badges = json.optJSONArray("Badges");
        for (int i = 0; badges != null && i < badges.length(); i++)
            badgeUrls.add(badges.optString(i));
    }
}
