package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/price_list.
 */
public class PriceListBean {

    public List<ListBean> list;

    public static class ListBean {

        public String title;
        public String id;
    }
}
