package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by WXLoginDialogActivity and received by MainActivity.
 */
public class ActivityEvent {

    public String pddHelp;
    public String e;

    public ActivityEvent(String pddHelp, String e) {
        this.pddHelp = pddHelp;
        this.e = e;
    }
}
