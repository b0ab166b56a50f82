package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/app_money_sign/receive and GET api/app_money_sign/double and GET api/count_down/receive.
 */
public class SignBean {

    @SerializedName("app_money")
    public String mAppMoney;
}
