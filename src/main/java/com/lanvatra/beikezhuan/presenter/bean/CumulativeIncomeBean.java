package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/gain_record/all_detail.
 */
public class CumulativeIncomeBean {

    @SerializedName("read_amount")
    public String mReadAmount;
    @SerializedName("forward_amount")
    public String mForwardAmount;
    @SerializedName("reward")
    public String mReward;
    @SerializedName("seven_amount")
    public String mSevenAmount;
    @SerializedName("list")
    public List<ListBean> mList;

    public static class ListBean {

        @SerializedName("date")
        public String mDate;
        @SerializedName("today_amount")
        public String mTodayAmount;
    }
}
