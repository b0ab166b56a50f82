package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by UnblockActivity, UniversalDialogFragment and received by MainActivity.
 */
public class NavigationEvent {

    public int pos;
    public int tagId = -1;

    public NavigationEvent(int pos) {
        this.pos = pos;
    }
}
