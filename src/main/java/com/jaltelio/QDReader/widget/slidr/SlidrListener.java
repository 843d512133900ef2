/*
 * Told just before a swipe-back gesture finishes the activity.
 */
package com.jaltelio.QDReader.widget.slidr;

public interface SlidrListener {
    void onSlideClosed();
}
