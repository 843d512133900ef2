package com.jaltelio.QDReader.components.share;

import android.app.Activity;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.entity.ShareItem;
import com.tencent.mm.opensdk.openapi.WXAPI;

/** WeChat (target 5: chat, 7: moments) and the like, through their SDK; the answer comes back to ShareActivity.onNewIntent. */
public class DefaultShare extends ShareBase {
    @Override
    public void startShare(Activity activity, ShareItem item, ShareCallBack callBack) {
        if (!WXAPI.isWXAppInstalled(activity))
            callBack.onFail(activity.getString(R.string.share_no_weixin));
        else
            WXAPI.share(activity, item.Title, item.Description, item.Url, item.ShareTarget == 7);
    }
}
