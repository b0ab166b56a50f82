/*
 * Shows a task list in up to two sections, new-user tasks followed by common tasks, each led by a
 * title row. bindData copies both sections out of a TaskInfoBean into newUserItems and
 * commonItems. getItemCount, getItemViewType and onBindViewHolder each work out the flat row
 * layout from the sizes of those two lists, so they must stay in agreement. Title rows bind
 * through TaskTitleViewHolder, and task rows bind through TaskViewHolder.bindTask, which turns the
 * adapter position back into a list index. Tapping a task's button passes its id to
 * handleTaskAction, which posts a navigation event or opens a web page and then finishes the
 * activity.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;
import com.lanvatra.beikezhuan.ui.activity.TaskActivity;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppNavigator;
import org.greenrobot.eventbus.EventBus;

public class TaskAdapter extends RecyclerView.Adapter {

    /**
     * These lists drive every layout method, and a section counts as present only when its list is
     * non-empty.
     */
    public List<TaskInfoBean.NewUserTaskBean.ListBean> newUserItems = new ArrayList<>();
    public List<TaskInfoBean.CommonTaskBean.ListBeanX> commonItems = new ArrayList<>();

    /**
     * Supplies the title and amount for the new-user title row. It can be null after bindData, but
     * newUserItems is then empty, so no code reads it.
     */
    public TaskInfoBean.NewUserTaskBean newUserTask;

    public TaskInfoBean.CommonTaskBean commonTask;
    /**
     * Serves as the context for opened web pages, and each case handled in handleTaskAction
     * finishes it.
     */
    public TaskActivity activity;

    public TaskAdapter(TaskActivity activity) {
        this.activity = activity;
    }

    /**
     * The section headers are taken as they are, even when null. Both item lists are emptied first
     * and refilled when the incoming section has items, so a section that comes back empty takes
     * no rows. The method always ends with a full refresh.
     */
    public void bindData(TaskInfoBean redPacketTask){
        this.newUserTask = redPacketTask.mNewUserTask;
        this.commonTask = redPacketTask.mCommonTask;
        newUserItems.clear();
        // mList is called directly whenever the section is present, so a present section must
        // carry a non-null list.
        if(this.newUserTask != null && !this.newUserTask.mList.isEmpty()) {
            newUserItems.addAll(this.newUserTask.mList);
        }
        commonItems.clear();
        if(this.commonTask != null && !this.commonTask.mList.isEmpty()){
            commonItems.addAll(this.commonTask.mList);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Each non-empty section adds its items plus one title row. For example, 3 new-user tasks
        // and 2 common tasks give 4 + 3 = 7 rows, and an empty section adds nothing.
        int count = 0;
        if(newUserItems.size() > 0){
            count += newUserItems.size() + 1;
        }
        if(commonItems.size() > 0){
            count += commonItems.size() + 1;
        }
        return count;
    }

    // 1: section title, 0: task item
    @Override
    public int getItemViewType(int position) {
        // With both sections present, the titles sit at 0 and at newUserItems.size()+1. With 3
        // new-user tasks, those are positions 0 and 4.
        if(newUserItems.size() > 0 && commonItems.size() > 0){
            if(position == 0 || position == (newUserItems.size() + 1)){
                return 1;
            }
            return 0;
        } else if(newUserItems.size() > 0 || commonItems.size() > 0){
            // With only one section present, its title is the single title row, at position 0.
            if(position == 0){
                return 1;
            }
            return 0;
        }
        // This is reached only when both lists are empty, and getItemCount then returns 0.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // newUserItems ≠0 commonItems ≠0
        if(newUserItems.size() > 0 && commonItems.size() > 0){
            // Positions 1 to newUserItems.size() are new-user tasks, and positions after the
            // second title are common tasks. With 3 and 2 items, rows 1-3 are new-user, row 4 is
            // the common title and rows 5-6 are common.
            if(position == 0){
                TaskTitleViewHolder.bindTitle((TaskTitleViewHolder) holder, newUserTask.mTitle, newUserTask.mGetAmount);
            } else if(position == (newUserItems.size() + 1)){
                TaskTitleViewHolder.bindTitle((TaskTitleViewHolder) holder, commonTask.mTitle, commonTask.mGetAmount);
            } else if(position <= newUserItems.size()){
                ((TaskViewHolder) holder).bindTask(position, true);
            }else if(position <= (newUserItems.size() + commonItems.size() + 1)){
                ((TaskViewHolder) holder).bindTask(position, false);
            }
            // newUserItems ≠0 commonItems = 0
        } else if(newUserItems.size() > 0) {
            // With a single section, every position after the title goes to bindTask, which
            // subtracts the title row itself.
            if(position == 0){
                TaskTitleViewHolder.bindTitle((TaskTitleViewHolder) holder, newUserTask.mTitle, newUserTask.mGetAmount);
            }else{
                ((TaskViewHolder) holder).bindTask(position, true);
            }
            // newUserItems = 0 commonItems ≠0
        }else if(commonItems.size() > 0){
            if(position == 0){
                TaskTitleViewHolder.bindTitle((TaskTitleViewHolder) holder, commonTask.mTitle, commonTask.mGetAmount);
            } else{
                ((TaskViewHolder) holder).bindTask(position, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the title layout, and every other value gets the task layout. The casts in
        // onBindViewHolder therefore depend on getItemViewType marking titles at exactly the
        // positions that onBindViewHolder binds as titles.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_task_title, parent, false);
            return new TaskTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet_task, parent, false);
            return new TaskViewHolder(view);
        }
    }


    /**
     * Binds one task row. As an inner class it reads the adapter's lists and activity directly.
     */
    public class TaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * topLine and bottomLine are hidden at the two ends of a section, and itemDivider is
         * dropped after the section's last row.
         */
        public View topLine;
        public View bottomLine;
        public TextView titleView;
        public TextView awardView;
        public TextView contentView;
        public Button goButton;
        public TextView timeView;
        public View itemDivider;
        public LinearLayout redContent;
        public TaskViewHolder(@NonNull View view) {
            super(view);
            topLine = view.findViewById(R.id.view_top_line);
            bottomLine = view.findViewById(R.id.view_bottom_line);
            titleView = view.findViewById(R.id.tv_task_title);
            awardView = view.findViewById(R.id.tv_task_award);
            contentView = view.findViewById(R.id.tv_task_content);
            goButton = view.findViewById(R.id.bt_go);
            timeView = view.findViewById(R.id.iteme_tv_time);
            itemDivider = view.findViewById(R.id.iteme_view);
            redContent = view.findViewById(R.id.ll_red_content);
        }

        /**
         * Sends a task id to a destination. Some ids post a BottomNavigationEvent carrying a
         * target string, and others open a web page through AppNavigator with a title and a
         * relative path. Every listed case then finishes the activity, and ids not listed do
         * nothing. Switching on a null String throws, so callers check the id for emptiness before
         * calling.
         */
        public final void handleTaskAction(String taskId) {
            switch (taskId) {
                case "1":
                case "2":
                case "5":
                {
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_home"));
                    activity.finish();
                }break;

                case "4":
                {
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_mine"));
                    activity.finish();

                }break;

                case "13": //朋友圈防屏蔽
                {
                    AppNavigator.openWebPage("朋友圈防屏蔽下载", "webview/browser_list.html?", activity );
                    activity.finish();

                }break;

                case "6":
                case "7":
                case "10":
                case "8":
                {
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                    activity.finish();

                }break;

                case "11":{ //签到
                    String tag = "签到";
                    String url = "webview/signIn_ad.html?";
                    AppNavigator.openWebPage(tag, url, activity  );
                    activity.finish();
                }break;

                case "12":{ //新手教程
                    String tag1 = "新手教程";
                    String url1 = "webview/newbie_tutorial.html?";
                    AppNavigator.openWebPage(tag1, url1, activity );
                    activity.finish();
                }break;

            }
        }

        /**
         * isNewUserTask picks the section. position is the adapter position, so the item index is
         * position-1 in the new-user section and position-newUserItems.size()-2 for common tasks
         * that follow a new-user section.
         */
        public final void bindTask(int position, boolean isNewUserTask) {
            if(isNewUserTask){ //新手
                // New-user rows always show redContent, while common rows choose it by position
                // further below.
                redContent.setVisibility(View.VISIBLE);
                // Position 1 is the first new-user row, so it maps to index 0.
                TaskInfoBean.NewUserTaskBean.ListBean taskInfo = newUserItems.get(position - 1);
                // The first row of the section hides its top line. The last row, where position
                // equals newUserItems.size(), hides its bottom line and drops the divider.
                if(position == 1){
                    topLine.setVisibility(View.INVISIBLE);
                }else{
                    topLine.setVisibility(View.VISIBLE);
                }
                if(position == newUserItems.size()){
                    bottomLine.setVisibility(View.INVISIBLE);
                    itemDivider.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                    itemDivider.setVisibility(View.VISIBLE);
                }
                // Each text is set only when its field is non-empty. Otherwise the view keeps
                // whatever it held before.
                if(!TextUtils.isEmpty(taskInfo.mTitle)){
                    titleView.setText(taskInfo.mTitle);
                }
                if(!TextUtils.isEmpty(taskInfo.mDesc)){
                    contentView.setText(taskInfo.mDesc);
                }
                if(!TextUtils.isEmpty(taskInfo.mAmount)){
                    awardView.setText("+" + taskInfo.mAmount + "元");
                }
                // State "0" enables the button with the to-do label, and any other non-empty state
                // disables it with the done label. An empty state leaves both the enabled flag and
                // the text unchanged.
                if(!TextUtils.isEmpty(taskInfo.mState)){
                    if("0".equals(taskInfo.mState)){
                        goButton.setEnabled(true);
                        goButton.setText("去完成");
                    }else{
                        goButton.setEnabled(false);
                        goButton.setText("已完成");
                    }
                }

                // A non-empty mStateDesc replaces whichever label the state chose, but it does not
                // change the enabled flag.
                if(!TextUtils.isEmpty(taskInfo.mStateDesc)){
                    goButton.setText(taskInfo.mStateDesc);
                }
                // timeView takes up space only when mLastDays has text, and it is GONE otherwise.
                if(!TextUtils.isEmpty(taskInfo.mLastDays)){
                    timeView.setText(taskInfo.mLastDays);
                    timeView.setVisibility(View.VISIBLE);
                }else{
                    timeView.setVisibility(View.GONE);
                }

                // The listener captures this row's taskInfo and is replaced on every bind, so a
                // recycled holder acts on the task it currently shows. A tap does nothing when the
                // id is empty.
                goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(taskInfo.mId)) {
                            handleTaskAction(taskInfo.mId);
                        }
                    }
                });
            }else{
                // In common rows that follow a new-user section, the first common item sits at
                // newUserItems.size()+2. With 3 new-user tasks, position 5 maps to index 0.
                if (!newUserItems.isEmpty()) { //非新手
                    TaskInfoBean.CommonTaskBean.ListBeanX taskInfo = commonItems.get(position - newUserItems.size() - 2);
                    // The first common row hides both its top line and redContent, and every later
                    // common row shows them.
                    if (position == (newUserItems.size() + 2)) {
                        topLine.setVisibility(View.INVISIBLE);
                        redContent.setVisibility(View.GONE);
                    } else {
                        topLine.setVisibility(View.VISIBLE);
                        redContent.setVisibility(View.VISIBLE);
                    }
                    // The last common row sits at newUserItems.size()+commonItems.size()+1, which
                    // equals getItemCount()-1.
                    if (position == (newUserItems.size() + commonItems.size() + 1)) {
                        bottomLine.setVisibility(View.INVISIBLE);
                        itemDivider.setVisibility(View.GONE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                        itemDivider.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mTitle)) {
                        titleView.setText(taskInfo.mTitle);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mDesc)) {
                        contentView.setText(taskInfo.mDesc);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mAmount)) {
                        awardView.setText("+" + taskInfo.mAmount + "元");
                    }
                    if (!TextUtils.isEmpty(taskInfo.mState)) {
                        if ("0".equals(taskInfo.mState)) {
                            goButton.setEnabled(true);
                            goButton.setText("去完成");
                        } else {
                            goButton.setEnabled(false);
                            goButton.setText("已完成");
                        }
                    }
                    if (!TextUtils.isEmpty(taskInfo.mStateDesc)) {
                        goButton.setText(taskInfo.mStateDesc);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mLastDays)) {
                        timeView.setText(taskInfo.mLastDays);
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    goButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(taskInfo.mId)) {
                                handleTaskAction(taskInfo.mId);
                            }
                        }
                    });
                } else { //无新手数据 展示普通
                    // In a common-only list, redContent stays hidden and the index is position-1,
                    // as in the new-user section.
                    redContent.setVisibility(View.GONE);
                    TaskInfoBean.CommonTaskBean.ListBeanX taskInfo = commonItems.get(position - 1);
                    // Here the first row's top line is GONE rather than INVISIBLE, so it takes up
                    // no space.
                    if (position == 1) {
                        topLine.setVisibility(View.GONE);
                    } else {
                        topLine.setVisibility(View.VISIBLE);
                    }
                    // With no new-user section, the last common row sits at commonItems.size(),
                    // e.g. position 4 for 4 items.
                    if (position == (commonItems.size())) {
                        bottomLine.setVisibility(View.INVISIBLE);
                        itemDivider.setVisibility(View.GONE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                        itemDivider.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mTitle)) {
                        titleView.setText(taskInfo.mTitle);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mDesc)) {
                        contentView.setText(taskInfo.mDesc);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mAmount)) {
                        awardView.setText("+" + taskInfo.mAmount + "元");
                    }
                    if (!TextUtils.isEmpty(taskInfo.mState)) {
                        if ("0".equals(taskInfo.mState)) {
                            goButton.setEnabled(true);
                            goButton.setText("去完成");
                        } else {
                            goButton.setEnabled(false);
                            goButton.setText("已完成");
                        }
                    }
                    if (!TextUtils.isEmpty(taskInfo.mStateDesc)) {
                        goButton.setText(taskInfo.mStateDesc);
                    }
                    if (!TextUtils.isEmpty(taskInfo.mLastDays)) {
                        timeView.setText(taskInfo.mLastDays);
                        timeView.setVisibility(View.VISIBLE);
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                    goButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(taskInfo.mId)) {
                                handleTaskAction(taskInfo.mId);
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Declared static, so it holds no reference to the adapter. bindTitle is a static entry point
     * that forwards to updateTitle.
     */
    public static class TaskTitleViewHolder extends RecyclerView.ViewHolder {

        public TextView classNameView;
        public TextView totalGetView;

        public TaskTitleViewHolder(View view) {
            super(view);
            classNameView = view.findViewById(R.id.tv_task_class_name);
            totalGetView = view.findViewById(R.id.tv_total_get);
        }

        public static void bindTitle(TaskTitleViewHolder holder, String className, String getTotal) {
            holder.updateTitle(className, getTotal);
        }

        public final void updateTitle(String className, String getTotal) {
            if (!TextUtils.isEmpty(className)) {
                classNameView.setText(className);
            }
            // The total is shown only when the class name is also present. Empty values leave the
            // earlier text, and a total of "2.5" shows as 2.5 followed by the 元 suffix.
            if (!TextUtils.isEmpty(className) && !TextUtils.isEmpty(getTotal)) {
                totalGetView.setText(getTotal + "元");
            }
        }
    }

}
