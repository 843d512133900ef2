package com.jaltelio.QDReader.core;

import android.os.Handler;
import android.os.Looper;

/** Runs a view's Handler.Callback on the main thread. */
public class UserCenterHelper extends Handler {
    public UserCenterHelper(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
