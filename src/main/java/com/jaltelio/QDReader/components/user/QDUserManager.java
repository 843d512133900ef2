/*
 * Reads and writes the signed-in user's id, nickname, ticket and flags as string settings in
 * QDConfig, through one eager instance. setUser stores a sign-in answer, logout resets the values,
 * and isLoggedIn checks id and ticket together.
 */
package com.jaltelio.QDReader.components.user;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.util.AppContextHolder;

import org.json.JSONObject;

import java.io.File;

/** The signed-in user, kept in QDConfig. */
public class QDUserManager {
    private static final QDUserManager instance = new QDUserManager();

    public static QDUserManager getInstance() {
        return instance;
    }

    public long getUserId() {
        try {
            // A missing key gives the default "0", and a stored non-number also yields 0.
            return Long.parseLong(QDConfig.getInstance().GetSetting("SettingUserId", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTicket() {
        return QDConfig.getInstance().GetSetting("SettingYWKey", "");
    }

    public String getNickName() {
        return QDConfig.getInstance().GetSetting("SettingNickName", "");
    }

    public boolean isLoggedIn() {
        // Both must hold, so an id of 0 or an empty ticket means signed out.
        return getUserId() > 0 && getTicket().length() > 0;
    }

    /** stores a user the sign-in handed back: UserId, NickName, ywGuid, ywKey, visitor flag */
    public void setUser(JSONObject user, boolean visitor) {
        QDConfig c = QDConfig.getInstance();
        // optLong and optString give 0 and "" for absent fields, so a reply without UserId or
        // ywKey leaves isLoggedIn false.
        c.SetSetting("SettingUserId", String.valueOf(user.optLong("UserId")));
        c.SetSetting("SettingNickName", user.optString("NickName"));
        c.SetSetting("SettingYWGuid", String.valueOf(user.optLong("ywGuid")));
        c.SetSetting("SettingYWKey", user.optString("ywKey"));
        c.SetSetting("SettingVisitorLogin", visitor ? "1" : "0");
        c.SetSetting("SettingLoginOut", "0");
    }

    public void logout() {
        QDConfig c = QDConfig.getInstance();
        // Writing the defaults back makes getUserId return 0 and getTicket return an empty string.
        c.SetSetting("SettingUserId", "0");
        c.SetSetting("SettingNickName", "");
        c.SetSetting("SettingYWGuid", "0");
        c.SetSetting("SettingYWKey", "");
        c.SetSetting("SettingVisitorLogin", "0");
    }

    public String getHeadImagePath() {
        return new File(AppContextHolder.get().getFilesDir(), "head_image.jpg").getAbsolutePath();
    }

    public String getHeadImageUrl(String headImage) {
        if (headImage == null || headImage.length() == 0 || headImage.startsWith("http"))
            return headImage;
        return Urls.apiHost + headImage;
    }
}
