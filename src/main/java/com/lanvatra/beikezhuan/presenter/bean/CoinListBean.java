package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/app_money/record.
 */
public class CoinListBean {

    public List<ListBean> list;

    public static class ListBean {

        public String title;
        public String date;
        public String appMoney;
        public int type;
        public int isDouble;
    }
}
