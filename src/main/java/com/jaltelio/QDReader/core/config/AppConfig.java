/*
 * Supplies fixed client ids, the user agent and the QDInfo header string, and reads on/off
 * switches stored in QDConfig as "1" or "0". One lazily made instance caches the user agent until
 * its base changes.
 */
package com.jaltelio.QDReader.core.config;

import android.os.Build;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.util.AppContextHolder;

/** The code set's build and client settings; the switches are kept in QDConfig. */
public class AppConfig {
    private static AppConfig instance;
    /**
     * The default base names the platform release taken from Build.VERSION.
     */
    private String userAgentBase = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ")";
    private String userAgent;

    public static synchronized AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    /** a debug build runs against a test server: the host gives its address in "xs8.host" */
    public boolean isDebug() {
        return System.getProperty("xs8.host") != null;
    }

    public String getAppId() {
        return "12";
    }

    public String getAreaId() {
        return "1";
    }

    public String getChannelId() {
        return DeviceUtil.getChannelId();
    }

    public String getDeviceId() {
        return com.jaltelio.QDReader.util.DeviceUtil.getDeviceId(AppContextHolder.get());
    }

    public void setUserAgentBase(String base) {
        userAgentBase = base;
        // Clears the cached agent so the next getUserAgent rebuilds it from the new base.
        userAgent = null;
    }

    public String getUserAgent() {
        // Built once and reused; null means it must be rebuilt.
        if (userAgent == null)
            userAgent = userAgentBase + getUserAgentSuffix();
        return userAgent;
    }

    public void setUserAgent(String ua) {
        // Overrides the cached value until setUserAgentBase clears it.
        userAgent = ua;
    }

    public String getUserAgentSuffix() {
        // With app id 12 this gives " QDReader/12/" followed by Urls.pkgId.
        return " QDReader/" + getAppId() + "/" + Urls.pkgId;
    }

    /** the client description sent with web requests */
    public String getQDInfo() {
        // With the fixed ids this gives "appId=12|areaId=1|channel=1000|device=" followed by the
        // device id.
        return "appId=" + getAppId() + "|areaId=" + getAreaId() + "|channel=" + getChannelId() + "|device=" + getDeviceId();
    }

    private boolean flag(String key, boolean def) {
        // The default is looked up as "1" or "0", so a missing key returns def, and any stored
        // value other than "1" reads as false.
        return "1".equals(QDConfig.getInstance().GetSetting(key, def ? "1" : "0"));
    }

    private void setFlag(String key, boolean on) {
        QDConfig.getInstance().SetSetting(key, on ? "1" : "0");
    }

    public boolean isReadTimeEnabled() {
        return true;
    }

    public boolean isReadTimeUpdateEnabled() {
        return true;
    }

    public boolean isShowGiftTip() {
        return flag("SettingShowGiftTip", false);
    }

    public void setShowGiftTip(boolean show) {
        setFlag("SettingShowGiftTip", show);
    }

    public boolean hasNewMessage() {
        return flag("SettingShowMessageNotify", false);
    }

    public void setShowMessageNotify(boolean show) {
        setFlag("SettingShowMessageNotify", show);
    }

    public boolean isShowXzNotify() {
        return flag("SettingShowXzNotify", false);
    }

    public void setShowXzNotify(boolean show) {
        setFlag("SettingShowXzNotify", show);
    }
}
