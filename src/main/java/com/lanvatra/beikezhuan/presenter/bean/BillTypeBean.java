package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/bill_type.
 */
public class BillTypeBean {

    public List<ListBean> list;

    public static class ListBean {

        public String title;
        public String type;
    }
}
