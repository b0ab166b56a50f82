package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/pond/tribute_loss.
 */
public class AgentLossBean {

    @SerializedName("has_loss")
    public boolean mHasLoss;
    @SerializedName("loss_count")
    public int mLossCount;
    @SerializedName("loss_amount_show")
    public String mLossAmountShow;
    @SerializedName("upgrade_to")
    public String mUpgradeTo;
    @SerializedName("upgrade_less")
    public int mUpgradeLess;
}
