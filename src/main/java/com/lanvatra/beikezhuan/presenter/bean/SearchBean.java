package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation/disciple_search.
 */
public class SearchBean {

    @SerializedName("list")
    public ListBean mList;

    public static class ListBean {

        @SerializedName("data")
        public List<DataBean> mData;

        public static class DataBean {

            @SerializedName("user")
            public UserBean mUser;
            @SerializedName("relation_type")
            public String mRelationType;
            @SerializedName("user_id")
            public String mUserId;
            @SerializedName("total_amount")
            public String mTotalAmount;

            public static class UserBean {

                @SerializedName("name")
                public String mName;
                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("uid")
                public String mUid;
            }
        }
    }
}
