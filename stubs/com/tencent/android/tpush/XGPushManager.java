/*
 * Stand-in for the push SDK (not served by any registry): no push service is reached, so no
 * message click is ever handed to an activity.
 */
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
