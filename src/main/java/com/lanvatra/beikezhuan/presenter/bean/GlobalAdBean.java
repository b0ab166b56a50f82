package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Ad slot settings kept by GlobalAds.
 */
public class GlobalAdBean {

    public static class LsitBean {

        public int resource;
        @SerializedName("ad_id")
        public String adId;
    }
}
