package com.lanvatra.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): the team (团队) — the master / apprentice
 * relations the invites made (BackendState.User.pid), each user's member level (1 普通会员 …
 * 7 二星代理) and the rules on top of them: what the next level needs, which friend steps count,
 * the share of a friend's earnings (WalletState) it brings its masters as tribute (贡献, credited to
 * them as it is earned), and the agents' income from their team (pond). Kept in BackendState, so
 * reset() clears the levels.
 */
public final class TeamState {

    public static final String[] LEVEL_NAMES = {"", "普通会员", "白银会员", "黄金会员", "铂金会员", "钻石会员", "一星代理", "二星代理"};
    /** from this level on the user is an agent (代理); reaching it takes an application */
    public static final int AGENT_LEVEL = 6;
    public static final int MAX_LEVEL = 7;
    /** what reaching level n takes: NEEDS[n][0] direct friends, NEEDS[n][1] friends of friends */
    public static final int[][] NEEDS = {{0, 0}, {0, 0}, {3, 0}, {10, 5}, {20, 20}, {50, 50}, {100, 100}, {200, 300}};
    /** percent of a friend's earnings that its master at step s (1..5) gets */
    public static final int[] STEP_RATES = {0, 10, 5, 3, 2, 1};
    /** the member level from which the friends of step s bring tribute */
    public static final int[] STEP_UNLOCK = {0, 1, 1, 2, 3, 4};
    /** an agent's income: percent of the earnings of its whole team (无限级) */
    public static final int UNLIMITED_RATE = 1;
    /** percent of the earnings of the teams of the first / second agents below an agent */
    public static final int[] FISSION_RATES = {0, 2, 1};
    /** the level from which the first / second agents below bring income */
    public static final int[] FISSION_UNLOCK = {0, AGENT_LEVEL, MAX_LEVEL};
    /** what the rewards for a new apprentice's first steps are shown as (好友任务) */
    public static final String[] TASK_TITLES = {"好友完成首次阅读", "好友累计收益满1元", "好友阅读满3天"};
    public static final String[] TASK_AMOUNTS = {"0.30元", "1.00元", "2.00元"};

    private final Map<Integer, Integer> levels = new HashMap<>();

    public static TeamState of(BackendState state) {
        return state.area(TeamState.class, TeamState::new);
    }

    public synchronized int level(int userId) {
        Integer level = levels.get(userId);
        return level == null ? 1 : level;
    }

    /**
     * The user_level the app's menus branch on (pond_menu, the invite code answer): 2 an agent
     * (the 团队 tab, no master or agent application shown); a member raised above 普通会员 owns a
     * pond (its friends): 3, or 99 at the last member level, the one that may apply to be an agent —
     * both search their pond and share the team invite; 1 a 普通会员.
     */
    public synchronized int menuLevel(int userId) {
        int level = level(userId);
        return level >= AGENT_LEVEL ? 2 : level == AGENT_LEVEL - 1 ? 99 : level > 1 ? 3 : 1;
    }

    /** The user_level_id badge (R.array.img) of a user's member level; an agent has passed them all. */
    public synchronized int badgeLevel(int userId) {
        return Math.min(level(userId), AGENT_LEVEL - 1);
    }

    /** Sets a user's level (what the backend's staff do, e.g. for an agent). */
    public synchronized void setLevel(int userId, int level) {
        levels.put(userId, Math.max(1, Math.min(MAX_LEVEL, level)));
    }

    /** The review of an agent application (api/pond/apply): approved, the user goes up a level. */
    public synchronized void approve(BackendState state, int userId) {
        MineEndpoints.Pages pages = MineEndpoints.Pages.of(state);
        synchronized (pages) {
            if (!pages.applied.remove(userId)) {
                throw new IllegalArgumentException("no application of user " + userId);
            }
        }
        setLevel(userId, level(userId) + 1);
    }

    public static boolean applied(BackendState state, int userId) {
        MineEndpoints.Pages pages = MineEndpoints.Pages.of(state);
        synchronized (pages) {
            return pages.applied.contains(userId);
        }
    }

    // ---- relations ----

    /** How many steps below the master the member is (1 = its apprentice), 0 when not in its team. */
    public static int step(BackendState state, BackendState.User master, BackendState.User member) {
        Set<Integer> seen = new HashSet<>();
        int step = 0;
        for (BackendState.User user = member; user != null && user.pid != 0 && seen.add(user.id);
             user = state.user(user.pid)) {
            step++;
            if (user.pid == master.id) {
                return step;
            }
        }
        return 0;
    }

    /** The master's friends of one step (1..5), or its whole team (pond) for step 0, oldest first. */
    public static List<BackendState.User> members(BackendState state, BackendState.User master, int step) {
        List<BackendState.User> list = new ArrayList<>();
        for (BackendState.User user : state.users()) {
            int userStep = step(state, master, user);
            if (userStep > 0 && (step == 0 || userStep == step)) {
                list.add(user);
            }
        }
        return list;
    }

    public boolean stepUnlocked(int userId, int step) {
        return level(userId) >= STEP_UNLOCK[step];
    }

    // ---- money ----

    /** What the user earned (reading, sharing, tasks; not tribute) in [since, until). */
    public static long earnings(BackendState state, int userId, long since, long until) {
        long sum = 0;
        for (WalletState.Entry entry : WalletState.of(state).entries(userId)) {
            if (entry.earned() && !WalletState.SOURCE_APPRENTICE.equals(entry.source)
                    && entry.time >= since && entry.time < until) {
                sum += entry.cents;
            }
        }
        return sum;
    }

    /**
     * The tribute a friend brought its master in [since, until); with lost set, the tribute it
     * would have brought were its step unlocked (0 for an unlocked step).
     */
    public long tribute(BackendState state, BackendState.User master, BackendState.User member,
                        long since, long until, boolean lost) {
        int step = step(state, master, member);
        if (step < 1 || step > 5 || stepUnlocked(master.id, step) == lost) {
            return 0;
        }
        return earnings(state, member.id, since, until) * STEP_RATES[step] / 100;
    }

    /**
     * Credits the masters of a user who is earning cents (WalletState.earn, before it books them)
     * their tribute of it as 徒弟 income: each unlocked step up to 5, what its share of the user's
     * earnings grows by.
     */
    void payTribute(BackendState state, int userId, long cents) {
        BackendState.User member = state.user(userId);
        long before = earnings(state, userId, 0, Long.MAX_VALUE);
        Set<Integer> seen = new HashSet<>();
        int step = 1;
        for (BackendState.User master = member == null ? null : state.user(member.pid);
             master != null && step <= 5 && seen.add(master.id); master = state.user(master.pid), step++) {
            long share = (before + cents) * STEP_RATES[step] / 100 - before * STEP_RATES[step] / 100;
            if (share > 0 && stepUnlocked(master.id, step)) {
                WalletState.of(state).earn(master.id, WalletState.SOURCE_APPRENTICE, share, "徒弟进贡", member.name, null);
            }
        }
    }

    /** The tribute of all the master's friends (steps 1..5, or only one step) in [since, until). */
    public long tributes(BackendState state, BackendState.User master, int step, long since, long until, boolean lost) {
        long sum = 0;
        for (BackendState.User member : members(state, master, step)) {
            if (step(state, master, member) <= 5) {
                sum += tribute(state, master, member, since, until, lost);
            }
        }
        return sum;
    }

    /** Which agent below the master the member is: 1 the first agent on the way down, 2 the second, … 0 none. */
    public int agentRank(BackendState state, BackendState.User master, BackendState.User member) {
        if (level(member.id) < AGENT_LEVEL || step(state, master, member) == 0) {
            return 0;
        }
        int rank = 1;
        Set<Integer> seen = new HashSet<>();
        for (BackendState.User user = state.user(member.pid); user != null && user.id != master.id && seen.add(user.id);
             user = state.user(user.pid)) {
            if (level(user.id) >= AGENT_LEVEL) {
                rank++;
            }
        }
        return rank;
    }

    /** The agents below the master of one rank (1, 2). */
    public List<BackendState.User> agents(BackendState state, BackendState.User master, int rank) {
        List<BackendState.User> list = new ArrayList<>();
        for (BackendState.User member : members(state, master, 0)) {
            if (agentRank(state, master, member) == rank) {
                list.add(member);
            }
        }
        return list;
    }

    /** 无限级 income an agent has from one member of its team (0 below the agent level, or with lost the income it misses). */
    public long unlimitedIncome(BackendState state, BackendState.User master, BackendState.User member,
                                long since, long until, boolean lost) {
        if ((level(master.id) >= AGENT_LEVEL) == lost || step(state, master, member) == 0) {
            return 0;
        }
        return earnings(state, member.id, since, until) * UNLIMITED_RATE / 100;
    }

    /** The income of an agent (rank 1, 2 below the master) and its team brings the master. */
    public long fissionIncome(BackendState state, BackendState.User master, BackendState.User agent,
                              long since, long until) {
        int rank = agentRank(state, master, agent);
        if (rank < 1 || rank > 2 || level(master.id) < FISSION_UNLOCK[rank]) {
            return 0;
        }
        long sum = earnings(state, agent.id, since, until);
        for (BackendState.User member : members(state, agent, 0)) {
            sum += earnings(state, member.id, since, until);
        }
        return sum * FISSION_RATES[rank] / 100;
    }

    /** An agent's whole income from its team in [since, until): 无限级 plus the agents below. */
    public long agentIncome(BackendState state, BackendState.User master, long since, long until) {
        long sum = 0;
        for (BackendState.User member : members(state, master, 0)) {
            sum += unlimitedIncome(state, master, member, since, until, false)
                    + fissionIncome(state, master, member, since, until);
        }
        return sum;
    }

    // ---- levels ----

    /** The progress towards a level: direct friends, then friends of friends (when it needs any). */
    public static List<Map<String, Object>> tasks(BackendState state, BackendState.User user, int level) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        if (level < 1 || level > MAX_LEVEL) {
            return tasks;
        }
        String[] titles = {"直接邀请好友", "好友邀请的好友"};
        for (int i = 0; i < 2; i++) {
            int need = NEEDS[level][i];
            if (need == 0) {
                continue;
            }
            int have = members(state, user, i + 1).size();
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("title", titles[i] + need + "人");
            task.put("message", have + "/" + need);
            task.put("rate", Math.min(100, have * 100 / need));
            tasks.add(task);
        }
        return tasks;
    }

    /** What the user still lacks for a level, or null when its team meets the needs. */
    public static String missing(BackendState state, BackendState.User user, int level) {
        int direct = NEEDS[level][0] - members(state, user, 1).size();
        int second = NEEDS[level][1] - members(state, user, 2).size();
        if (direct <= 0 && second <= 0) {
            return null;
        }
        StringBuilder text = new StringBuilder("还需");
        if (direct > 0) {
            text.append("直接邀请").append(direct).append("位好友");
        }
        if (second > 0) {
            text.append(direct > 0 ? "、" : "").append("好友再邀请").append(second).append("位好友");
        }
        return text.append("才能升级为").append(LEVEL_NAMES[level]).toString();
    }

    /** The rights of a level, from the rules: the friend steps and agent incomes it unlocks. */
    public static List<String> rights(int level) {
        List<String> rights = new ArrayList<>();
        for (int step = 1; step <= 5; step++) {
            if (level >= STEP_UNLOCK[step]) {
                rights.add(step + "级好友贡献" + STEP_RATES[step] + "%");
            }
        }
        if (level == AGENT_LEVEL - 1) {
            rights.add("可申请成为" + LEVEL_NAMES[AGENT_LEVEL]);
        }
        if (level >= AGENT_LEVEL) {
            rights.add("团队无限级收入" + UNLIMITED_RATE + "%");
        }
        for (int rank = 1; rank <= 2; rank++) {
            if (level >= FISSION_UNLOCK[rank]) {
                rights.add((rank == 1 ? "一" : "二") + "级代理团队收入" + FISSION_RATES[rank] + "%");
            }
        }
        return rights;
    }
}
