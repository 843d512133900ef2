package com.jaltelio.QDReader.core;

import android.app.Application;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.config.AppConfig;

/**
 * The code set's application: the manifest's one Application (cn.xs8.app.Xs8_Application)
 * extends it. Builds the endpoint table before any screen uses Urls.
 */
public class ApplicationContext extends Application {
    private static ApplicationContext instance;

    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Urls.apiHost = cn.xs8.app.global.AppConfig.getHost();
        Urls.h5Host = Urls.apiHost;
        Urls.loadUrls(AppConfig.getInstance().isDebug());
        Urls.loadCloudConfig();
    }
}
