/*
 * Fetches the cloud configuration and then the gift offer on a pool thread, then posts both
 * answers together to the main looper and applies them there. Each accepted answer is stored and
 * announced by an in-app broadcast. A failure in either request drops both.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.util.GiftTipInfo;

import org.json.JSONObject;

/**
 * The main screen's start work: fetches the cloud configuration and the gift on offer in the
 * background, then, on the main thread (after the screen has started), applies and announces each
 * by broadcast.
 */
public class StartupTask implements Runnable {
    private final Activity activity;
    /**
     * Bound to the main looper, so apply() and the broadcasts run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public StartupTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        QDThreadPool.getInstance(0).submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any fetch or parse exception skips the post; the exception is only logged.
                    final JSONObject conf = new JSONObject(QDHttp.fetch(Urls.getCloudConfigUrl(), null));
                    final JSONObject gift = new JSONObject(QDHttp.fetch(Urls.getUserActivityUrl(), null));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            apply(conf, gift);
                        }
                    });
                } catch (Exception e) {
                    QDLog.exception(e);
                }
            }
        });
    }

    private void apply(JSONObject conf, JSONObject gift) {
        // A missing Result counts as -1, so only an explicit 0 saves the Data, reloads Urls and
        // broadcasts.
        if (conf.optInt("Result", -1) == 0) {
            CloudConfig.getInstance().save(conf.optJSONObject("Data"));
            Urls.loadCloudConfig();
            send("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED");
        }
        JSONObject data = gift.optJSONObject("Data");
        // Needs Result 0, a Data object and a positive GiftId; GiftId 0 leaves the stored gift and
        // the tip flag unchanged.
        if (gift.optInt("Result", -1) == 0 && data != null && data.optLong("GiftId") > 0) {
            GiftTipInfo.getInstance().set(data);
            AppConfig.getInstance().setShowGiftTip(true);
            send("com.jaltelio.QDReader.ACITON_POP_GIFT_TIP");
        }
    }

    private void send(String action) {
        // setPackage keeps delivery inside this app.
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName()));
    }
}
