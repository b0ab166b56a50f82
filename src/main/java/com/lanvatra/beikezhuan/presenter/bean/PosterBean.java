package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/poster.
 */
public class PosterBean {

    private String url;
    private String nickname;
    private String today_time;
    private String money;
    private String designation;
    private String shaitu_one;
    private String shaitu_two;
    private String shaitu_three;

    public String getUrl() {
        return url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getToday_time() {
        return today_time;
    }

    public String getMoney() {
        return money;
    }

    public String getDesignation() {
        return designation;
    }

    public String getShaitu_one() {
        return shaitu_one;
    }

    public String getShaitu_two() {
        return shaitu_two;
    }

    public String getShaitu_three() {
        return shaitu_three;
    }
}
