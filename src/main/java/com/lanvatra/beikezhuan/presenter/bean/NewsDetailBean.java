package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/article/{id}.
 */
public class NewsDetailBean {

    private ArticleBean article;

    public ArticleBean getArticle() {
        return article;
    }

    public static class ArticleBean {

        public int is_newad;
        private String title;
        private String share_desc;
        private int is_favorite;
        private int browse_number;
        private String created_at;
        private List<CoverBean> cover;

        public String getTitle() {
            return title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public int getBrowse_number() {
            return browse_number;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<CoverBean> getCover() {
            return cover;
        }

        public static class CoverBean {

            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
