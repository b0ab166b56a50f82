package com.lanvatra.beikezhuan.presenter.bean;

import java.util.List;

/**
 * Data of GET api/self_unbanned/info.
 */
public class BlockInfoBean {

    public List<RecordsBean> records;
    public List<TasksBean> tasks;
    public int status;

    public static class RecordsBean {

        public String content1;
        public String content2;
        public String content3;
    }

    public static class TasksBean {

        public String code;
        public String title;
        public String complete;
        public String requirement;
        public String award;
        public String button;
        public int status;
    }
}
