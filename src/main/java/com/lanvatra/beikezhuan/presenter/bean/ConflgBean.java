package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/count_down/config.
 */
public class ConflgBean {

    @SerializedName("interval_second")
    public int mIntervalSecond;
    @SerializedName("count_down_second")
    public int mCountDownSecond;
    @SerializedName("is_open")
    public int mIsOpen;
}
