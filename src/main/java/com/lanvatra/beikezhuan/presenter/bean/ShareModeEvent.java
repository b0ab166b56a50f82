package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, received by NewsDetailActivity, NewsDetailNewActivity, VideoWebActivity.
 */
public class ShareModeEvent {

    private int mode;

    public ShareModeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
