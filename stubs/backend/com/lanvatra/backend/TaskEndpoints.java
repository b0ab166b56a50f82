package com.lanvatra.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the task centre (api/task_info, each task done
 * or not from the user's reading rounds, sign-ins and invited friends), the self-service unblock
 * (api/self_unbanned/info and /unbanned: the block lifts once the unblock tasks are done, their
 * 大豆 credited through WalletState), the reports the app makes (POST api/set_active_record, which
 * the unblock page's video task counts) and the user's uploaded articles (api/auth/user_upload,
 * from WebState), all kept in TaskState.
 */
final class TaskEndpoints implements BackendServer.Area {

    /** uploads on one page of the upload list */
    static final int PAGE = 10;

    @Override
    public void register(BackendServer server) {
        // ApiService.getTaskInfo(): the new-user and the daily tasks, done or not
        server.get("api/task_info", call -> {
            BackendState.User user = call.user();
            TaskState tasks = TaskState.of(call.state);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("new_user_task", section(call.state, user, "新手任务", tasks.newUserTasks, true));
            data.put("common_task", section(call.state, user, "日常任务", tasks.commonTasks, false));
            return data;
        });
        // ApiService.getBlockInfo(): the user's block records, the unblock tasks and whether it can lift
        server.get("api/self_unbanned/info", call -> {
            BackendState.User user = call.user();
            TaskState tasks = TaskState.of(call.state);
            TaskState.Block active = tasks.activeBlock(user.id);
            List<Map<String, Object>> records = new ArrayList<>();
            for (TaskState.Block block : tasks.blocksOf(user.id)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("content1", block.content1);
                record.put("content2", block.content2);
                record.put("content3", block.lifted == 0 ? block.content3 : "，已恢复");
                records.add(record);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            boolean allDone = active != null;
            if (active != null) {
                for (TaskState.UnblockTask task : tasks.unblockTasks) {
                    int complete = Math.min(task.requirement, complete(call.state, user, active, task));
                    allDone &= complete >= task.requirement;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code", task.code);
                    item.put("title", task.title);
                    item.put("complete", String.valueOf(complete));
                    item.put("requirement", String.valueOf(task.requirement));
                    item.put("award", String.valueOf(task.award));
                    item.put("button", complete >= task.requirement ? "已完成" : task.button);
                    item.put("status", complete >= task.requirement ? 1 : 0);
                    list.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("records", records);
            data.put("tasks", list);
            // 1: every task is done, the block can be lifted
            data.put("status", allDone ? 1 : 0);
            return data;
        });
        // ApiService.selfUnbanned(): lifts the block when every unblock task is done
        server.get("api/self_unbanned/unbanned", call -> {
            BackendState.User user = call.user();
            TaskState tasks = TaskState.of(call.state);
            TaskState.Block active = tasks.activeBlock(user.id);
            if (active == null) {
                throw new BackendServer.Failure(422, "账号状态正常，无需解封");
            }
            int award = 0;
            for (TaskState.UnblockTask task : tasks.unblockTasks) {
                if (complete(call.state, user, active, task) < task.requirement) {
                    throw new BackendServer.Failure(422, "请先完成解封任务");
                }
                award += task.award;
            }
            active.lifted = System.currentTimeMillis();
            WalletState.of(call.state).addCoins(user.id, award, "解封任务奖励", false);
            return new BackendServer.Message("解封成功", null);
        });
        // ApiService.setActiveRecord(type): a report of the app ("3205" a rewarded video watched)
        server.post("api/set_active_record", call -> {
            BackendState.User user = call.user();
            String type = call.required("type");
            HomeState.of(call.state).activeRecords.computeIfAbsent(user.id, k -> new ArrayList<>()).add(type);
            TaskState.of(call.state).report(user.id, type, System.currentTimeMillis());
            return null;
        });
        // ApiService.getUserUploads(page): the user's uploaded articles, newest first
        server.get("api/auth/user_upload", call -> {
            BackendState.User user = call.user();
            int page = Math.max(1, call.intParam("page", 1));
            List<WebState.Upload> uploads = WebState.of(call.state).uploadsOf(user.id);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * PAGE; i < Math.min(uploads.size(), page * PAGE); i++) {
                WebState.Upload upload = uploads.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", upload.id);
                item.put("state", upload.state);
                // the title is the article's, which the stand-in cannot fetch from WeChat
                item.put("title", null);
                item.put("price", TaskState.of(call.state).uploadPrice);
                item.put("browse_number", "0");
                item.put("cover", new ArrayList<>());
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
    }

    /** How far the user got with an unblock task since the block. */
    static int complete(BackendState state, BackendState.User user, TaskState.Block block, TaskState.UnblockTask task) {
        if ("read_news".equals(task.code)) {
            int rounds = 0;
            for (ReadingState.ReadCredit credit : ReadingState.of(state).creditsOf(user.id)) {
                if (credit.time >= block.since) {
                    rounds++;
                }
            }
            return rounds;
        }
        return TaskState.of(state).reportsSince(user.id, TaskState.VIDEO_REPORT, block.since);
    }

    /** A section of the task centre: its tasks, each done or not, and the 元 of those done. */
    private static Map<String, Object> section(BackendState state, BackendState.User user, String title,
                                               List<TaskState.Task> tasks, boolean newUser) {
        BigDecimal got = BigDecimal.ZERO;
        List<Map<String, Object>> list = new ArrayList<>();
        for (TaskState.Task task : tasks) {
            int progress = progress(state, user, task, newUser);
            boolean done = task.requirement > 0 && progress >= task.requirement;
            if (done) {
                got = got.add(new BigDecimal(task.amount));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", task.id);
            item.put("title", task.title);
            item.put("desc", task.requirement > 1
                    ? task.desc + "（" + Math.min(progress, task.requirement) + "/" + task.requirement + "）" : task.desc);
            item.put("amount", task.amount);
            item.put("state", done ? "1" : "0");
            item.put("state_desc", done ? "已完成" : "去完成");
            item.put("last_days", null);
            list.add(item);
        }
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("title", title);
        section.put("get_amount", got.setScale(2).toPlainString());
        section.put("list", list);
        return section;
    }

    /** What the user did towards a task: reading rounds (today's for the daily one), sign-ins, friends. */
    private static int progress(BackendState state, BackendState.User user, TaskState.Task task, boolean newUser) {
        switch (task.id) {
            case "1":
            case "2": {
                int rounds = 0;
                for (ReadingState.ReadCredit credit : ReadingState.of(state).creditsOf(user.id)) {
                    if (newUser || credit.day.equals(LocalDate.now())) {
                        rounds++;
                    }
                }
                return rounds;
            }
            case "11":
                return newUser ? (WebState.of(state).sign(user.id).lastDay != null ? 1 : 0)
                        : (WebState.of(state).signedToday(user.id) ? 1 : 0);
            case "6":
                return HomeEndpoints.teamSize(state, user);
            default:
                return 0;
        }
    }
}
