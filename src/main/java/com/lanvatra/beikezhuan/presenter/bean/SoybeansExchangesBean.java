package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/app_money_exchange/money_list and GET api/finance_exchange/money_list.
 */
public class SoybeansExchangesBean {

    public SettingBean setting;
    public String appMoney;
    public String amount;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String amountTitle;
        public String showMoney;
        public int status;
        public String amount;
    }

    public static class SettingBean {

        public String content;
    }
}
