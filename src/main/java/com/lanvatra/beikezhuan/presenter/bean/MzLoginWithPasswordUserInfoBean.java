package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/auth/login and POST api/login/bind_mobile and POST api/wx/sms_login.
 */
public class MzLoginWithPasswordUserInfoBean {

    // 登录后的 token 与用户（保存到本地会话，见 SessionManager.save）
    @SerializedName("token")
    public String mToken;
    @SerializedName("id")
    public int mId;
    @SerializedName("pid")
    public int mPid;
    @SerializedName("name")
    public String mName;
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("invite_code")
    public String mInviteCode;
}
