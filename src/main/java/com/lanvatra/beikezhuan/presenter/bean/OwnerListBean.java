package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OwnerListBean {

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
                @SerializedName("uid")
                public String mUid;
                @SerializedName("updated_at")
                public String mUpdatedAt;
                @SerializedName("master_relations_count")
                public int mMasterRelationsCount;
                @SerializedName("mobile")
                public String mMobile;
            }
        }
    }
}
