package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/article and GET api/article/recommend.
 */
public class ArticleListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private boolean ad;
        private int type;
        private List<CoverBean> cover;
        private String forward_title;
        private String forward_desc;
        private String forward_img;
        private String share_text;
        private String title;
        private boolean read;
        private String price;
        private int browse_number;
        private int id;
        @SerializedName("browse_show")
        private int browseShow;
        private int platform;
        private String share_desc;
        private int is_top;
        private String video_time;

        public boolean isAd() {
            return ad;
        }

        public int getType() {
            return type;
        }

        public List<CoverBean> getCover() {
            return cover;
        }

        public String getForward_title() {
            return forward_title;
        }

        public String getForward_desc() {
            return forward_desc;
        }

        public String getForward_img() {
            return forward_img;
        }

        public String getShare_text() {
            return share_text;
        }

        public String getTitle() {
            return title;
        }

        public boolean isRead() {
            return read;
        }

        public String getPrice() {
            return price;
        }

        public int getBrowse_number() {
            return browse_number;
        }

        public int getId() {
            return id;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public int getBrowseShow() {
            return browseShow;
        }

        public int getPlatform() {
            return platform;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public int getIs_top() {
            return is_top;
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
