package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/order_list and GET api/pintuan/m_order_list.
 */
public class MyJoinGroupListBean {

    public String allowance_day;
    public String return_day;
    public ListBean list;

    public static class ListBean {

        public int current_page;
        public int last_page;
        public List<DataBean> data;

        public static class DataBean {

            public String cover;
            public String createdAt;
            public String statusTitle;
            public String id;
            public String payPrice;
            public String title;
            public int unitCount;
            public int status;
            public String grouping_remark;
            public int allowanceStatus;
            public int returnStatus;
            public String mail_num;
        }
    }
}
