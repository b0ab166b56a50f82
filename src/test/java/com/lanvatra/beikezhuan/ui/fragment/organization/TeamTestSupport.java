package com.lanvatra.beikezhuan.ui.fragment.organization;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;

import android.view.View;
import android.widget.TextView;

import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.WalletState;
import com.lanvatra.beikezhuan.ui.activity.MainActivity;

import unnamed.SpUtils;

/** What the team tests share: the friends a user's invites made, the team tab opened. */
public final class TeamTestSupport {

    private TeamTestSupport() {
    }

    /** A user the master invited (its apprentice), who has earned cents by reading today. */
    public static BackendState.User friend(BackendState.User master, String mobile, long cents) {
        BackendState state = BackendServer.state();
        BackendState.User user = state.createUser(mobile);
        user.pid = master.id;
        if (cents > 0) {
            WalletState.of(state).earn(user.id, WalletState.SOURCE_READ, cents, "阅读奖励", "", null);
        }
        return user;
    }

    /** Starts the app's main screen with the team tab (upper_level 1) and taps it. */
    public static CompanyFragment openTeamTab() {
        SpUtils.putInt(app(), "upper_level", 1);
        MainActivity main = launch(MainActivity.class, null);
        main.mainBottomeSwitcherContainer.getChildAt(1).performClick();
        return main.findFragment(CompanyFragment.class);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
