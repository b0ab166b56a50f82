package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/wx/send_sms and GET login_switch.
 */
public class SwitchBean {

    @SerializedName("login_switch")
    public int mloginSwitch;
    @SerializedName("amount")
    public String mAmount;
}
