/*
 * UserStateCallback implementation bound to the main activity, with no methods of its own.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.components.user.UserStateCallback;

class MainUserStateCallback implements UserStateCallback {
    private final MainGroupActivity activity;

    MainUserStateCallback(MainGroupActivity activity) {
        this.activity = activity;
    }
}
