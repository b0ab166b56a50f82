package com.lanvatra.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the tasks — the task centre's new-user and
 * daily tasks (api/task_info; whether each is done comes from the other areas' state), the
 * self-service unblock (a blocked user's records, the unblock tasks counted from the user's
 * reading rounds and reported videos, the lifting of the block) and the price the backend pays
 * per read of an uploaded article. Kept in BackendState, so reset() clears it; blocks are made by
 * the backend's staff, here {@link #block}.
 */
public final class TaskState {

    /** A task of the task centre; the id tells the app where its button leads. */
    public static final class Task {
        public final String id;
        public final String title;
        public final String desc;
        /** 元, as the task centre shows it */
        public final String amount;
        /** reading rounds (or invited friends) needed, for the tasks that count them */
        public final int requirement;

        Task(String id, String title, String desc, String amount, int requirement) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.amount = amount;
            this.requirement = requirement;
        }
    }

    /** An unblock task: code "read_news" counts reading rounds, any other code reported videos. */
    public static final class UnblockTask {
        public final String code;
        public final String title;
        public final int requirement;
        /** 大豆 credited for it when the block is lifted */
        public final int award;
        public final String button;

        UnblockTask(String code, String title, int requirement, int award, String button) {
            this.code = code;
            this.title = title;
            this.requirement = requirement;
            this.award = award;
            this.button = button;
        }
    }

    /** A block of a user's account, and the record of it the unblock page shows. */
    public static final class Block {
        public final long since;
        public final String content1;
        public final String content2;
        public final String content3;
        /** time the block was lifted, 0 while it holds */
        public long lifted;

        Block(long since, String reason) {
            this.since = since;
            this.content1 = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(since)) + " 因";
            this.content2 = reason;
            this.content3 = "，账号被暂停收益，完成下面的任务即可恢复";
        }
    }

    /** the active-record type a finished rewarded video reports on the unblock page */
    public static final String VIDEO_REPORT = "3205";

    public final List<Task> newUserTasks = new ArrayList<>();
    public final List<Task> commonTasks = new ArrayList<>();
    public final List<UnblockTask> unblockTasks = new ArrayList<>();
    /** 元 paid per read of an uploaded article, shown in the upload list */
    public String uploadPrice = "0.05";

    private final Map<Integer, List<Block>> blocks = new HashMap<>();
    /** times of each user's active-record reports, by type */
    private final Map<Integer, Map<String, List<Long>>> reports = new HashMap<>();

    TaskState() {
        newUserTasks.add(new Task("1", "阅读第一篇文章", "完整阅读一篇文章", "0.10", 1));
        newUserTasks.add(new Task("11", "第一次签到", "在签到页完成第一次签到", "0.10", 1));
        newUserTasks.add(new Task("6", "邀请第一位好友", "好友填写你的邀请码", "1.00", 1));
        newUserTasks.add(new Task("12", "新手教程", "了解怎样阅读赚钱", "0.00", 1));
        commonTasks.add(new Task("2", "每日阅读", "今天阅读5篇文章", "0.50", 5));
        commonTasks.add(new Task("11", "每日签到", "每天签到领大豆", "0.10", 1));
        commonTasks.add(new Task("7", "邀请好友", "每邀请一位好友都有奖励", "1.00", 0));
        commonTasks.add(new Task("13", "朋友圈防屏蔽", "用防屏蔽浏览器分享，不被折叠", "0.00", 0));
        unblockTasks.add(new UnblockTask("read_news", "阅读文章", 3, 50, "去阅读"));
        unblockTasks.add(new UnblockTask("watch_video", "观看视频", 2, 50, "去观看"));
    }

    public static TaskState of(BackendState state) {
        return state.area(TaskState.class, TaskState::new);
    }

    /** Blocks the user's account now for the reason (what the backend's staff do). */
    public synchronized Block block(int userId, String reason) {
        Block block = new Block(System.currentTimeMillis(), reason);
        blocks.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, block);
        return block;
    }

    /** The block that holds now, or null. */
    public synchronized Block activeBlock(int userId) {
        for (Block block : blocks.getOrDefault(userId, new ArrayList<>())) {
            if (block.lifted == 0) {
                return block;
            }
        }
        return null;
    }

    /** All the user's blocks, newest first. */
    public synchronized List<Block> blocksOf(int userId) {
        return new ArrayList<>(blocks.getOrDefault(userId, new ArrayList<>()));
    }

    /** Whether the Mine tab shows the user the suspected-account bar. */
    public synchronized boolean suspected(int userId) {
        return activeBlock(userId) != null;
    }

    public synchronized void report(int userId, String type, long time) {
        reports.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(type, k -> new ArrayList<>()).add(time);
    }

    public synchronized int reportsSince(int userId, String type, long since) {
        int count = 0;
        for (Long time : reports.getOrDefault(userId, new HashMap<>()).getOrDefault(type, new ArrayList<>())) {
            if (time >= since) {
                count++;
            }
        }
        return count;
    }
}
