package com.jaltelio.QDReader.components.entity;

import java.io.Serializable;

/** What to share and where: 1 text, 2 image (system share), 3/4 the same straight to an app, else WeChat. */
public class ShareItem implements Serializable {
    public int ShareTarget;
    public String Title;
    public String Description;
    public String Url;
    /** a web address, or "sdcard://" and a local path */
    public String ImageUrl;
}
