package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static com.lanvatra.beikezhuan.AppTestSupport.row;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatra.backend.BackendServer;
import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.ReadingState;
import com.lanvatra.backend.WebState;
import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;
import com.lanvatra.dazhongzixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import unnamed.SpUtils;

/** The task centre (api/task_info): new-user and daily tasks, done or not; a task's button. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    private BackendState.User user;

    @Before
    public void setUp() {
        user = loggedIn("13800138105");
    }

    private static Button button(TaskActivity screen, int position) {
        return (Button) row((RecyclerView) screen.findViewById(R.id.fl_task_rv), position).findViewById(R.id.bt_go);
    }

    @Test
    public void doneTasksShowDoneAndTheirAmountCounts() {
        // signed in today and read one round
        WebState.Sign sign = WebState.of(BackendServer.state()).sign(user.id);
        sign.lastDay = LocalDate.now();
        ReadingState reading = ReadingState.of(BackendServer.state());
        reading.startRound(user.id, System.currentTimeMillis() - 60000);
        reading.finishRound(user.id, 1, "文章", System.currentTimeMillis());

        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // 4 new-user and 4 daily tasks, each section under its title
        waitUntil("tasks shown", () -> screen.adapter.getItemCount() == 10);
        assertEquals(View.GONE, screen.loadingView.getVisibility());

        // new-user: 1 阅读第一篇文章 and 2 第一次签到 done (0.10 + 0.10)
        RecyclerView list = screen.findViewById(R.id.fl_task_rv);
        assertEquals("0.20元", ((TextView) row(list, 0).findViewById(R.id.tv_total_get)).getText().toString());
        assertEquals("已完成", button(screen, 1).getText().toString());
        assertFalse(button(screen, 1).isEnabled());
        assertEquals("去完成", button(screen, 3).getText().toString());
        // daily: 每日阅读 1 of 5 rounds
        assertEquals("今天阅读5篇文章（1/5）", ((TextView) row(list, 6).findViewById(R.id.tv_task_content)).getText().toString());
        assertTrue(button(screen, 6).isEnabled());
    }

    @Test
    public void newTaskDataReplacesEverySectionAndAnOpenTaskAsksToBeDone() {
        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitUntil("tasks shown", () -> screen.adapter.getItemCount() == 10);

        // the daily section comes back empty, and the one new-user task has no state text
        screen.adapter.bindData(new Gson().fromJson("{\"new_user_task\":{\"title\":\"新手任务\",\"list\":"
                + "[{\"id\":\"1\",\"title\":\"阅读第一篇文章\",\"state\":\"0\"}]},\"common_task\":{\"list\":[]}}", TaskInfoBean.class));
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("去完成", button(screen, 1).getText().toString());
        assertTrue(button(screen, 1).isEnabled());
    }

    @Test
    public void theSignInTaskOpensTheSignInPageAndCloses() {
        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitUntil("tasks shown", () -> screen.adapter.getItemCount() == 10);

        // daily 每日签到: row 7
        button(screen, 7).performClick();
        Intent page = nextStarted(SimpleWebActivity.class);
        assertTrue(page.getStringExtra("url").contains("webview/signIn_ad.html"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheRetryViewWhichLoadsAgain() {
        BackendServer.state().login(user); // the device's token no longer works
        TaskActivity screen = Robolectric.buildActivity(TaskActivity.class).setup().get();
        waitUntil("error shown", () -> screen.networkErrorView.getVisibility() == View.VISIBLE);

        SpUtils.putString(app(), "xpqod", user.token);
        screen.networkErrorView.findViewById(R.id.bt_retry).performClick();
        waitUntil("tasks shown", () -> screen.adapter.getItemCount() == 10);
        assertEquals(View.GONE, screen.networkErrorView.getVisibility());
    }
}
