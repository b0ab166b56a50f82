package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/gain_record.
 */
public class IncomeDetailBean {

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

            private GainTypeBean gain_type;
            private String created_at;
            private int type;
            private String amount;

            public GainTypeBean getGain_type() {
                return gain_type;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public static class GainTypeBean {

                private String name;
                private String remark;

                public String getName() {
                    return name;
                }

                public String getRemark() {
                    return remark;
                }
            }
        }
    }
}
