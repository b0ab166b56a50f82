package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/master_relation/friend_loss and GET api/master_relation/unlimited_loss.
 */
public class ToAgentLossBean {

    @SerializedName("content")
    public String mContent;
    @SerializedName("has_loss")
    public boolean mHasLoss;
    @SerializedName("loss_count")
    public int mLossCount;
    @SerializedName("loss_amount_show")
    public String mLossAmountShow;
    @SerializedName("update_task")
    public List<UpdateTaskBean> mUpdateTask;
    @SerializedName("update_setting")
    public UpdateSettingBean mUpdateSetting;

    public static class UpdateSettingBean {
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
