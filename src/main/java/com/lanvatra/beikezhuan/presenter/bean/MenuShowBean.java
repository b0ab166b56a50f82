package com.lanvatra.beikezhuan.presenter.bean;

/**
 * Data of GET api/personal_center/menu.
 */
public class MenuShowBean {

    public boolean red_packet_menu;
    public int upload;
    private boolean invite_record_menu;
    private boolean invite_perfect_menu;

    public boolean isInvite_record_menu() {
        return invite_record_menu;
    }

    public boolean isInvite_perfect_menu() {
        return invite_perfect_menu;
    }
}
