package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class ShareBean {

    private String share_type;
    private String share_url;
    private String title;
    private String share_desc;
    private String path;

    public String getShare_type() {
        return share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getPath() {
        return path;
    }
}
