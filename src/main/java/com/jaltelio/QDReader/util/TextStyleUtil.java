/*
 * Shortens text to one line of a TextView, measuring it with the view's paint once the view has
 * been laid out.
 */
package com.jaltelio.QDReader.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextStyleUtil {
    private static final TextStyleUtil instance = new TextStyleUtil();
    private static final int MAX = 12;

    public static TextStyleUtil getInstance() {
        return instance;
    }

    /** the text cut to what the view can show on one line, with "…": a wrap_content view may grow to its parent's edge */
    public String ellipsize(TextView view, String text) {
        if (text == null)
            return "";
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (view.getLayoutParams() != null && view.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            // The width runs from the view's left edge to the parent's right padding edge, less
            // the view's own padding. For example, a parent 1080 wide with padding 30, and a view
            // at 200 with 10 and 10 padding, gives 830.
            width = parent.getWidth() - parent.getPaddingRight() - view.getLeft() - view.getPaddingLeft() - view.getPaddingRight();
        }
        if (width > 0)
            return TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END).toString();
        // Before layout the width is 0 or less, so the text is cut to 12 characters plus "…"; text
        // of 12 or fewer characters passes unchanged.
        return text.length() > MAX ? text.substring(0, MAX) + "…" : text;
    }
}
