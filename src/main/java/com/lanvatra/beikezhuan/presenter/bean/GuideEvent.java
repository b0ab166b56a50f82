package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, received by ArticleListFragment.
 */
public class GuideEvent {

    public boolean isStart;

    public GuideEvent(boolean isStart) {
        this.isStart = isStart;
    }
}
