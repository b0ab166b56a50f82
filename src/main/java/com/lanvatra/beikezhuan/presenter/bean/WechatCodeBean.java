package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/customer/info.
 */
public class WechatCodeBean {

    public int csType;
    public String csName;
    public String csQrCode;
}
