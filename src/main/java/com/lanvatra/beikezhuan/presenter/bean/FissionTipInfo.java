package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation/earn_skill.
 */
public class FissionTipInfo {

    @SerializedName("is_open")
    public int mIsOpen;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("task")
    public List<TaskBean> mTask;

    public static class TaskBean {

        @SerializedName("title")
        public String mTitle;
        @SerializedName("desc")
        public String mDesc;
    }
}
