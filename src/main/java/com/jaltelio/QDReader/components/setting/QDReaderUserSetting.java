package com.jaltelio.QDReader.components.setting;

import com.jaltelio.QDReader.core.config.QDConfig;

/** The reader's own settings, kept in QDConfig. */
public class QDReaderUserSetting {
    private static final QDReaderUserSetting instance = new QDReaderUserSetting();

    public static QDReaderUserSetting getInstance() {
        return instance;
    }

    /** 1: the reader runs full screen */
    public int getSettingFullScreen() {
        return "1".equals(QDConfig.getInstance().GetSetting("SettingFullScreen", "0")) ? 1 : 0;
    }
}
