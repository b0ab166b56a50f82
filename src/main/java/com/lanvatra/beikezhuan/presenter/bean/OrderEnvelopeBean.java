package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pintuan/receive_allowance.
 */
public class OrderEnvelopeBean {

    public String amount;
    public int status;
}
