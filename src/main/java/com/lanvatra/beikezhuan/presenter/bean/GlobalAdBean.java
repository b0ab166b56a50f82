package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Ad slot settings kept by GlobalAds.
 */
public class GlobalAdBean {

    public static class LsitBean {

        public int resource;
        public String adId;
    }
}
