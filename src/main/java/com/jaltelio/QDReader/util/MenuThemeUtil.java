package com.jaltelio.QDReader.util;

import android.content.Context;

import com.jaltelio.QDReader.components.setting.NightModeConfig;

public class MenuThemeUtil {
    /** 1 dark menus in night mode, else 0 */
    public static int getTheme(Context context) {
        return NightModeConfig.getNightMode() == 1 ? 1 : 0;
    }
}
