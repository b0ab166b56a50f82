package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of POST api/read_task_info.
 */
public class ReadInfoBean {

    public String unitPrice;
    public String todayCommission;
    public String totalCommission;
}
