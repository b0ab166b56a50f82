package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/redbag/cards/status.
 */
public class EnvelopeStatus {

    public boolean received;
    public int status;
}
