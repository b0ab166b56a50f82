package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Data of GET api/count_down/stat.
 */
public class ReadingIncomeStatBean {

    @SerializedName("dadou_read_skill")
    private String mDadouReadSkill;
    @SerializedName("stat")
    private StatBean mStat;

    public String getMDadouReadSkill() {
        return mDadouReadSkill;
    }

    public StatBean getMStat() {
        return mStat;
    }

    public static class StatBean {

        @SerializedName("daily_read_award")
        private String mDailyReadAward;
        @SerializedName("daily_time")
        private String mDailyTime;

        public String getMDailyReadAward() {
            return mDailyReadAward;
        }

        public String getMDailyTime() {
            return mDailyTime;
        }
    }
}
