/* Stand-in for the analytics SDK (not served by any registry): records nothing. */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {
    public static void initUserAction(Context context) {
    }
}
