package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/article/share_url.
 */
public class ShareUrlBean {

    @SerializedName("share_stat")
    public ShareStatBean mShareStatBean;
    @SerializedName("share_url")
    public String mShareUrl;

    public static class ShareStatBean {

        public boolean canShare;
        public String url;
    }
}
