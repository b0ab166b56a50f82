package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by MainActivity.
 */
public class TagEvent {

    public int tagId;
}
