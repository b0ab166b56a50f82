package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/ranking.
 */
public class HotListBean {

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

            private List<CoverBean> cover;
            private int type;
            private int id;
            private boolean read;
            private int browse_show;
            private String title;
            private String price;
            private String browse_number;
            private String video_time;

            public List<CoverBean> getCover() {
                return cover;
            }

            public int getType() {
                return type;
            }

            public int getId() {
                return id;
            }

            public boolean isRead() {
                return read;
            }

            public void setRead(boolean read) {
                this.read = read;
            }

            public int getBrowse_show() {
                return browse_show;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getBrowse_number() {
                return browse_number;
            }

            public String getVideo_time() {
                return video_time;
            }

            public static class CoverBean {

                private String path;

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
