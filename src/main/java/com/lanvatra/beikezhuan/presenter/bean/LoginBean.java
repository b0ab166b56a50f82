package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/login/mobile: the same token and user as a login, and whether the account
 * still has to bind a WeChat account.
 */
public class LoginBean extends MzLoginWithPasswordUserInfoBean {

    @SerializedName("need_bind_wechat")
    public boolean mNeedBindWechat;
}
