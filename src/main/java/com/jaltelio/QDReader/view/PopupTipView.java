/*
 * Lays out a full-size, semi-transparent black backdrop with a white card in its centre.
 * Subclasses append rows to the card with addLine. Whoever shows the view must pass in its
 * PopupWindow, so that tapping a line can close it.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** What the full-screen tips share: a dimmed screen with a card of lines and buttons. */
class PopupTipView extends LinearLayout {
    PopupWindow popupWindow;
    protected final LinearLayout card;

    PopupTipView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // An alpha of 0x99 is 153 out of 255, so the black is about 60% opaque.
        setBackgroundColor(0x99000000);
        card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        // Sixteen density-independent pixels, converted to pixels. The card is sixteen times that
        // wide: at density 2.0, the padding is 32px and the width 512px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        addView(card, new LayoutParams(pad * 16, LayoutParams.WRAP_CONTENT));
    }

    protected TextView addLine(String text, int color, final Runnable onClick) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(color);
        line.setGravity(Gravity.CENTER);
        line.setPadding(0, 12, 0, 12);
        // Lines without an action stay plain text and cannot be tapped.
        if (onClick != null)
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the action, so the action finds the popup already
                    // closed. Without setPopupWindow, the dismiss does nothing.
                    dismiss();
                    onClick.run();
                }
            });
        card.addView(line);
        return line;
    }

    public void setPopupWindow(PopupWindow pw) {
        popupWindow = pw;
    }

    public void setShakeView(TextView view) {
    }

    void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }
}
