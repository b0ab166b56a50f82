package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pintuan/m_order_detail.
 */
public class OrderDetailBean {

    public String cover;
    public String title;
    public String tuanPrice;
    public String payPrice;
    public String id;
    public String createdAt;
    public String remark;
    public String distribution;
}
