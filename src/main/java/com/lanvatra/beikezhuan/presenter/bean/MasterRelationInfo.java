package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation.
 */
public class MasterRelationInfo {

    @SerializedName("today_tribute")
    public String mTodayTribute;
    @SerializedName("yesterday_tribute")
    public String mYesterdayTribute;
    @SerializedName("total_tribute")
    public String mTotalTribute;
    @SerializedName("user")
    public UserBean mUser;
    @SerializedName("pond_tribute")
    public PondTributeBean mPondTribute;
    @SerializedName("tips")
    public String mTips;
    @SerializedName("step1_count")
    public String mStep1Count;
    @SerializedName("step2_count")
    public String mStep2Count;
    @SerializedName("step3_lock")
    public boolean mStep3Lock;
    @SerializedName("step3_count")
    public String mStep3Count;
    @SerializedName("step4_lock")
    public boolean mStep4Lock;
    @SerializedName("step4_count")
    public String mStep4Count;
    @SerializedName("step5_lock")
    public boolean mStep5Lock;
    @SerializedName("step5_count")
    public String mStep5Count;
    @SerializedName("banner_pic")
    public String mBannerPic;
    @SerializedName("alert")
    public AlertBean mAlert;

    public static class AlertBean {

        @SerializedName("type")
        public int mType;
        @SerializedName("update_task")
        public List<UpdateTaskBean> mUpdateTask;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;

        public static class UpdateTaskBean {

            @SerializedName("title")
            public String mTitle;
            @SerializedName("message")
            public String mMessage;
            @SerializedName("rate")
            public int mRate;
        }
    }

    public static class PondTributeBean {

        @SerializedName("unlimited_tribute")
        public String mUnlimitedTribute;
        @SerializedName("fission1_value")
        public String mFission1Value;
        @SerializedName("fission2_value")
        public String mFission2Value;
        @SerializedName("fission2_lock")
        public boolean mFission2Lock;
        @SerializedName("today_new_fish")
        public String mTodayNewFish;
        @SerializedName("today_active_fish")
        public String mTodayActiveFish;
        @SerializedName("pond_count")
        public String mPondCount;
        @SerializedName("fission_one_count")
        public String mFissionOneCount;
    }

    public static class UserBean {

        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("name")
        public String mName;
        @SerializedName("level")
        public int mLevel;
        @SerializedName("user_level")
        public UserLevelBean mUserLevel;

        public static class UserLevelBean {

            @SerializedName("name")
            public String mName;
            @SerializedName("level")
            public int mLevel;
        }
    }
}
