package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/count_down/daily_record.
 */
public class DailyRecordBean {

    @SerializedName("list")
    private List<ListBean> mList;

    public List<ListBean> getMList() {
        return mList;
    }

    public static class ListBean {

        @SerializedName("app_money")
        private String mAppMoney;
        @SerializedName("show_time")
        private String mShowTime;
        @SerializedName("title")
        private String mTitle;

        public String getMAppMoney() {
            return mAppMoney;
        }

        public String getMShowTime() {
            return mShowTime;
        }

        public String getMTitle() {
            return mTitle;
        }
    }
}
