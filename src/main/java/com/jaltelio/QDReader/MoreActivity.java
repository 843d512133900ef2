/*
 * Builds its rows locally and feeds them through the list screen's onSuccess. The first row shows
 * the full-screen setting, and a sign-out row follows only while a user is logged in. Tapping the
 * first row flips SettingFullScreen between 0 and 1 and rebuilds. The other row calls
 * LoginOut(this), and the confirmation handled in onClick logs out, broadcasts
 * ACTION_LOGIN_OUT_COMPLETE and rebuilds the rows.
 */
package com.jaltelio.QDReader;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/** The settings: full-screen reading on or off, and signing out. */
public class MoreActivity extends QDListActivity implements DialogInterface.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.qd_more_title);
        showRows();
    }

    private void showRows() {
        JSONArray rows = new JSONArray();
        try {
            boolean fullScreen = "1".equals(QDConfig.getInstance().GetSetting("SettingFullScreen", "0"));
            rows.put(new JSONObject().put("Text", getString(fullScreen ? R.string.qd_more_full_screen_on : R.string.qd_more_full_screen_off)));
            if (QDUserManager.getInstance().isLoggedIn())
                rows.put(new JSONObject().put("Text", getString(R.string.qd_more_logout)));
            onSuccess(new JSONObject().put("Result", 0).put("Data", rows));
        } catch (Exception e) {
            onError(-1, e.getMessage());
        }
    }

    @Override
    String rowText(JSONObject item) {
        return item.optString("Text");
    }

    @Override
    void onRowClick(JSONObject item) {
        // Compares by identity with the stored first row; the clicked item comes from the same
        // items array, so the full-screen row is recognised.
        if (items.optJSONObject(0) == item) {
            QDConfig c = QDConfig.getInstance();
            // Any stored value other than 1 counts as off, so it becomes 1.
            c.SetSetting("SettingFullScreen", "1".equals(c.GetSetting("SettingFullScreen", "0")) ? "0" : "1");
            showRows();
        } else {
            LoginOut(this);
        }
    }

    /** signing out confirmed */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        QDUserManager.getInstance().logout();
        sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_OUT_COMPLETE").setPackage(getPackageName()));
        showRows();
    }
}
