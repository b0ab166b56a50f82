package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation/disciple_info.
 */
public class FriendInfoBean {

    @SerializedName("sub_user_info")
    public SubUserInfoBean mSubUserInfo;
    @SerializedName("today_tribute")
    public String mTodayTribute;
    @SerializedName("yesterday_tribute")
    public String mYesterdayTribute;
    @SerializedName("total_tribute")
    public String mTotalTribute;
    @SerializedName("task_list")
    public List<TaskListBean> mTaskList;

    public static class SubUserInfoBean {

        @SerializedName("user_level_id")
        public int mUserLevelId;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("name")
        public String mName;
        @SerializedName("last_login_date")
        public String mLastLoginDate;
        @SerializedName("created_at_show")
        public String mCreatedAtShow;
        @SerializedName("mobile")
        public String mMobile;
    }

    public static class TaskListBean {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("amount")
        public String mAmount;
        @SerializedName("state")
        public int mState;
    }
}
