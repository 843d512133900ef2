/*
 * Opens the fragment's actionUrl in the activity on each tap; the field is read at tap time, so a
 * later change to it takes effect.
 */
package com.jaltelio.QDReader.fragment;

import android.view.View;

class FanFestivalClickListener implements View.OnClickListener {
    private final BookShelfFragment fragment;
    private final String channelId;

    FanFestivalClickListener(BookShelfFragment fragment, String channelId) {
        this.fragment = fragment;
        this.channelId = channelId;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.openUrl(fragment.actionUrl);
    }
}
