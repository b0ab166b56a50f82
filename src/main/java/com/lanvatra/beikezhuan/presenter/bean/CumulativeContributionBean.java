package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/pond/tribute_sum and GET api/master_relation/lately_tribute.
 */
public class CumulativeContributionBean {

    @SerializedName("total_valid_visit")
    public String mTotalValidVisit;
    @SerializedName("last_seven_valid_visit")
    public String mLastSevenValidVisit;
    @SerializedName("today_valid_visit")
    public String mTodayValidVisit;
    @SerializedName("yes_valid_visit")
    public String mYesValidVisit;
    @SerializedName("member_list")
    public List<ListBean> mMemberList;
    @SerializedName("member_total_tribute")
    public String mMemberTotalTribute;
    public boolean isFissionLock;
    @SerializedName("fission_list")
    public List<ListBean> mFissionList;
    @SerializedName("fission_total_tribute")
    public String mFissionTotalTribute;

    public static class ListBean {

        @SerializedName("date")
        public String mDate;
        @SerializedName("valid_visit")
        public String mValidVisit;
    }
}
