package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/alipay_info.
 */
public class AlipayBean {

    private String alipay_account;
    private String true_name;

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getTrue_name() {
        return true_name;
    }
}
