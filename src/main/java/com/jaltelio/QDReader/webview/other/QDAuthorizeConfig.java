package com.jaltelio.QDReader.webview.other;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.AuthorizeConfig;

/** Pages of the app's own H5 and API hosts, and local offline copies, may call the bridge. */
public class QDAuthorizeConfig extends AuthorizeConfig {
    @Override
    public boolean hasCommandRight(String pageUrl) {
        return pageUrl != null && (pageUrl.startsWith(Urls.h5Host) || pageUrl.startsWith(Urls.apiHost) || pageUrl.startsWith("file://"));
    }
}
