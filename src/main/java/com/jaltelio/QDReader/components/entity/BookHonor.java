package com.jaltelio.QDReader.components.entity;

import org.json.JSONObject;

import java.io.Serializable;

/** A book's honour (medal) as the book detail sends it. */
public class BookHonor implements Serializable {
    public static String SHOW_BOOK_TYPE = "1";
    public String type;

    public BookHonor(JSONObject json) {
        type = json.optString("Type");
    }
}
