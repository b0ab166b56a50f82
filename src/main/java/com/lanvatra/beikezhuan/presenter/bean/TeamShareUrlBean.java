package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/pond/invite_url and GET api/get_invite_url.
 */
public class TeamShareUrlBean {

    @SerializedName("url")
    public String mUrl;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("img")
    public String mImg;
    @SerializedName("share_title")
    public String mShareTitle;
    @SerializedName("share_type")
    public int mShareType;
    @SerializedName("is_show_desc")
    public int mIsShowDesc;
}
