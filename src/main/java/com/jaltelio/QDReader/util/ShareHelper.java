package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.components.entity.ShareItem;

/** Keeps the item being shared (null when none) for the answer of an outside app. */
public class ShareHelper {
    private static final ShareHelper instance = new ShareHelper();
    private ShareItem current;

    public static ShareHelper getInstance() {
        return instance;
    }

    public void onShare(ShareItem item) {
        current = item;
    }
}
