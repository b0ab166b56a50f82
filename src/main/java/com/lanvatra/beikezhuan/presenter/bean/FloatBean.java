package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/picturelist/user_icon.
 */
public class FloatBean {

    public DataBean data;

    public static class DataBean {

        public int jumpType;
        public String jumpUrl;
        public String type;
        public String url;
    }
}
