/*
 * Singleton that stores the server-sent configuration as JSON text in QDConfig and parses it again
 * on each getter call. Unparsable or empty text, such as the text saved for a null conf, reads as
 * an empty object, and the getters then return null.
 */
package com.jaltelio.QDReader.components.setting;

import com.jaltelio.QDReader.core.config.QDConfig;

import org.json.JSONObject;

/** The configuration the server hands out (Client/GetConf), kept in QDConfig. */
public class CloudConfig {
    private static final CloudConfig instance = new CloudConfig();

    public static CloudConfig getInstance() {
        return instance;
    }

    public void save(JSONObject conf) {
        QDConfig.getInstance().SetSetting("SettingCloudConfig", conf == null ? "" : conf.toString());
    }

    private JSONObject conf() {
        try {
            return new JSONObject(QDConfig.getInstance().GetSetting("SettingCloudConfig", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getUrlConfig() {
        return conf().optJSONObject("UrlConfig");
    }

    public JSONObject getFanFestivalConfig() {
        return conf().optJSONObject("FanFestival");
    }
}
