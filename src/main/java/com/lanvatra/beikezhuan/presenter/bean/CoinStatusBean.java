package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/app_money/stat.
 */
public class CoinStatusBean {

    public String appMoney;
    public String dailyIncome;
    public String totalIncome;
    public int exchange;
}
