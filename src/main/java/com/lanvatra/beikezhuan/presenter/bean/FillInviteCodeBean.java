package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of POST api/invite/perfect.
 */
public class FillInviteCodeBean {

    @SerializedName("extra_data")
    public ExtraDataBean mExtraData;

    public static class ExtraDataBean {

        @SerializedName("user_level")
        public int mUserLevel;
        @SerializedName("team_menu")
        public boolean mTeamMenu;
    }
}
