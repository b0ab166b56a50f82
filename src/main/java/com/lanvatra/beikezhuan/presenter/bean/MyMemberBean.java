package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/pond/mine_customer.
 */
public class MyMemberBean {

    @SerializedName("list")
    public ListBean mList;
    /**
     * 这些客户贡献的合计（列表头部）
     */
    @SerializedName("total_sum")
    public String mTotalSum;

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
            @SerializedName("fish_id")
            public int mFishId;
            @SerializedName("valid_visit")
            public String mValidVisit;

            public static class FishUserBean {

                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("name")
                public String mName;
                @SerializedName("mobile")
                public String mMobile;
                @SerializedName("last_login_date")
                public String mLastLoginDate;
            }
        }
    }
}
