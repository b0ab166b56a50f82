package com.lanvatra.beikezhuan.presenter.bean;

/**
 * One bar of the income charts: a date and its amount.
 */
public class WeekIncomeBean {

    public String date;
    public String income;

    public WeekIncomeBean(String date, String income) {
        this.date = date;
        this.income = income;
    }
}
