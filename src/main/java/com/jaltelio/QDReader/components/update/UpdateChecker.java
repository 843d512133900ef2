/*
 * Reads the installed version code, then fetches the update JSON on network pool 0. When the
 * server offers a higher code, it posts MSG_UPDATE carrying the Data object to updateHandler.
 */
package com.jaltelio.QDReader.components.update;

import android.app.Activity;
import android.os.Handler;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.other.UpdateHandler;

import org.json.JSONObject;

/** Asks the server for the newest client; a newer version code goes to the update handler. */
public class UpdateChecker {
    /**
     * If the package info can't be read, the error is logged and no request is made.
     */
    public static void check(final Activity activity, final UpdateHandler updateHandler, Handler handler, final boolean manual) {
        final int current;
        try {
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            QDLog.exception(e);
            return;
        }
        QDThreadPool.getInstance(0).submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A manual check passes "0" as the URL argument, otherwise "1".
                    JSONObject r = new JSONObject(QDHttp.fetch(Urls.getApkUpdateUrl(manual ? "0" : "1"), null));
                    JSONObject data = r.optJSONObject("Data");
                    // Result must be 0 and Data present; a missing VersionCode reads as 0, so with
                    // current 5 and no code nothing is sent.
                    if (r.optInt("Result", -1) == 0 && data != null && data.optInt("VersionCode") > current)
                        updateHandler.obtainMessage(UpdateHandler.MSG_UPDATE, data).sendToTarget();
                } catch (Exception e) {
                    QDLog.exception(e);
                }
            }
        });
    }
}
