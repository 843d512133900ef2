/*
 * Reacts to the slide-back widget's close event, for which onSlideClosed does nothing.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.widget.slidr.SlidrListener;

class BaseSlidrListener implements SlidrListener {
    private final BaseActivity activity;

    BaseSlidrListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideClosed() {
    }
}
