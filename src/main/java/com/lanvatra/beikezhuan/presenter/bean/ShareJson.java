package com.lanvatra.beikezhuan.presenter.bean;

/**
 * What webview/share.html receives in its e parameter.
 */
public class ShareJson {

    public String url;
    public String title;
    public String description;
    public String img;
}
