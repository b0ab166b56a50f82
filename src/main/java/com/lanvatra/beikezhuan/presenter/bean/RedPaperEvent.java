package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by SplashActivity and received by VideoRootFragment.
 */
public class RedPaperEvent {

    public String content;
    public String amount;

    public RedPaperEvent(String content, String amount) {
        this.content = content;
        this.amount = amount;
    }
}
