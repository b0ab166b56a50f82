package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/tb_bush.
 */
public class TbBushBean {

    @SerializedName("is_open")
    public int mIsOpen;
    @SerializedName("tb_code")
    public String mTbCode;
}
