/*
 * Keeps one vertical list of rows inside a popup window. Callers set a theme, clear and add items,
 * then show the menu under an anchor view. Each tap dismisses the window before reporting the
 * item's position to the single registered listener.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A drop-down menu of icon and text items under an anchor. */
public class MoreMenuPopup {
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context context;
    private final LinearLayout list;
    private final PopupWindow window;
    private OnItemClickListener listener;
    /**
     * Read only when an item is added, so setTheme must run before addItem. Items already added
     * keep their old colour.
     */
    private int textColor = Color.rgb(0x1a, 0x1a, 0x1a);

    public MoreMenuPopup(Context context) {
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The window is focusable, because the last argument is true. With outside touch also
        // enabled, a tap outside dismisses it.
        window = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
    }

    public int getDefaultTheme() {
        return 0;
    }

    /** theme 1 is dark */
    public void setTheme(int theme, int defaultTheme) {
        // Any theme value other than 1 gives a white background with dark text.
        list.setBackgroundColor(theme == 1 ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
        textColor = theme == 1 ? Color.rgb(0xd9, 0xd9, 0xd9) : Color.rgb(0x1a, 0x1a, 0x1a);
    }

    public void clearItems() {
        list.removeAllViews();
    }

    public void addItem(String text, int iconId) {
        // The index is the child count before this item is added, so items are numbered 0, 1, 2 in
        // the order they are added. After clearItems, numbering restarts at 0.
        final int index = list.getChildCount();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(textColor);
        item.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        item.setCompoundDrawablePadding(16);
        item.setPadding(32, 24, 48, 24);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (listener != null)
                    listener.onItemClick(index);
            }
        });
        list.addView(item);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public void show(View anchor, boolean animate) {
        window.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
