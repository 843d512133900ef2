package com.jaltelio.QDReader.components.entity;

import org.json.JSONArray;
import org.json.JSONObject;

/** A book list; type 100 is the entry for making a new one, 101 a list of the user's. */
public class RecomBookListItem {
    public int type;
    public String title;
    public int count;

    public RecomBookListItem(int type) {
        this.type = type;
    }

    public RecomBookListItem(JSONObject json, int type) {
        this(type);
        title = json.optString("Name");
        JSONArray books = json.optJSONArray("Books");
        count = books == null ? 0 : books.length();
    }
}
