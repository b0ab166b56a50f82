package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/invite_record/common_stat.
 */
public class InviteAwardBean {

    private String total_get_amount;
    private String total_not_amount;
    private int invite_num;
    private int first_withdrawal_num;

    public String getTotal_get_amount() {
        return total_get_amount;
    }

    public String getTotal_not_amount() {
        return total_not_amount;
    }

    public int getInvite_num() {
        return invite_num;
    }

    public int getFirst_withdrawal_num() {
        return first_withdrawal_num;
    }
}
