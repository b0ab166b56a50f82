/*
 * Shows one row per friend task: its title, its amount, and a status text whose label and color
 * depend on mState. BaseQuickAdapter inflates item_user_info_dialog for each row and calls convert
 * to fill it.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfoBean;
import com.lanvatra.dazhongzixun.R;

import org.jetbrains.annotations.NotNull;

public class TodayFriendGivenAdapter extends BaseQuickAdapter<FriendInfoBean.TaskListBean, BaseViewHolder> {

    /**
     * The constructor is protected, so only this package or a subclass can create an instance.
     */
    protected TodayFriendGivenAdapter() {
        super(R.layout.item_user_info_dialog);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FriendInfoBean.TaskListBean info) {
        holder.setText(R.id.tv_dialoguserinfo_title_one, info.mTitle);
        holder.setText(R.id.tv_dialoguserinfo_content_one, info.mAmount);
        TextView statusView = holder.getView(R.id.tv_dialoguserinfo_type_one);

        // Only mState 0 takes the first label and color, and every other value takes the second
        // pair.
        if(info.mState == 0){
            statusView.setText("未获得");
            statusView.setTextColor(Color.parseColor("#CCCCCC"));
        }else{
            statusView.setTextColor(Color.parseColor("#FF326C"));
            statusView.setText("已获得");
        }
    }
}
