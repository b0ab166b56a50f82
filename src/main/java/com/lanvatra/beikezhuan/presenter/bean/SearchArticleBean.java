package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article of GET api/search (the data is a list of these).
 */
public class SearchArticleBean {

    @SerializedName("covers")
    public List<CoverBean> mCovers;
    @SerializedName("type")
    public int mType;
    @SerializedName("id")
    public int mId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("browse_number")
    public String mBrowseNumber;

    public static class CoverBean {

        public String path;
    }
}
