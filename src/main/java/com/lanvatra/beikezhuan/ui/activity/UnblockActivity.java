/*
 * Shows an account-block screen driven by the presenter. loadBlockInfo answers through
 * showBlockInfo, which fills a records list and a task list and enables the unblock button, or
 * through showLoadError, which reveals a tappable error layout that retries the load. Each task
 * button either posts NavigationEvent(0) and closes the screen, for code "read_news", or plays a
 * video ad. A completed ad reports a task; onTaskReported then reloads the info, so the lists and
 * button state refresh. Every presenter call is guarded by a null check.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.NavigationEvent;
import com.lanvatra.beikezhuan.ui.adapter.BlockAdapter;
import com.lanvatra.beikezhuan.ui.adapter.UnblockTaskAdapter;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import unnamed.GlobalAds;
import org.greenrobot.eventbus.EventBus;
import unnamed.BasePresenter;
import unnamed.StatusBarUtil;
import unnamed.VideoAdManager;
import unnamed.ScreenUtil;
import unnamed.IUnblockModel;
import unnamed.IUnblockView;
import unnamed.AbstractUnblockPresenter;
import unnamed.UnblockPresenter;

public class UnblockActivity extends BaseMVPCompatActivity<AbstractUnblockPresenter, IUnblockModel> implements IUnblockView, View.OnClickListener {

    /**
     * The view and adapter fields are public and stay null until initViews assigns them. The
     * presenter callbacks below write into them, so they must not arrive before initViews.
     */
    public RecyclerView infoRecycler;
    public RecyclerView taskRecycler;
    public Button unblockButton;

    public BlockAdapter blockAdapter;
    public UnblockTaskAdapter taskAdapter;
    public FrameLayout errorLayout;

    /**
     * Starts the screen with no extras; all of its content comes from the presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UnblockActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unblock;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return UnblockPresenter.newInstance();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Sizes a placeholder view to the full width and the measured status-bar height, so the
        // content below starts under the status bar.
        StatusBarUtil.setStatusBarView(findViewById(R.id.view_statusbar), ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));

        infoRecycler= (RecyclerView) findViewById(R.id.rv_info);
        taskRecycler=(RecyclerView) findViewById(R.id.rv_task);
        unblockButton=(Button) findViewById(R.id.btn_unblock);
        unblockButton.setOnClickListener(this);

        errorLayout=(FrameLayout) findViewById(R.id.fl_error);

        blockAdapter=new BlockAdapter(this);
        taskAdapter=new UnblockTaskAdapter(this);

        infoRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskRecycler.setLayoutManager(new LinearLayoutManager(this));

        infoRecycler.setAdapter(blockAdapter);
        taskRecycler.setAdapter(taskAdapter);

        // Tapping the error overlay simply repeats the initial load; showBlockInfo hides the
        // overlay again on success.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter!=null){
                    presenter.loadBlockInfo();
                }
            }
        });

        //子view的点击事件
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the do-task button inside a row is handled; clicks on other child views
                // registered on the adapter are ignored.
                if (view.getId()==R.id.btn_do_task){
                    List<BlockInfoBean.TasksBean> data=taskAdapter.getData();
                    if (data.size()>=position){
                        BlockInfoBean.TasksBean item = data.get(position);

                        if (item!=null){
                            // With the constant on the left, a null code falls through to the
                            // video branch instead of throwing.
                            if ("read_news".equals(item.code)){
                                EventBus.getDefault().post(new NavigationEvent(0));//跳到文章页面

                                // The screen closes right after posting the event, so whichever
                                // screen handles the event is what the user returns to.
                                finish();
                            }else {
                                // A new manager is built on each click. The "3205" report is sent
                                // only on completion, and both onAdShow and onAdError dismiss the
                                // loading dialog opened below.
                                VideoAdManager videomanager=new VideoAdManager(UnblockActivity.this, null, new VideoAdManager.Listener() {
                                    @Override
                                    public void onVideoComplete() {
                                        if (presenter!=null){
                                            presenter.reportTask("3205");
                                        }
                                    }

                                    @Override
                                    public void onAdShow() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onAdError(int i) {
                                        dismissLoading();
                                    }
                                });
                                GlobalAdBean.LsitBean adPosition7 = GlobalAds.getAdPosition7();
                                // When no ad configuration exists, nothing is shown and no loading
                                // dialog is opened, so no listener callback is needed to dismiss
                                // one.
                                if (adPosition7!=null){
                                    showLoading("请稍后...");
                                    // A resource value of 1 selects the primary source; any other
                                    // value uses the secondary source with the same adId.
                                    if (adPosition7.resource == 1) {
                                        videomanager.showPrimarySourceVideo(adPosition7.adId);
                                    } else {
                                        videomanager.showSecondarySourceVideo(adPosition7.adId);
                                    }
                                    Logger.wtf("广告id为:"+adPosition7.adId);
                                }else {
                                    Logger.wtf("无法获取广告信息");
                                }
                            }
                        }
                    }
                }
            }
        });


        // The first load runs only after both adapters are attached, because showBlockInfo writes
        // into them.
        if (presenter!=null){
            presenter.loadBlockInfo();
        }
    }

    @Override
    public boolean setStatusBar() {
        return super.setStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showBlockInfo(BlockInfoBean info) {
        //当有数据返回的时候进行页面显示，
        errorLayout.setVisibility(View.GONE);
        List<BlockInfoBean.RecordsBean> records = info.records;
        List<BlockInfoBean.TasksBean> tasks = info.tasks;
        // A null or empty list leaves the adapter's existing rows in place, so a reload that
        // returns no records keeps showing the old ones.
        if (records!=null && !records.isEmpty()){
            blockAdapter.setNewData(records);// 封号信息
        }

        if (tasks!=null && !tasks.isEmpty()){//任务数据
            taskAdapter.setNewData(tasks);
        }
        int status = info.status;
        // The button is enabled only when status is exactly 1; any other value, including 0,
        // disables it.
        unblockButton.setEnabled(status == 1);//是否有封禁
    }

    @Override
    public void showLoadError() {
        errorLayout.setVisibility(View.VISIBLE); //错误界面
    }

    @Override
    public void onUnblockSuccess() {
        showToast("已恢复账号,快快开始分享赚钱吧");
        finish();
    }

    @Override
    public void onReportFailed() {

    }

    @Override
    public void onTaskReported() {

        // After a successful report, the info is reloaded so the task list and the button state
        // reflect the progress.
        Logger.wtf("上报成功a");
        if(presenter!=null){
            presenter.loadBlockInfo();//重新加载数据
        }

    }

    @Override
    public void onClick(View v) {
        // Only the unblock button is routed here; the error layout and the task buttons have their
        // own listeners.
        switch (v.getId()){
            case R.id.btn_unblock:
                if (presenter!=null){
                    presenter.unblockAccount();
                }
                 break;
        }
    }
}
