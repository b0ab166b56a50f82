package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/app_money_exchange/record and GET api/finance_exchange/record.
 */
public class ExchangeRecordListBean {

    public ListBean list;

    public static class ListBean {

        public int current_page;
        public int last_page;
        public List<DataBean> data;

        public static class DataBean {

            public String amount;
            public String appMoney;
            public String createdAt;
            public int state;
        }
    }
}
