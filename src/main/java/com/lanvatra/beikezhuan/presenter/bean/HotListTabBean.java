package com.lanvatra.beikezhuan.presenter.bean;

/**
 * One tab of the hot list pager: the ranking type sent to api/ranking and its title.
 */
public class HotListTabBean {

    private String type;
    private String name;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
