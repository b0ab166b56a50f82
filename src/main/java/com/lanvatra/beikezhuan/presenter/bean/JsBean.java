package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed with Gson from the JSON that a web page or a push message hands over.
 */
public class JsBean {

    @SerializedName("id")
    public int mId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("share_desc")
    public String mShareDesc;
    @SerializedName("path")
    public String mPath;
}
