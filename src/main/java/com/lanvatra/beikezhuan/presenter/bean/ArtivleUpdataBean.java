package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/auth/user_upload.
 */
public class ArtivleUpdataBean {

    @SerializedName("list")
    public List<ListBean> mList;

    public static class ListBean {

        @SerializedName("state")
        public int mState;
        @SerializedName("id")
        public int mId;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("price")
        public String mPrice;
        @SerializedName("browse_number")
        public String mBrowseNumber;
        @SerializedName("cover")
        public List<CoverBean> mCover;

        public static class CoverBean {

            @SerializedName("path")
            public String mPath;
        }
    }
}
