/*
 * Puts a view the height of the status bar at the top of the window's decor view, hidden at first.
 * Enabling it shows the view and pads the content by that height, while the content's insets
 * listener passes on a top inset of zero. Disabling reverses both. The colour is set separately
 * from visibility.
 */
package com.jaltelio.QDReader.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * A coloured view behind the translucent status bar; while it shows, the content starts below it
 * (its top inset is taken here, so layouts that fit system windows do not add it again).
 */
public class SystemBarTint {
    public static class Config {
        private final int statusBarHeight;

        Config(Activity activity) {
            Resources res = activity.getResources();
            // Looks the platform dimension up by name; an id of 0 means it doesn't exist, so the
            // height falls back to 0.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

    private final Config config;
    private final View tintView;
    private final View content;

    public SystemBarTint(Activity activity) {
        config = new Config(activity);
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
        content = activity.findViewById(android.R.id.content);
        content.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // While hidden, the view's default inset handling runs unchanged.
                if (tintView.getVisibility() != View.VISIBLE)
                    return v.onApplyWindowInsets(insets);
                // While shown, the left, right and bottom insets pass on and the top becomes 0.
                return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0,
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            }
        });
    }

    public Config getConfig() {
        return config;
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // setPadding also sets the left, right and bottom padding to 0.
        content.setPadding(0, enabled ? config.getStatusBarHeight() : 0, 0, 0);
    }
}
