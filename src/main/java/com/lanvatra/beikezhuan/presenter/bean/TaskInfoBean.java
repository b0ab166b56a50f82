package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/task_info.
 */
public class TaskInfoBean {

    @SerializedName("new_user_task")
    public NewUserTaskBean mNewUserTask;
    @SerializedName("common_task")
    public CommonTaskBean mCommonTask;

    public static class CommonTaskBean {

        @SerializedName("list")
        public List<ListBeanX> mList;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("get_amount")
        public String mGetAmount;

        public static class ListBeanX {

            @SerializedName("title")
            public String mTitle;
            @SerializedName("desc")
            public String mDesc;
            @SerializedName("amount")
            public String mAmount;
            @SerializedName("state")
            public String mState;
            @SerializedName("state_desc")
            public String mStateDesc;
            @SerializedName("last_days")
            public String mLastDays;
            @SerializedName("id")
            public String mId;
        }
    }

    public static class NewUserTaskBean {

        @SerializedName("list")
        public List<ListBean> mList;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("get_amount")
        public String mGetAmount;

        public static class ListBean {

            @SerializedName("title")
            public String mTitle;
            @SerializedName("desc")
            public String mDesc;
            @SerializedName("amount")
            public String mAmount;
            @SerializedName("state")
            public String mState;
            @SerializedName("state_desc")
            public String mStateDesc;
            @SerializedName("last_days")
            public String mLastDays;
            @SerializedName("id")
            public String mId;
        }
    }
}
