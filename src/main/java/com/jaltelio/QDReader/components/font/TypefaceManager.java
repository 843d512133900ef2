package com.jaltelio.QDReader.components.font;

import android.graphics.Typeface;

/** The typeface of the app's own texts: the system one, as no font is shipped. */
public class TypefaceManager {
    private static final TypefaceManager instance = new TypefaceManager();

    public static TypefaceManager getInstance() {
        return instance;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
