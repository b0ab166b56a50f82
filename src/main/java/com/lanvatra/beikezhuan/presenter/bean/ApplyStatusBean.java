package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pond/apply_status.
 */
public class ApplyStatusBean {

    private int type;
    private String title;
    private String message;
    private String button;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }
}
