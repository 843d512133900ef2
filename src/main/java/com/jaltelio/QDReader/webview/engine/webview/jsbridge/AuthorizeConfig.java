package com.jaltelio.QDReader.webview.engine.webview.jsbridge;

/** Which pages may call the bridge; the app sets its own rule with setClass. */
public class AuthorizeConfig {
    private static Class<? extends AuthorizeConfig> configClass = AuthorizeConfig.class;

    public static void setClass(Class<? extends AuthorizeConfig> cls) {
        configClass = cls;
    }

    public static AuthorizeConfig get() {
        try {
            return configClass.newInstance();
        } catch (Exception e) {
            return new AuthorizeConfig();
        }
    }

    public boolean hasCommandRight(String pageUrl) {
        return false;
    }
}
