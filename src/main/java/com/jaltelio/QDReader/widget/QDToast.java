/*
 * Every Show overload ends in the private show method. That method skips null or empty text,
 * builds the toast on the application context, optionally raises it from the bottom, records it in
 * the public toastList and shows it. The success flag and the tag are ignored. The list only grows
 * here, so clearing it is up to callers.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/** Toasts; the ones showing are kept in toastList until a screen clears it. */
public class QDToast {
    public static final List<Toast> toastList = new ArrayList<>();

    public static void Show(Context context, String text, int duration) {
        // Long only for durations of at least LENGTH_LONG (1) other than 3000: for example, 1 or
        // 5000 gives long, while 0 or 3000 gives short.
        show(context, text, duration >= Toast.LENGTH_LONG && duration != 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, 0);
    }

    public static void Show(Context context, int resId, int duration) {
        Show(context, context.getString(resId), duration);
    }

    public static void Show(Context context, String text, boolean success) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void Show(Context context, String text, boolean success, int offsetY) {
        show(context, text, Toast.LENGTH_SHORT, offsetY);
    }

    public static void Show(Context context, String text, boolean success, String tag) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void Show(Context context, String text, int duration, String tag) {
        Show(context, text, duration);
    }

    private static void show(Context context, String text, int length, int offsetY) {
        if (text == null || text.length() == 0)
            return;
        Toast t = Toast.makeText(context.getApplicationContext(), text, length);
        // A zero or negative offset keeps the toast's default placement.
        if (offsetY > 0)
            t.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY);
        toastList.add(t);
        t.show();
    }
}
