/*
 * Shows a task list supplied by the presenter inside a frame that also holds a loading view, an
 * empty view and a network-error view. loadTasks shows the loading view and asks the presenter for
 * data. showTaskInfo hides every overlay and binds the data, while showEmptyOrError swaps in the
 * empty or error view. The retry button reloads, and the back key is swallowed while loading is
 * visible.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;
import com.lanvatra.beikezhuan.ui.adapter.TaskAdapter;
import com.lanvatra.dazhongzixun.R;

import unnamed.BasePresenter;
import unnamed.ScreenUtil;
import unnamed.StatusBarUtil;
import unnamed.TaskModel;
import unnamed.TaskPresenter;
import unnamed.TaskPresenterFactory;
import unnamed.TaskView;

public class TaskActivity extends BaseMVPCompatActivity<TaskPresenter, TaskModel> implements TaskView, View.OnClickListener {



    public View emptyView, networkErrorView,loadingView;
    public TaskAdapter adapter;
    public FrameLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        // Assigned first, because getRootLayout below only returns this field.
        rootLayout = findViewById(R.id.fl_task_root);
        FrameLayout listLayout = findViewById(R.id.fl_task_rvroot);
        RecyclerView list = findViewById(R.id.fl_task_rv);
        // Inflated with the root as parent for layout params but not attached, then added to the
        // list frame and hidden until needed.
        networkErrorView = getLayoutInflater().inflate(R.layout.view_network_error, getRootLayout(), false);
        listLayout.addView(networkErrorView);
        networkErrorView.setVisibility(View.GONE);

        emptyView = getLayoutInflater().inflate(R.layout.view_empty, getRootLayout(), false);
        listLayout.addView(emptyView);
        emptyView.setVisibility(View.GONE);

        ((Button) networkErrorView.findViewById(R.id.bt_retry)).setOnClickListener(this);

        list.setLayoutManager(new LinearLayoutManager(this));
        list.setMotionEventSplittingEnabled(false);
        list.setNestedScrollingEnabled(false);
        adapter = new TaskAdapter(this);
        list.setAdapter(adapter);
        // First load; the views above must exist before it, since it toggles their visibility.
        loadTasks();
    }
    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void showTaskInfo(TaskInfoBean datas) {
        // Guarded because loadingView is only created inside loadTasks.
        if (loadingView != null)
        loadingView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        adapter.bindData(datas);
    }

    @Override
    public void showEmptyOrError(boolean singleEmpty) {
        if (loadingView != null)
        loadingView.setVisibility(View.GONE);
        if (singleEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return TaskPresenterFactory.create();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The retry button is the only view wired to this listener.
        if (id == R.id.bt_retry) {
            loadTasks();
        }
    }

    /**
     * Inflates the loading view once and adds it to the root frame. Later calls reuse it, so
     * repeated retries never stack extra copies.
     */
    public final void loadTasks() {
        if (loadingView == null) {
            loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
            getRootLayout().addView(loadingView);
        }

        loadingView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        TextView textView = ButterKnife.findById(loadingView, R.id.tv_info);
        textView.setText("正在获取任务...");
        presenter.getTaskInfo();

    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        if (keycode == KeyEvent.KEYCODE_BACK) {
            // While loading is visible, back is consumed and the screen stays open.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE)
                return true;
        }
        return super.onKeyDown(keycode, e);
    }
}
