package com.jaltelio.QDReader.util;

import android.text.TextUtils;
import android.widget.TextView;

public class TextStyleUtil {
    private static final TextStyleUtil instance = new TextStyleUtil();
    private static final int MAX = 12;

    public static TextStyleUtil getInstance() {
        return instance;
    }

    /** the text cut to what the view shows on one line, with "…" */
    public String ellipsize(TextView view, String text) {
        if (text == null)
            return "";
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width > 0)
            return TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END).toString();
        return text.length() > MAX ? text.substring(0, MAX) + "…" : text;
    }
}
