package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

public class ShareTitleBean {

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

            private String desc;
            private String title;
            private String pic;
            private int state;
            private int id;
            private boolean checked;

            public String getDesc() {
                return desc;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public int getState() {
                return state;
            }

            public int getId() {
                return id;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
