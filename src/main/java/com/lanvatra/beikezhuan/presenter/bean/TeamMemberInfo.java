package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/team/member.
 */
public class TeamMemberInfo {

    @SerializedName("list")
    public ListBean mList;

    public static class ListBean {

        @SerializedName("current_page")
        public int mCurrentPage;
        @SerializedName("last_page")
        public int mLastPage;
        @SerializedName("data")
        public List<DataBean> mData;

        public static class DataBean {

            @SerializedName("avatar")
            public String mAvatar;
            @SerializedName("name")
            public String mName;
            @SerializedName("user_level")
            public UserLevelBean mUserLevel;
            @SerializedName("subordinate_count")
            public int mSubordinateCount;
            @SerializedName("valid_visit")
            public String mValidVisit;
            @SerializedName("id")
            public String mId;
            @SerializedName("superior")
            public SuperiorBean mSuperior;

            public static class SuperiorBean {

                @SerializedName("true_name")
                public String mTrueName;
            }

            public static class UserLevelBean {

                @SerializedName("level")
                public String mLevel;
                @SerializedName("name")
                public String mName;
            }
        }
    }
}
