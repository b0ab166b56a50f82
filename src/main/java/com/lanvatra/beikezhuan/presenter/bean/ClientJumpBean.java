package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class ClientJumpBean {

    private String type;
    private String param;

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
