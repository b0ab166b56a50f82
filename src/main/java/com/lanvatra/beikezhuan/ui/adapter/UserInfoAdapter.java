/*
 * Fills each item_user_info_dialog row from a friend-info task entry: title and amount go straight
 * into two text views, and a third view gets a label and colour picked from the entry's state.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfoBean;
import com.lanvatra.dazhongzixun.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserInfoAdapter extends BaseQuickAdapter<FriendInfoBean.TaskListBean,BaseViewHolder> {

    public UserInfoAdapter(List<FriendInfoBean.TaskListBean> data) {
        super(R.layout.item_user_info_dialog, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FriendInfoBean.TaskListBean listBean) {
        holder.setText(R.id.tv_dialoguserinfo_title_one,listBean.mTitle);
        holder.setText(R.id.tv_dialoguserinfo_content_one,listBean.mAmount);
        TextView textView = holder.getView(R.id.tv_dialoguserinfo_type_one);
        // 0 未获得，其余 已获得
        if (listBean.mState == 0){
            textView.setText("未获得");
            textView.setTextColor(Color.parseColor("#CCCCCC"));

            return;
        }
        // Reached for any state other than 0, negatives included. Text and colour are both set on
        // every bind, so a recycled row never keeps the grey of an earlier entry.
        textView.setTextColor(Color.parseColor("#FF326C"));
        textView.setText("已获得");
    }
}
