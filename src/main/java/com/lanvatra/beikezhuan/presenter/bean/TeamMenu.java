package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/pond/pond_menu.
 */
public class TeamMenu {

    @SerializedName("user_level")
    public int mUserLevel;
    @SerializedName("proxy_ip")
    public int mProxyIp;
    @SerializedName("default_price_type")
    public int mDefaultPriceType;
    @SerializedName("upper_level")
    public int mUpperLevel;
}
