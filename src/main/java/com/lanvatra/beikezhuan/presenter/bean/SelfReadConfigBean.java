package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Reading count-down settings of the detail page, filled from ConflgBean.
 */
public class SelfReadConfigBean {

    private int single_award_interval_time;
    private int single_award_total_time;
    private int status;

    public void setSingle_award_interval_time(int single_award_interval_time) {
        this.single_award_interval_time = single_award_interval_time;
    }

    public void setSingle_award_total_time(int single_award_total_time) {
        this.single_award_total_time = single_award_total_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSingle_award_interval_time() {
        return single_award_interval_time;
    }

    public int getStatus() {
        return status;
    }

    public int getSingle_award_total_time() {
        return single_award_total_time;
    }
}
