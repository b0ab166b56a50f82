package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/withdrawal/verify_identity.
 */
public class VerifyIdentitySwitchBean {

    @SerializedName("is_identity")
    public int mIsIdentity;
}
