/*
 * Night mode as a stored string: only "1" reads back as 1, so any other saved value, such as 2,
 * reads as 0.
 */
package com.jaltelio.QDReader.components.setting;

import com.jaltelio.QDReader.core.config.QDConfig;

public class NightModeConfig {
    public static int getNightMode() {
        return "1".equals(QDConfig.getInstance().GetSetting("SettingIsNight", "0")) ? 1 : 0;
    }

    public static void setNightMode(int mode) {
        QDConfig.getInstance().SetSetting("SettingIsNight", String.valueOf(mode));
    }
}
