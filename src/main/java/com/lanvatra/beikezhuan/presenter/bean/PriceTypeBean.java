package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/article/price_type.
 */
public class PriceTypeBean {
}
