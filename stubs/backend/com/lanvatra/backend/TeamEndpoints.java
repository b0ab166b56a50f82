package com.lanvatra.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the team tab and its screens — the overview
 * (api/master_relation, upgrade_skill, earn_skill), the upgrade, the losses of locked steps, the
 * friends by step and the agents' lists, contributions, member details and the 会员等级 page.
 * Everything is computed from the invite relations, the levels (TeamState) and what the members
 * earned (WalletState). The agent application is MineEndpoints', the team QR code InviteEndpoints'.
 */
final class TeamEndpoints implements BackendServer.Area {

    private static final long ALL = Long.MAX_VALUE;

    @Override
    public void register(BackendServer server) {
        // ApiService.getMasterRelation(): tribute, level, the friends of each step, agent income
        server.get("api/master_relation", call -> {
            BackendState.User user = call.user();
            BackendState state = call.state;
            TeamState team = TeamState.of(state);
            int level = team.level(user.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("today_tribute", yuan(income(state, user, day(0), ALL)));
            data.put("yesterday_tribute", yuan(income(state, user, day(1), day(0))));
            data.put("total_tribute", yuan(income(state, user, 0, ALL)));
            Map<String, Object> userLevel = new LinkedHashMap<>();
            userLevel.put("name", TeamState.LEVEL_NAMES[level]);
            userLevel.put("level", level);
            Map<String, Object> me = new LinkedHashMap<>();
            me.put("avatar", user.avatar);
            me.put("name", user.name);
            me.put("level", level >= TeamState.AGENT_LEVEL ? 2 : 1);
            me.put("user_level", userLevel);
            data.put("user", me);
            data.put("pond_tribute", pondTribute(state, user));
            String missing = level < TeamState.MAX_LEVEL ? TeamState.missing(state, user, level + 1) : null;
            data.put("tips", missing != null ? missing : "");
            for (int step = 1; step <= 5; step++) {
                data.put("step" + step + "_count", String.valueOf(TeamState.members(state, user, step).size()));
                if (step >= 3) {
                    data.put("step" + step + "_lock", !team.stepUnlocked(user.id, step));
                }
            }
            data.put("banner_pic", "");
            data.put("alert", demoteAlert(state, user, level));
            return data;
        });
        // ApiService.getAgentUpgradeSkillBean(): the rights of this and the next level, the way up
        server.get("api/master_relation/upgrade_skill", call -> {
            BackendState.User user = call.user();
            int level = TeamState.of(call.state).level(user.id);
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> current = new LinkedHashMap<>();
            current.put("level_name", TeamState.LEVEL_NAMES[level]);
            current.put("right_list", TeamState.rights(level));
            data.put("current_level_info", current);
            Map<String, Object> stat = new LinkedHashMap<>();
            if (level < TeamState.MAX_LEVEL) {
                Map<String, Object> next = new LinkedHashMap<>();
                next.put("level_name", TeamState.LEVEL_NAMES[level + 1]);
                next.put("right_list", TeamState.rights(level + 1));
                next.put("level", level + 1);
                data.put("next_level_info", next);
                data.put("update_task", TeamState.tasks(call.state, user, level + 1));
                String missing = TeamState.missing(call.state, user, level + 1);
                // 0 not yet, 1 may upgrade (or apply), 2 applied and in review
                int status = TeamState.applied(call.state, user.id) ? 2 : missing == null ? 1 : 0;
                stat.put("status", status);
                stat.put("message", status == 0 ? missing : status == 1 ? "已满足" + TeamState.LEVEL_NAMES[level + 1] + "的条件" : "申请审核中");
                // an agent level takes an application (update_type 2), a member level the upgrade
                data.put("update_type", level + 1 >= TeamState.AGENT_LEVEL ? 2 : 1);
            } else {
                data.put("next_level_info", null);
                data.put("update_task", new ArrayList<>());
                stat.put("status", 0);
                stat.put("message", "已是最高等级");
                data.put("update_type", 0);
            }
            data.put("recruit_pic", "");
            data.put("update_stat", stat);
            return data;
        });
        // ApiService.getOneInviteBean(): how the team earns, from the rules
        server.get("api/master_relation/earn_skill", call -> {
            call.user();
            List<Map<String, Object>> tasks = new ArrayList<>();
            tasks.add(tip("邀请好友", "好友每赚1元，你得到" + TeamState.STEP_RATES[1] + "%的贡献"));
            tasks.add(tip("好友再邀请", "好友邀请的好友每赚1元，你得到" + TeamState.STEP_RATES[2] + "%的贡献"));
            tasks.add(tip("升级会员", "升到" + TeamState.LEVEL_NAMES[TeamState.STEP_UNLOCK[3]] + "解锁三级好友的贡献，最多五级"));
            tasks.add(tip("成为代理", TeamState.LEVEL_NAMES[TeamState.AGENT_LEVEL] + "起拿整个团队收益的"
                    + TeamState.UNLIMITED_RATE + "%作为代理收入"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_open", 1);
            data.put("title", "赚钱攻略");
            data.put("task", tasks);
            return data;
        });
        // ApiService.getAgentUpgradeBean(level): one level up when the team meets its needs
        server.post("api/master_relation/upgrade", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            int level = team.level(user.id);
            if (level >= TeamState.MAX_LEVEL) {
                throw new BackendServer.Failure(422, "已是最高等级");
            }
            int next = level + Math.max(1, call.intParam("level", 1));
            if (next > TeamState.MAX_LEVEL) {
                throw new BackendServer.Failure(422, "不能升级到" + next + "级");
            }
            if (next >= TeamState.AGENT_LEVEL) {
                throw new BackendServer.Failure(422, "升级为" + TeamState.LEVEL_NAMES[next] + "需要提交代理申请");
            }
            String missing = TeamState.missing(call.state, user, next);
            if (missing != null) {
                throw new BackendServer.Failure(422, missing);
            }
            team.setLevel(user.id, next);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("level", next);
            data.put("title", TeamState.LEVEL_NAMES[next]);
            return data;
        });
        // ApiService.toAgentLossBean(): what the locked friend steps (3..5) cost the user today
        server.get("api/master_relation/friend_loss", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            long lost = 0;
            int count = 0;
            for (int step = 3; step <= 5; step++) {
                for (BackendState.User member : TeamState.members(call.state, user, step)) {
                    long amount = team.tribute(call.state, user, member, day(0), ALL, true);
                    lost += amount;
                    count += amount > 0 ? 1 : 0;
                }
            }
            int unlockAt = TeamState.STEP_UNLOCK[3];
            for (int step = 3; step <= 5 && team.stepUnlocked(user.id, step); step++) {
                unlockAt = TeamState.STEP_UNLOCK[Math.min(5, step + 1)];
            }
            return loss(call.state, user, count, lost, team.level(user.id) + 1,
                    "升级为" + TeamState.LEVEL_NAMES[unlockAt] + "即可拿到更多级好友的贡献");
        });
        // ApiService.unlimitedLossBean(): what the agent income would have given today
        server.get("api/master_relation/unlimited_loss", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            long lost = 0;
            int count = 0;
            for (BackendState.User member : TeamState.members(call.state, user, 0)) {
                long amount = team.unlimitedIncome(call.state, user, member, day(0), ALL, true);
                lost += amount;
                count += amount > 0 ? 1 : 0;
            }
            return loss(call.state, user, count, lost, TeamState.AGENT_LEVEL,
                    "升级为" + TeamState.LEVEL_NAMES[TeamState.AGENT_LEVEL] + "即可拿到整个团队的代理收入");
        });
        // ApiService.getTeamAgentLossBean(level): the same for the friends from that step on
        server.get("api/pond/tribute_loss", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            int from = Math.max(1, Math.min(5, call.intParam("level", 3)));
            long lost = 0;
            int count = 0;
            for (int step = from; step <= 5; step++) {
                for (BackendState.User member : TeamState.members(call.state, user, step)) {
                    long amount = team.tribute(call.state, user, member, day(0), ALL, true);
                    lost += amount;
                    count += amount > 0 ? 1 : 0;
                }
            }
            int level = team.level(user.id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("has_loss", lost > 0);
            data.put("loss_count", count);
            data.put("loss_amount_show", yuan(lost));
            data.put("upgrade_to", level < TeamState.MAX_LEVEL ? TeamState.LEVEL_NAMES[level + 1] : "");
            data.put("upgrade_less", level < TeamState.MAX_LEVEL
                    ? Math.max(0, TeamState.NEEDS[level + 1][0] - TeamState.members(call.state, user, 1).size()) : 0);
            return data;
        });
        // ApiService.getFriendListBohn(level, page, pagesize): friends of a step (0: all five)
        server.post("api/master_relation_user/friend_list", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            int step = Math.max(0, Math.min(5, call.intParam("level", 0)));
            List<BackendState.User> members = new ArrayList<>();
            for (BackendState.User member : TeamState.members(call.state, user, step)) {
                if (TeamState.step(call.state, user, member) <= 5) {
                    members.add(member);
                }
            }
            boolean lock = step > 0 && !team.stepUnlocked(user.id, step);
            List<Object> rows = new ArrayList<>();
            long total = 0;
            for (BackendState.User member : members) {
                long amount = team.tribute(call.state, user, member, 0, ALL, lock);
                long today = team.tribute(call.state, user, member, day(0), ALL, lock);
                total += amount;
                rows.add(friendRow(call.state, member, TeamState.step(call.state, user, member), amount, today));
            }
            return friendList(call, rows, members.size(), total, lock);
        });
        // ApiService.getFriendListBean(step, page, pagesize): the agent's whole team (无限级)
        server.get("api/pond/unlimited_list", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            boolean lock = team.level(user.id) < TeamState.AGENT_LEVEL;
            List<Object> rows = new ArrayList<>();
            long total = 0;
            List<BackendState.User> members = TeamState.members(call.state, user, 0);
            for (BackendState.User member : members) {
                long amount = team.unlimitedIncome(call.state, user, member, 0, ALL, lock);
                total += amount;
                rows.add(friendRow(call.state, member, TeamState.step(call.state, user, member), amount,
                        team.unlimitedIncome(call.state, user, member, day(0), ALL, lock)));
            }
            return friendList(call, rows, members.size(), total, lock);
        });
        // ApiService.getTeamFissionListBean(step, page, pagesize): the first / second agents below
        server.get("api/pond/fission_list", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            int rank = Math.max(1, Math.min(2, call.intParam("step", 1)));
            boolean lock = team.level(user.id) < TeamState.FISSION_UNLOCK[rank];
            List<Object> rows = new ArrayList<>();
            long total = 0;
            List<BackendState.User> agents = team.agents(call.state, user, rank);
            for (BackendState.User agent : agents) {
                long amount = team.fissionIncome(call.state, user, agent, 0, ALL);
                total += amount;
                rows.add(friendRow(call.state, agent, rank, amount, team.fissionIncome(call.state, user, agent, day(0), ALL)));
            }
            return friendList(call, rows, agents.size(), total, lock);
        });
        // ApiService.getFriendInfoBean(sub_user_id): one friend, its tribute and its first tasks
        server.get("api/master_relation/disciple_info", call -> {
            BackendState.User user = call.user();
            BackendState.User member = member(call, user, call.required("sub_user_id"), 5);
            TeamState team = TeamState.of(call.state);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_level_id", team.badgeLevel(member.id));
            info.put("avatar", member.avatar);
            info.put("name", member.name);
            info.put("last_login_date", lastLogin(member));
            info.put("created_at_show", new SimpleDateFormat("yyyy-MM-dd").format(new Date(member.createdAt)));
            info.put("mobile", member.mobile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sub_user_info", info);
            data.put("today_tribute", yuan(team.tribute(call.state, user, member, day(0), ALL, false)));
            data.put("yesterday_tribute", yuan(team.tribute(call.state, user, member, day(1), day(0), false)));
            data.put("total_tribute", yuan(team.tribute(call.state, user, member, 0, ALL, false)));
            boolean[] done = firstTasks(call.state, member);
            List<Object> tasks = new ArrayList<>();
            for (int i = 0; i < done.length; i++) {
                Map<String, Object> task = new LinkedHashMap<>();
                task.put("title", TeamState.TASK_TITLES[i]);
                task.put("amount", TeamState.TASK_AMOUNTS[i]);
                task.put("state", done[i] ? 1 : 0);
                tasks.add(task);
            }
            data.put("task_list", tasks);
            return data;
        });
        // ApiService.getTeamCumulativeContributionBean(): the friends' tribute and the agent income by day
        server.get("api/pond/tribute_sum", call -> contribution(call, 5, true));
        // ApiService.getLatelyTributeBean(): the apprentices' (step 1) tribute by day
        server.get("api/master_relation/lately_tribute", call -> contribution(call, 1, false));
        // ApiService.getTeamListBean(type, page): 1 the direct members, 2 (or none) the whole team
        server.get("api/pond/member", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            List<BackendState.User> members = TeamState.members(call.state, user, "1".equals(call.param("type")) ? 1 : 0);
            List<Object> rows = new ArrayList<>();
            for (BackendState.User member : members) {
                Map<String, Object> fish = new LinkedHashMap<>();
                fish.put("avatar", member.avatar);
                fish.put("name", member.name);
                fish.put("updated_at", lastLogin(member));
                BackendState.User master = call.state.user(member.pid);
                Map<String, Object> owner = new LinkedHashMap<>();
                owner.put("avatar", master.avatar);
                owner.put("updated_at", lastLogin(master));
                owner.put("name", master.name);
                Map<String, Object> dayStats = new LinkedHashMap<>();
                dayStats.put("valid_visit", yuan(memberIncome(call.state, team, user, member, day(0), ALL)));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("fish_user", fish);
                row.put("valid_visit", yuan(memberIncome(call.state, team, user, member, 0, ALL)));
                row.put("fish_num", String.valueOf(TeamState.members(call.state, member, 1).size()));
                row.put("owner_user", owner);
                row.put("day_stats", dayStats);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("page", 1), 10));
            data.put("member_count", String.valueOf(TeamState.members(call.state, user, 1).size()));
            data.put("sub_member_count", String.valueOf(TeamState.members(call.state, user, 0).size()));
            return data;
        });
        // ApiService.getMyMemberBean(type, page): the team as customers, 1 all, 2 active, 3 asleep (3 days)
        server.get("api/pond/mine_customer", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            String type = call.param("type");
            List<Object> rows = new ArrayList<>();
            long sum = 0;
            for (BackendState.User member : TeamState.members(call.state, user, 0)) {
                boolean active = TeamState.earnings(call.state, member.id, day(2), ALL) > 0
                        || member.lastLoginAt >= day(2);
                if ("2".equals(type) && !active || "3".equals(type) && active) {
                    continue;
                }
                long amount = memberIncome(call.state, team, user, member, 0, ALL);
                sum += amount;
                Map<String, Object> fish = new LinkedHashMap<>();
                fish.put("avatar", member.avatar);
                fish.put("name", member.name);
                fish.put("mobile", member.mobile);
                // MyMemberAdapter reads it as yyyy-MM-dd HH:mm:ss
                fish.put("last_login_date", lastLoginTime(member));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("fish_user", fish);
                row.put("fish_id", member.id);
                row.put("valid_visit", yuan(amount));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("page", 1), 10));
            data.put("total_sum", yuan(sum));
            return data;
        });
        // ApiService.getTeamMemberInfo(user_id, page): the direct members of someone in the team
        server.get("api/team/member", call -> {
            BackendState.User user = call.user();
            BackendState.User superior = String.valueOf(user.id).equals(call.param("user_id"))
                    ? user : member(call, user, call.required("user_id"), Integer.MAX_VALUE);
            TeamState team = TeamState.of(call.state);
            List<Object> rows = new ArrayList<>();
            for (BackendState.User member : TeamState.members(call.state, superior, 1)) {
                int level = team.level(member.id);
                Map<String, Object> userLevel = new LinkedHashMap<>();
                userLevel.put("level", String.valueOf(level));
                userLevel.put("name", TeamState.LEVEL_NAMES[level]);
                Map<String, Object> superiorName = new LinkedHashMap<>();
                superiorName.put("true_name", superior.name);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", member.avatar);
                row.put("name", member.name);
                row.put("user_level", userLevel);
                row.put("subordinate_count", TeamState.members(call.state, member, 1).size());
                row.put("valid_visit", yuan(memberIncome(call.state, team, user, member, 0, ALL)));
                row.put("id", String.valueOf(member.id));
                row.put("superior", superiorName);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("page", 1), 10));
            return data;
        });
        // ApiService.getDiscipleList(page): apprentices (relation 1) and theirs (relation 2)
        server.get("api/disciple_list", call -> {
            BackendState.User user = call.user();
            TeamState team = TeamState.of(call.state);
            List<Object> rows = new ArrayList<>();
            for (int step = 1; step <= 2; step++) {
                for (BackendState.User member : TeamState.members(call.state, user, step)) {
                    Map<String, Object> who = new LinkedHashMap<>();
                    who.put("avatar", member.avatar);
                    who.put("name", member.name);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("relation_type", String.valueOf(step));
                    row.put("user", who);
                    row.put("total_amount", yuan(team.tribute(call.state, user, member, 0, ALL, false)));
                    rows.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page(rows, call.intParam("page", 1), 10));
            return data;
        });
        // ApiService.getFishDetailBean(fish_id): a team member and the tribute it brought by day
        server.get("api/pond/fish_detail", call -> {
            BackendState.User user = call.user();
            BackendState.User member = member(call, user, call.required("fish_id"), Integer.MAX_VALUE);
            TeamState team = TeamState.of(call.state);
            return details(call, member, (since, until) -> memberIncome(call.state, team, user, member, since, until));
        });
        // ApiService.getTeamFissionDetailBean(pond_id): an agent below and the income its team brought
        server.get("api/pond/fission_detail", call -> {
            BackendState.User user = call.user();
            BackendState.User agent = member(call, user, call.required("pond_id"), Integer.MAX_VALUE);
            TeamState team = TeamState.of(call.state);
            return details(call, agent, (since, until) -> team.fissionIncome(call.state, user, agent, since, until));
        });
        // the 会员等级 page (CompanyFragment: level text, 更多权益)
        server.get("webview/membership-level.html", call -> new BackendServer.Page(levelsPage()));
    }

    // ---- what the answers are made of ----

    private static long day(int daysAgo) {
        return WalletState.startOfDay(daysAgo);
    }

    private static String yuan(long cents) {
        return WalletState.yuan(cents);
    }

    /** All the user has from its team in [since, until): the friends' tribute and, for agents, the agent income. */
    private static long income(BackendState state, BackendState.User user, long since, long until) {
        TeamState team = TeamState.of(state);
        return team.tributes(state, user, 0, since, until, false) + team.agentIncome(state, user, since, until);
    }

    /** What one member of the team brings the user: its tribute and the 无限级 income from it. */
    private static long memberIncome(BackendState state, TeamState team, BackendState.User user,
                                     BackendState.User member, long since, long until) {
        return team.tribute(state, user, member, since, until, false)
                + team.unlimitedIncome(state, user, member, since, until, false);
    }

    private static Map<String, Object> pondTribute(BackendState state, BackendState.User user) {
        TeamState team = TeamState.of(state);
        long unlimited = 0;
        int activeToday = 0;
        int newToday = 0;
        List<BackendState.User> members = TeamState.members(state, user, 0);
        for (BackendState.User member : members) {
            unlimited += team.unlimitedIncome(state, user, member, 0, ALL, false);
            activeToday += TeamState.earnings(state, member.id, day(0), ALL) > 0 || member.lastLoginAt >= day(0) ? 1 : 0;
            newToday += member.createdAt >= day(0) ? 1 : 0;
        }
        long[] fission = new long[3];
        for (int rank = 1; rank <= 2; rank++) {
            for (BackendState.User agent : team.agents(state, user, rank)) {
                fission[rank] += team.fissionIncome(state, user, agent, 0, ALL);
            }
        }
        boolean fission2Lock = team.level(user.id) < TeamState.FISSION_UNLOCK[2];
        Map<String, Object> pond = new LinkedHashMap<>();
        pond.put("unlimited_tribute", yuan(unlimited));
        pond.put("fission1_value", yuan(fission[1]));
        // while locked the second agents are shown as a head count (人), else as money (元)
        pond.put("fission2_value", fission2Lock ? String.valueOf(team.agents(state, user, 2).size()) : yuan(fission[2]));
        pond.put("fission2_lock", fission2Lock);
        pond.put("today_new_fish", String.valueOf(newToday));
        pond.put("today_active_fish", String.valueOf(activeToday));
        pond.put("pond_count", String.valueOf(members.size()));
        pond.put("fission_one_count", String.valueOf(team.agents(state, user, 1).size()));
        return pond;
    }

    /** An agent whose team no longer meets its level's needs is warned (alert type 2) before it goes down. */
    private static Map<String, Object> demoteAlert(BackendState state, BackendState.User user, int level) {
        if (level < TeamState.AGENT_LEVEL || TeamState.missing(state, user, level) == null) {
            return null;
        }
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("type", 2);
        alert.put("title", TeamState.LEVEL_NAMES[level] + "降级提醒");
        alert.put("content", "你的团队已不满足" + TeamState.LEVEL_NAMES[level] + "的条件，请尽快完成以下任务");
        alert.put("update_task", TeamState.tasks(state, user, level));
        return alert;
    }

    private static Map<String, Object> tip(String title, String desc) {
        Map<String, Object> tip = new LinkedHashMap<>();
        tip.put("title", title);
        tip.put("desc", desc);
        return tip;
    }

    /** A loss dialog's answer, with the tasks of the level (taskLevel) its content names. */
    private static Map<String, Object> loss(BackendState state, BackendState.User user, int count, long lost, int taskLevel,
                                            String content) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        data.put("has_loss", count > 0);
        data.put("loss_count", count);
        data.put("loss_amount_show", yuan(lost));
        data.put("update_task", TeamState.tasks(state, user, taskLevel));
        data.put("update_setting", new LinkedHashMap<>());
        return data;
    }

    /** One row of the friend and agent lists. */
    private static Map<String, Object> friendRow(BackendState state, BackendState.User member, int step, long amount, long today) {
        int level = TeamState.of(state).level(member.id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("level", String.valueOf(step));
        row.put("id", member.id);
        row.put("avatar", member.avatar);
        row.put("name", member.name);
        row.put("amount", yuan(amount));
        row.put("level_name", TeamState.LEVEL_NAMES[level]);
        row.put("user_level_id", TeamState.of(state).badgeLevel(member.id));
        row.put("last_login_show", lastLogin(member));
        row.put("uid", member.id);
        row.put("today_tribute", yuan(today));
        row.put("mobile", member.mobile);
        row.put("cents", amount);
        return row;
    }

    /** A page of friend rows, those who brought most first; a locked list has the sums but no rows. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> friendList(Call call, List<Object> rows, int count, long total, boolean lock) {
        rows.sort(Comparator.comparingLong(row -> -(Long) ((Map<String, Object>) row).get("cents")));
        for (Object row : rows) {
            ((Map<String, Object>) row).remove("cents");
        }
        int size = Math.max(1, call.intParam("pagesize", 10));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_lists", lock ? new ArrayList<>() : page(rows, call.intParam("page", 1), size).get("data"));
        data.put("total_number", String.valueOf(count));
        data.put("total_amount", yuan(total));
        data.put("is_lock", lock);
        return data;
    }

    /** A user of the caller's team within the given steps, or a 404. */
    private static BackendState.User member(Call call, BackendState.User user, String id, int maxStep) {
        BackendState.User member;
        try {
            member = call.state.user(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            member = null;
        }
        int step = member == null ? 0 : TeamState.step(call.state, user, member);
        if (step == 0 || step > maxStep) {
            throw new BackendServer.Failure(404, "该用户不在你的团队中");
        }
        return member;
    }

    private interface Amount {
        long between(long since, long until);
    }

    /** The detail of a member: today, the last 7 days and all it brought, with the 7 days by day. */
    private static Map<String, Object> details(Call call, BackendState.User member, Amount amount) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("today_tribute", yuan(amount.between(day(0), ALL)));
        info.put("total_tribute", yuan(amount.between(0, ALL)));
        info.put("seven_tribute", yuan(amount.between(day(6), ALL)));
        info.put("avatar", member.avatar);
        info.put("name", member.name);
        info.put("uid", String.valueOf(member.id));
        info.put("last_login_show", lastLogin(member));
        info.put("mobile", member.mobile);
        List<Object> list = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", new SimpleDateFormat("MM-dd").format(new Date(day(d))));
            row.put("tribute", yuan(amount.between(day(d), d == 0 ? ALL : day(d - 1))));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        data.put("list", list);
        return data;
    }

    /** The contribution sums and the last 7 days, newest first, of the friends up to maxStep and (agents) the agent income. */
    private static Map<String, Object> contribution(Call call, int maxStep, boolean withAgents) {
        BackendState.User user = call.user();
        BackendState state = call.state;
        TeamState team = TeamState.of(state);
        Amount members = (since, until) -> {
            long sum = 0;
            for (int step = 1; step <= maxStep; step++) {
                sum += team.tributes(state, user, step, since, until, false);
            }
            return sum;
        };
        Amount agents = (since, until) -> withAgents ? team.agentIncome(state, user, since, until) : 0;
        Amount all = (since, until) -> members.between(since, until) + agents.between(since, until);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total_valid_visit", yuan(all.between(0, ALL)));
        data.put("last_seven_valid_visit", yuan(all.between(day(6), ALL)));
        data.put("today_valid_visit", yuan(all.between(day(0), ALL)));
        data.put("yes_valid_visit", yuan(all.between(day(1), day(0))));
        data.put("member_list", byDay(members));
        data.put("member_total_tribute", yuan(members.between(day(6), ALL)));
        data.put("isFissionLock", team.level(user.id) < TeamState.AGENT_LEVEL);
        data.put("fission_list", byDay(agents));
        data.put("fission_total_tribute", yuan(agents.between(day(6), ALL)));
        return data;
    }

    private static List<Object> byDay(Amount amount) {
        List<Object> list = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", new SimpleDateFormat("MM-dd").format(new Date(day(d))));
            row.put("valid_visit", yuan(amount.between(day(d), d == 0 ? ALL : day(d - 1))));
            list.add(row);
        }
        return list;
    }

    /** The rewards the new apprentice's first steps give its master: first read, 1 元 earned, reading on 3 days. */
    private static boolean[] firstTasks(BackendState state, BackendState.User member) {
        java.util.Set<Long> readDays = new java.util.HashSet<>();
        for (WalletState.Entry entry : WalletState.of(state).entries(member.id)) {
            if (WalletState.SOURCE_READ.equals(entry.source)) {
                readDays.add(startOf(entry.time));
            }
        }
        return new boolean[]{!readDays.isEmpty(), TeamState.earnings(state, member.id, 0, ALL) >= 100, readDays.size() >= 3};
    }

    private static long startOf(long time) {
        for (int d = 0; ; d++) {
            if (time >= day(d)) {
                return day(d);
            }
        }
    }

    /** The last login as the app parses it (yyyy-MM-dd HH:mm:ss), "" before the first. */
    static String lastLoginTime(BackendState.User user) {
        return user.lastLoginAt == 0 ? "" : WalletState.time(user.lastLoginAt);
    }

    private static String lastLogin(BackendState.User user) {
        if (user.lastLoginAt == 0) {
            return "未登录";
        }
        String pattern = user.lastLoginAt >= day(0) ? "今天 HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern).format(new Date(user.lastLoginAt));
    }

    /** One page of rows with the paging fields the list beans read: current_page, last_page, total, data. */
    private static Map<String, Object> page(List<Object> rows, int page, int size) {
        page = Math.max(1, page);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", page);
        data.put("last_page", Math.max(1, (rows.size() + size - 1) / size));
        data.put("total", rows.size());
        data.put("data", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size),
                Math.min(rows.size(), page * size))));
        return data;
    }

    /** The 会员等级 page: each level, what it needs and its rights, from the rules. */
    private static String levelsPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>会员等级</title></head><body>")
                .append("<h3>会员等级</h3><table border=\"1\"><tr><th>等级</th><th>条件</th><th>权益</th></tr>");
        for (int level = 1; level <= TeamState.MAX_LEVEL; level++) {
            int[] needs = TeamState.NEEDS[level];
            String condition = level == 1 ? "注册即是" : "直接邀请" + needs[0] + "人"
                    + (needs[1] > 0 ? "，好友邀请" + needs[1] + "人" : "")
                    + (level >= TeamState.AGENT_LEVEL ? "，申请审核" : "");
            html.append("<tr><td>").append(TeamState.LEVEL_NAMES[level]).append("</td><td>").append(condition)
                    .append("</td><td>").append(String.join("、", TeamState.rights(level))).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
