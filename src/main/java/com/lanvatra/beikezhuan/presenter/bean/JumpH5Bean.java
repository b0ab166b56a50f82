package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class JumpH5Bean {

    private boolean showTitleBar;
    private String url;

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public String getUrl() {
        return url;
    }
}
