/*
 * Implements the empty MainGroupCallback, keeping the activity it is given.
 */
package com.jaltelio.QDReader;

class MainGroupCallbackImpl implements MainGroupCallback {
    private final MainGroupActivity activity;

    MainGroupCallbackImpl(MainGroupActivity activity) {
        this.activity = activity;
    }
}
