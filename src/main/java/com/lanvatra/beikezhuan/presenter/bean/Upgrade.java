package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/master_relation/upgrade.
 */
public class Upgrade {

    @SerializedName("level")
    public int mLevel;
    @SerializedName("title")
    public String mTitle;
}
