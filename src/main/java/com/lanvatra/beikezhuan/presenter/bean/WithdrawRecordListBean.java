package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/withdrawal.
 */
public class WithdrawRecordListBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean {

        private int current_page;
        private int last_page;
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            public String updated_at;
            private String mode_title;
            private String amount;
            private int state;
            private String remark;
            private String mode;

            public String getMode_title() {
                return mode_title;
            }

            public String getAmount() {
                return amount;
            }

            public int getState() {
                return state;
            }

            public String getRemark() {
                return remark;
            }

            public String getMode() {
                return mode;
            }
        }
    }
}
