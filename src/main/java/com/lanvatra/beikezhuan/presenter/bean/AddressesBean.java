package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/pintuan/address_list.
 */
public class AddressesBean {

    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String name;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String detail;
        public int isDefault;
    }
}
