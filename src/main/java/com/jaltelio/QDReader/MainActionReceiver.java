/*
 * Dispatches the main screen's broadcasts by action string. Login or logout reloads the shelf and
 * profile tabs if they exist and clears the dot, and a new message shows the dot. A finished cloud
 * config refreshes the shelf's fan festival, and a gift tip broadcast opens the gift dialog once.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.util.GiftTipInfo;

import cn.xs8.app.R;

/** The main screen's broadcasts: login and logout, new message, cloud config, gift tip. */
class MainActionReceiver extends BroadcastReceiver {
    private final MainGroupActivity activity;

    MainActionReceiver(MainGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(action)
                || "com.jaltelio.QDReader.ACTION_LOGIN_OUT_COMPLETE".equals(action)) {
            // MainTabAdapter creates tabs on first visit, so a tab not yet opened is null and
            // skipped.
            if (activity.bookShelfFragment != null)
                activity.bookShelfFragment.reloadAll();
            if (activity.profileFragment != null)
                activity.profileFragment.reload();
            activity.updateDotVisibility(false);
        } else if ("com.jaltelio.QDReader.message.NEW".equals(action)) {
            activity.updateDotVisibility(true);
        } else if ("com.jaltelio.QDReader.ACTION_CLOUD_CONFIG_COMPLETED".equals(action)) {
            if (activity.bookShelfFragment != null)
                activity.bookShelfFragment.updateFanFestival();
        } else if ("com.jaltelio.QDReader.ACITON_POP_GIFT_TIP".equals(action) && AppConfig.getInstance().isShowGiftTip()) {
            // The flag is cleared before the dialog opens, so repeated broadcasts are ignored
            // until something sets it again.
            AppConfig.getInstance().setShowGiftTip(false);
            GiftTipInfo info = GiftTipInfo.getInstance();
            // A tip of type 1 uses dialog style 0, and any other type uses 2.
            activity.openGiftTip(info.getTitle(), info.getContent(), info.getType() == 1 ? 0 : 2,
                    new GiftTipClickListener(activity), activity.getString(R.string.lingqu), activity.getString(R.string.guanbi), 2);
        }
    }
}
