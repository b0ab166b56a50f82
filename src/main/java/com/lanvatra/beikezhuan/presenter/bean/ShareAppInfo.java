package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/external/external_owner and GET api/external?type=1.
 */
public class ShareAppInfo {

    @SerializedName("circle")
    public List<GroupBean> mCircle;
    @SerializedName("group")
    public List<GroupBean> mGroup;
    @SerializedName("android_share")
    public String mAndroidShare;
    @SerializedName("download_is_open")
    public int mDownloadIsOpen;
    @SerializedName("user_download")
    public List<UserDownloadBean> mUserDownload;
    @SerializedName("download_price")
    public String mDownloadPrice;

    public static class GroupBean {

        @SerializedName("bag_name")
        public String mBagName;
        @SerializedName("app_id")
        public String mAppId;
        @SerializedName("pic")
        public String mPic;
        @SerializedName("download_url")
        public String mDownloadUrl;
        @SerializedName("app_name")
        public String mAppName;
        @SerializedName("jump")
        public int mJump;
    }

    public static class UserDownloadBean {

        @SerializedName("bag_name")
        public String mBagName;
    }
}
