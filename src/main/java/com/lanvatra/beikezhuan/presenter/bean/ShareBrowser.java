package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/external/external_other.
 */
public class ShareBrowser {

    @SerializedName("circle")
    public List<GroupBean> mCircle;
    @SerializedName("group")
    public List<GroupBean> mGroup;

    public static class GroupBean {

        @SerializedName("app_name")
        public String mAppName;
        @SerializedName("app_id")
        public String mAppId;
    }
}
