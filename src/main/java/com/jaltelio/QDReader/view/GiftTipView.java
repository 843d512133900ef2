/*
 * Builds a gift offer card from four lines: the title in dark, the text in grey, a red confirm
 * line and a grey close line.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;

/** The gift on offer: title, text, a claim button and a close button. */
public class GiftTipView extends PopupTipView {
    public GiftTipView(Context context, String title, String content, int type, final GiftTipCallback cb,
                       String okText, String closeText, int max) {
        super(context);
        addLine(title, Color.rgb(0x1a, 0x1a, 0x1a), null);
        addLine(content, Color.rgb(0x96, 0x9b, 0xa3), null);
        // Each tappable line first dismisses the popup inside addLine, then runs this action. With
        // a null callback, both buttons only close the tip.
        addLine(okText, Color.rgb(0xed, 0x42, 0x4b), new Runnable() {
            @Override
            public void run() {
                if (cb != null)
                    cb.onConfirm();
            }
        });
        addLine(closeText, Color.rgb(0x96, 0x9b, 0xa3), new Runnable() {
            @Override
            public void run() {
                if (cb != null)
                    cb.onCancel();
            }
        });
    }
}
