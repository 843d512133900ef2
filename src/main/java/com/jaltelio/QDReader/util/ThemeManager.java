/*
 * Resolves a colour attribute against the given context's theme; getThemeColor is the same lookup
 * under a second name.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.res.TypedArray;

/** Colours of the current theme by attribute. */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    public int getThemeAttr(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute the theme does not set gives 0; the array is recycled on every path,
            // including a throw.
            return ta.getColor(0, 0);
        } finally {
            ta.recycle();
        }
    }

    public int getThemeColor(Context context, int attr) {
        return getThemeAttr(context, attr);
    }
}
