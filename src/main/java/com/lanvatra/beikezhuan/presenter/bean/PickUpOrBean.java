package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/success_order_list.
 */
public class PickUpOrBean {

    public ListBean list;

    public static class ListBean {

        public int current_page;
        public int last_page;
        public List<DataBean> data;

        public static class DataBean {

            public String createdAt;
            public String statusTitle;
            public String title;
            public String id;
            public String payPrice;
            public boolean isChecked;
            public String cover;
            public boolean pickUpChecked;
        }
    }
}
