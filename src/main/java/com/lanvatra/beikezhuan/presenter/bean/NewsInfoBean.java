package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class NewsInfoBean {

    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
