package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/status_list and GET api/pintuan/m_order_status_list.
 */
public class JoinGroupStatusBean {

    public List<ListBean> list;

    public static class ListBean {

        public String title;
        public String status;
    }
}
