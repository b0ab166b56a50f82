package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/pond/user_search.
 */
public class SearchDiscipleBean {

    @SerializedName("list")
    public ListBean mList;

    public static class ListBean {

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

                @SerializedName("name")
                public String mName;
                @SerializedName("avatar")
                public String mAvatar;
                @SerializedName("updated_at")
                public String mUpdatedAt;
                @SerializedName("master_relations_count")
                public int mMasterRelationsCount;
                @SerializedName("uid")
                public String mUid;
                @SerializedName("mobile")
                public String mMobile;
            }
        }
    }
}
