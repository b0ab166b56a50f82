package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of POST api/redbag/cards/receive.
 */
public class EnvelopeReceiveBean {

    public int status;
}
