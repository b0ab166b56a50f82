package com.lanvatra.beikezhuan.presenter.bean;

/**
 * EventBus event, posted by UniversalDialogFragment and received by MainActivity.
 */
public class SendDialogBean {

    public int popupId;
    public int btnId;
    public String callbackType;

    /**
     * The popup and button ids arrive as the strings of the popup list and are reported back as
     * numbers; the callback type (e.g. "dontShowAgain") stays a string.
     */
    public SendDialogBean(String popupId, String btnId, String callbackType) {
        this.popupId = Integer.parseInt(popupId);
        this.btnId = Integer.parseInt(btnId);
        this.callbackType = callbackType;
    }
}
