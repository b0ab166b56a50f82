package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pintuan/take_order.
 */
public class submitOrderBean {
}
