package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/read_task/share.
 */
public class HomeShareInfoBean {

    public String shareUrl;
    public String title;
    public String desc;
    public String image;
    @SerializedName("share_bg")
    public String mShareBg;
    public String webpageUrl;
    public String userName;
    public String path;
    public int miniprogramType;
    public MsgBean msg;
    @SerializedName("share_type")
    public int mShareType;
    @SerializedName("is_show_desc")
    public int mIsShowDesc;

    public static class MsgBean {

        public String title;
        public String desc;
        public String thumbData;
    }
}
