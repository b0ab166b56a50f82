package com.lanvatra.beikezhuan.ui.activity;

import com.lanvatra.backend.BackendState;
import com.lanvatra.beikezhuan.AppTestSupport;

import unnamed.SpUtils;

/** What the main-shell tests add to AppTestSupport: the setting that decides the team tab. */
public final class ShellTestSupport {

    private ShellTestSupport() {
    }

    /** A fresh backend with one logged-in user; upper_level 0 leaves the team tab out. */
    public static BackendState.User loggedIn(String mobile, int upperLevel) {
        BackendState.User user = AppTestSupport.loggedIn(mobile);
        SpUtils.putInt(AppTestSupport.app(), "upper_level", upperLevel);
        return user;
    }
}
