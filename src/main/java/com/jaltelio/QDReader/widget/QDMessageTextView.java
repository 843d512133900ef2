package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view for comment texts, which come as simple HTML. */
public class QDMessageTextView extends TextView {

    public QDMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtmlText(String html, boolean linkify) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
