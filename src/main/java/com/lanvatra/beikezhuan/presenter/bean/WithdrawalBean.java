package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/withdrawal.
 */
public class WithdrawalBean {

    public int pop;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("qr_code")
    public String mQRCode;
}
