package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by UniversalDialogFragment and received by MainActivity.
 */
public class SendDialogBean {

    public int popupId;
    public int btnId;
    public int callbackType;

    /**
     * The popup, button and callback ids arrive as the strings of the popup list and are reported
     * back as numbers.
     */
    public SendDialogBean(String popupId, String btnId, String callbackType) {
        this.popupId = Integer.parseInt(popupId);
        this.btnId = Integer.parseInt(btnId);
        this.callbackType = Integer.parseInt(callbackType);
    }
}
