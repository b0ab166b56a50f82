package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class ActivityListBean {

    private String url;
    private boolean showNavigationBar;

    public String getUrl() {
        return url;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }
}
