package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/pond/member.
 */
public class TeamListBean {

    @SerializedName("list")
    public ListBean mList;
    /**
     * 直属成员人数、整个团队人数（组织成员页签的标题）
     */
    @SerializedName("member_count")
    public String mMemberCount;
    @SerializedName("sub_member_count")
    public String mSubMemberCount;

    public static class ListBean {

        @SerializedName("current_page")
        public int mCurrentPage;
        @SerializedName("last_page")
        public int mLastPage;
        @SerializedName("data")
        public List<DataBean> mData;
        /**
         * 全部页合计的条数
         */
        @SerializedName("total")
        public int mTotal;

        public static class DataBean {

            @SerializedName("fish_user")
            public FishUserBean mFishUser;
            @SerializedName("valid_visit")
            public String mValidVisit;
            @SerializedName("fish_num")
            public String mFish_num;
            @SerializedName("owner_user")
            public OwnerUserBean mOwnerUser;
            @SerializedName("day_stats")
            public DayStatsBean mDayStats;

            public static class DayStatsBean {

                @SerializedName("valid_visit")
                public String mValidVisit;
            }

            public static class FishUserBean {

                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("name")
                public String mName;
                @SerializedName("updated_at")
                public String mUpdated_at;
            }

            public static class OwnerUserBean {

                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("updated_at")
                public String mUpdatedAt;
                @SerializedName("name")
                public String mName;
            }
        }
    }
}
