package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/home/alert.
 */
public class HomeAlertBean {

    @SerializedName("has_master")
    public boolean mHasMaster;
    public int alert;
    public int type;
    public String title;
    public String message;
    public String button;
}
