package com.lanvatra.backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the article detail's own state — each user's
 * favourites, the reading rounds (when a round of the reading ring started, the coins each
 * finished round credited) and the share links handed out. Kept in BackendState, so reset()
 * clears it; the reading settings are changed by tests through {@link #of(BackendState)}.
 */
public final class ReadingState {

    /** Coins credited for one finished reading round of an article. */
    public static final class ReadCredit {
        public final int userId;
        public final int articleId;
        public final String title;
        public final int coins;
        public final long time;
        public final LocalDate day;

        ReadCredit(int userId, int articleId, String title, int coins, long time) {
            this.userId = userId;
            this.articleId = articleId;
            this.title = title;
            this.coins = coins;
            this.time = time;
            this.day = LocalDate.now();
        }
    }

    /** whether reading rewards are on (count_down/config is_open) */
    public boolean rewardOpen = true;
    /** seconds of one reading round (one turn of the ring) */
    public int roundSeconds = 30;
    /** seconds without a touch after which the ring stops */
    public int idleSeconds = 10;
    /** coins one finished round gives */
    public int roundCoins = 10;
    /** coins a reader of a shared reading entry brings its sharer (read_task_info unitPrice) */
    public String unitPrice = "0.05";
    /** whether the moments accept the app's share links now (share_stat.canShare) */
    public boolean momentsOpen = true;

    private final Map<Integer, Set<Integer>> favorites = new HashMap<>();
    /** user id → time the user's current reading round started (the ring goes on across articles) */
    private final Map<Integer, Long> roundStarts = new HashMap<>();
    public final List<ReadCredit> credits = new ArrayList<>();
    /** share links handed out: user id, article id, share method */
    public final List<int[]> shares = new ArrayList<>();

    public static ReadingState of(BackendState state) {
        return state.area(ReadingState.class, ReadingState::new);
    }

    public synchronized Set<Integer> favoritesOf(int userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The user opened an article: a round starts now unless one is already running. */
    public synchronized void startRound(int userId, long now) {
        roundStarts.putIfAbsent(userId, now);
    }

    /**
     * Credits the round the user finished on this article and starts the next one; null when no
     * round was started or the round has not lasted its time yet (a second claim of the same round).
     * The app counts a round in 360 steps of whole milliseconds, so a tenth of the time is allowed.
     */
    public synchronized ReadCredit finishRound(int userId, int articleId, String title, long now) {
        Long start = roundStarts.get(userId);
        if (start == null || now - start < roundSeconds * 900L) {
            return null;
        }
        roundStarts.put(userId, now);
        ReadCredit credit = new ReadCredit(userId, articleId, title, roundCoins, now);
        credits.add(credit);
        return credit;
    }

    /** The user's credits, newest first. */
    public synchronized List<ReadCredit> creditsOf(int userId) {
        List<ReadCredit> mine = new ArrayList<>();
        for (int i = credits.size() - 1; i >= 0; i--) {
            if (credits.get(i).userId == userId) {
                mine.add(credits.get(i));
            }
        }
        return mine;
    }

    /** All coins reading gave the user, or only today's. */
    public synchronized int coinsOf(int userId, boolean todayOnly) {
        int coins = 0;
        for (ReadCredit credit : credits) {
            if (credit.userId == userId && (!todayOnly || credit.day.equals(LocalDate.now()))) {
                coins += credit.coins;
            }
        }
        return coins;
    }
}
