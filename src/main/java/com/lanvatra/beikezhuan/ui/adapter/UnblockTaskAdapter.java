/*
 * Fills one row per BlockInfoBean.TasksBean with a numbered title, progress shown as complete over
 * requirement, an award and an action button. BaseQuickAdapter inflates item_unblock_task and
 * calls convert for each item. Taps on the button go to the owner's child-click listener.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.BlockInfoBean;
import com.lanvatra.dazhongzixun.R;

public class UnblockTaskAdapter extends BaseQuickAdapter<BlockInfoBean.TasksBean, BaseViewHolder> {
    public UnblockTaskAdapter(Context context) {
        super(R.layout.item_unblock_task);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BlockInfoBean.TasksBean item) {
        // The row number is the adapter position plus one. The parenthesis opened here is closed
        // by the requirement text, so the three views read "1.Title ( ", "3" and "/5 )".
        holder.setText(R.id.tv_task_content, TextUtils.concat(String.valueOf(holder.getAdapterPosition() + 1), ".", TextUtils.isEmpty(item.title) ? "" : item.title, " ( "));
        // Empty complete, requirement and award values each show as "0", so the progress never
        // renders with a blank side.
        holder.setText(R.id.tv_complete, TextUtils.isEmpty(item.complete) ? "0" : item.complete);
        holder.setText(R.id.tv_requirement, TextUtils.concat("/", TextUtils.isEmpty(item.requirement) ? "0" : item.requirement, " )"));
        holder.setText(R.id.tv_bean, TextUtils.concat("+", !TextUtils.isEmpty(item.award) ? item.award : "0", "大豆"));
        holder.setText(R.id.btn_do_task, !TextUtils.isEmpty(item.button) ? item.button : "");
        // Registering the button with BaseQuickAdapter sends its taps to the
        // OnItemChildClickListener.
        holder.addOnClickListener(R.id.btn_do_task);
        // The button is enabled only for status 0, and any other status disables it.
        holder.setEnabled(R.id.btn_do_task, item.status == 0);
    }
}
