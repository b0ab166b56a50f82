package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation/upgrade_skill.
 */
public class ToAgentRightsBean {

    @SerializedName("current_level_info")
    public CurrentLevelInfoBean mCurrentLevelInfo;
    @SerializedName("next_level_info")
    public NextLevelInfoBean mNextLevelInfo;
    @SerializedName("update_task")
    public List<UpdateTaskBean> mUpdateTask;
    @SerializedName("recruit_pic")
    public String mrecruitPic;
    @SerializedName("update_stat")
    public UpdateStatBean mUpdateStat;
    @SerializedName("update_type")
    public int mUpdateType;

    public static class CurrentLevelInfoBean {

        @SerializedName("level_name")
        public String mLevelName;
        @SerializedName("right_list")
        public List<String> mRightList;
    }

    public static class NextLevelInfoBean {

        @SerializedName("level_name")
        public String mLevelName;
        @SerializedName("right_list")
        public List<String> mRightList;
        @SerializedName("level")
        public int mLevel;
    }

    public static class UpdateStatBean {

        @SerializedName("status")
        public int mStatus;
        @SerializedName("message")
        public String mMessage;
    }

    public static class UpdateTaskBean {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("message")
        public String mMessage;
        @SerializedName("rate")
        public int mRate;
    }
}
