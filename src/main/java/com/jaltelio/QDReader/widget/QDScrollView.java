package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.widget.ScrollView;

public class QDScrollView extends ScrollView {
    public QDScrollView(Context context) {
        super(context);
    }
}
