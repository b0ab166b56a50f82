package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/pintuan/m_create_order.
 */
public class SubmitSuccessBean {

    public String id;
}
