/*
 * Holds the latest gift offer in one process-wide instance, filled by set() from the server's Data
 * object and read through the getters.
 */
package com.jaltelio.QDReader.util;

import org.json.JSONObject;

/** The gift the server offers to this user (NewUserGiftBag/GetUserActivity). */
public class GiftTipInfo {
    private static final GiftTipInfo instance = new GiftTipInfo();
    /**
     * Title and content start as empty strings, so their getters never give null before the first
     * set().
     */
    private String title = "";
    private String content = "";
    private int type;
    private long giftId;

    public static GiftTipInfo getInstance() {
        return instance;
    }

    /**
     * Overwrites all four fields; a missing key becomes "" or 0 instead of keeping the old value.
     */
    public void set(JSONObject data) {
        title = data.optString("Title");
        content = data.optString("Content");
        type = data.optInt("Type");
        giftId = data.optLong("GiftId");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** 1 a gift, 2 a package */
    public int getType() {
        return type;
    }

    public long getGiftId() {
        return giftId;
    }
}
