package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/money_list.
 */
public class MoneyListBean {

    public CustomerService customer_service;
    public int sms_verify;
    public String mobile;
    private List<ListBean> list;
    private List<ListBean> forward_list;

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getForward_list() {
        return forward_list;
    }

    public static class CustomerService {

        public String cs_name;
        public int type;
    }

    public static class ListBean {

        private boolean selected;
        private int id;
        private int condition;
        private String amount;
        private String point;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public int getCondition() {
            return condition;
        }

        public String getAmount() {
            return amount;
        }

        public String getPoint() {
            return point;
        }
    }
}
