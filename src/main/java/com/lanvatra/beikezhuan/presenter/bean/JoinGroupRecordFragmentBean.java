package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/bill_list.
 */
public class JoinGroupRecordFragmentBean {

    public ListBean list;

    public static class ListBean {

        public int current_page;
        public int last_page;
        public List<DataBean> data;

        public static class DataBean {

            public String title;
            public String createdAt;
            public String appMoney;
        }
    }
}
