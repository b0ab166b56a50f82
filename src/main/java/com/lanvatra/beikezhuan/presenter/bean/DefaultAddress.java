package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pintuan/default_address.
 */
public class DefaultAddress {

    public String name;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String id;
}
