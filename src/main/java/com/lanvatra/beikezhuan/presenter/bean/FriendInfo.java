package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/disciple_list.
 */
public class FriendInfo {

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

            @SerializedName("relation_type")
            public String mRelationType;
            @SerializedName("user")
            public UserBean mUser;
            @SerializedName("total_amount")
            public String mTotalAmount;

            public static class UserBean {

                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("name")
                public String mName;
            }
        }
    }
}
