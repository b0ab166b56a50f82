package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/gain_record/forward_detail.
 */
public class ShareIncomeBean {

    public String todayAmount;
    public String yesterdayAmount;
    public String sevenAmount;
    public List<ListBean> list;

    public static class ListBean {

        public String date;
        public String todayAmount;
    }
}
