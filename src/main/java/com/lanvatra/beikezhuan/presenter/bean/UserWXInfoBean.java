/*
 * Gson model of a user-profile response. It holds WeChat account fields, the token, a nested
 * account UserBean and ExtraDataBean flags. Every field is bound through @SerializedName, so the
 * annotation strings must match the JSON keys, while the Java names can change freely.
 */
package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

public class UserWXInfoBean {

    @SerializedName("id")
    public String mId;
    @SerializedName("user_id")
    public String mUserId;
    @SerializedName("openid")
    public String mOpenid;
    @SerializedName("unionid")
    public String mUnionid;
    @SerializedName("nickname")
    public String mNickname;
    @SerializedName("sex")
    public int mSex;
    @SerializedName("province")
    public String mProvince;
    @SerializedName("city")
    public String mCity;
    @SerializedName("headimgurl")
    public String mHeadimgurl;
    @SerializedName("created_at")
    public String mCreatedAt;
    @SerializedName("updated_at")
    public String mUpdatedAt;
    @SerializedName("user")
    public UserBean mUser;
    @SerializedName("extra_data")
    public ExtraDataBean mExtraData;
    /**
     * Gson creates the object through the no-arg constructor, so a response without "bind" leaves
     * this at 0.
     */
    @SerializedName("bind")
    public int needBind = 0;
    /**
     * Typed String here but int in ExtraDataBean for the same key. Gson fills this String from
     * either a JSON string or a number.
     */
    @SerializedName("look_top")
    public String lookTop;
    @SerializedName("token")
    public String mToken;

    /**
     * Account record nested under "user". Money fields such as total_income and balance are
     * Strings, so the server's text is kept without float rounding.
     */
    public static class UserBean {

        @SerializedName("id")
        public int mId;
        @SerializedName("pid")
        public int mPid;
        @SerializedName("name")
        public String mName;
        @SerializedName("true_name")
        public String mTrueName;
        @SerializedName("total_income")
        public String mTotalIncome;
        @SerializedName("balance")
        public String mBalance;
        @SerializedName("mobile")
        public String mMobile;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("user_level_id")
        public int mUserLevelId;
        @SerializedName("q_factor")
        public int mQFactor;
        @SerializedName("first_share_timeline")
        public int mFirstShareTimeline;
        @SerializedName("first_share_group")
        public int mFirstShareGroup;
        @SerializedName("updated_at")
        public String mUpdatedAt;
        @SerializedName("created_at")
        public String mCreatedAt;
        @SerializedName("last_login_date")
        public String mLastLoginDate;
        @SerializedName("cheat_rule_id")
        public String mCheatRuleId;
        @SerializedName("user_level")
        public UserLevelBean mUserLevel;
        @SerializedName("alipay_account")
        public String mAlipayAccount;

        /**
         * Level record nested under "user_level". Its id and level are ints, so each must be a
         * JSON number or a numeric string.
         */
        public static class UserLevelBean {

            @SerializedName("id")
            public int mId;
            @SerializedName("level")
            public int mLevel;
            @SerializedName("name")
            public String mName;
            @SerializedName("created_at")
            public String mCreatedAt;
            @SerializedName("updated_at")
            public String mUpdatedAt;
        }
    }

    /**
     * Extra values nested under "extra_data". team_menu maps to a boolean, and
     * first_share_group_amount is kept as text.
     */
    public static class ExtraDataBean {
        @SerializedName("look_top")
        public int lookTop;
        @SerializedName("red_packet")
        public RedPacketBean mRedPacket;
        @SerializedName("first_share_group_amount")
        public String mFirstShareGroupAmount;
        @SerializedName("user_level")
        public int mUserLevel;
        @SerializedName("team_menu")
        public boolean mTeamMenu;

        /**
         * Red packet nested under "red_packet"; amount is kept as the server's text.
         */
        public static class RedPacketBean {

            @SerializedName("amount")
            public String mAmount;
            @SerializedName("red_packet_name")
            public String mRedPacketName;
        }
    }
}
