package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/picturelist.
 */
public class PictureBean {

    @SerializedName("data")
    public List<DataBean> mData;

    public static class DataBean {

        @SerializedName("url")
        public String mUrl;
        @SerializedName("jump_type")
        public int mJumpType;
        @SerializedName("jump_content")
        public String mJumpContent;
        @SerializedName("type")
        public int mType;
        @SerializedName("is_user_upload")
        public int mIsUserUpload;
    }
}
