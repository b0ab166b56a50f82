package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by ArticleListFragment.
 */
public class LoadSuccessEvent {

    public boolean success;

    public LoadSuccessEvent(boolean success) {
        this.success = success;
    }
}
