package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class ActivityList2Bean {

    private String title;
    private boolean showNavigationBar;

    public String getTitle() {
        return title;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }
}
