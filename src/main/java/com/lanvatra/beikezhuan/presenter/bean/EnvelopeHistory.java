package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/redbag/records.
 */
public class EnvelopeHistory {

    public List<ItemsBean> items;
    public OwnerBean owner;
    public String bonus;
    public String appMoney;
    public String money;
    public int receivedNumber;
    public int number;

    public static class ItemsBean {

        public OwnerBean user;
        public String createdAt;
        public String bonus;
    }

    public static class OwnerBean {

        public String name;
        public String avatar;
    }
}
