package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;

/** A tip pointing at a tab (make up missed check-ins); tapping it closes it. */
public class GuideTipView extends PopupTipView {
    private static final Runnable CLOSE = new Runnable() {
        @Override
        public void run() {
        }
    };

    public GuideTipView(Context context, int tipId, String from) {
        super(context);
        addLine("补签可在“福利”中进行", Color.rgb(0x1a, 0x1a, 0x1a), CLOSE);
    }

    public GuideTipView(Context context, int entryId, int isOpen) {
        super(context);
        addLine(isOpen == 1 ? "新功能已开启" : "新功能即将开启", Color.rgb(0x1a, 0x1a, 0x1a), CLOSE);
    }
}
