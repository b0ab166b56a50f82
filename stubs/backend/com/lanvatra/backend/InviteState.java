package com.lanvatra.backend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the invite area's own state (InviteEndpoints) —
 * the reward an invitee brings, whose rewards have been credited, and what the share flows reported.
 * Kept in BackendState (area state), so BackendServer.reset() clears it.
 */
public final class InviteState {

    /** what one invitee brings its inviter once its first withdrawal is paid */
    public long rewardCents = 100;
    /** invitees whose reward has been credited to their inviter */
    public final Set<Integer> rewarded = new HashSet<>();
    /** user → the share-helper packages whose download the user started (api/externalStat) */
    public final Map<Integer, List<String>> downloads = new HashMap<>();
    /** user → posters the user shared (api/poster/discountInvite before each share) */
    public final Map<Integer, Integer> posterShares = new HashMap<>();

    public static InviteState of(BackendState state) {
        return state.area(InviteState.class, InviteState::new);
    }
}
