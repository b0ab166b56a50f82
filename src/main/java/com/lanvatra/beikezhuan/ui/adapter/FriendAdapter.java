/*
 * Shows a list of friend records as RecyclerView rows, one row per entry in the public friends
 * list. Callers fill the list with addFriends and empty it with clear; neither calls a notify
 * method, so the screen only changes once the caller notifies the adapter. Every row uses one
 * inflated layout. onBindViewHolder hands the position to the holder, which reads the record back
 * through getFriends and resets each view before filling it, because holders are reused across
 * positions.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfo;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class FriendAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for all rows. Positions passed to the holder index straight into it, so its
     * contents must match what the RecyclerView was last told.
     */
    public List<FriendInfo.ListBean.DataBean> friends = new ArrayList<>();

    /**
     * Static accessor the inner holder calls through FriendAdapter.this. It returns the live list
     * itself, so changes made through it change the adapter's rows.
     */
    public static List<FriendInfo.ListBean.DataBean> getFriends(FriendAdapter adapter) {
        return adapter.friends;
    }


    @Override
    public int getItemCount() {
        return friends.size();
    }


    /**
     * Appends to the existing rows. Null or empty input is ignored, and duplicates are not
     * filtered out.
     */
    public void addFriends(List<FriendInfo.ListBean.DataBean> dataBeans) {
        if (dataBeans != null && dataBeans.size() > 0) friends.addAll(dataBeans);
    }

    /**
     * Empties the rows without notifying the adapter; calling it on an empty list does nothing.
     */
    public void clear() {
        if (friends.size() != 0)
            friends.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teammemberadapter_recycler_item, parent, false);
        return new FriendAdapter.FriendViewHolder(view);
    }

    /**
     * Only one holder type is ever created, so this cast always matches.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((FriendAdapter.FriendViewHolder) holder).bind((FriendAdapter.FriendViewHolder) holder, position);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon, enter;
        public TextView nickname, number, sum, time;

        public FriendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_teammemberadapterrecycleritem_icon);
            nickname = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_nickname);
            number = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_number);
            sum = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_sum);
            time = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_time);
            enter = itemView.findViewById(R.id.iv_teammemberadapterrecycleritem_enter);
        }

        public void bind(FriendViewHolder holder, int position) {
            holder.bindData(position);
        }

        /**
         * Every view is reset first: the enter arrow is hidden and the time label always reads
         * "今日贡献" (today's contribution), whatever the record holds.
         */
        public final void bindData(int position) {
            enter.setVisibility(View.GONE);
            time.setText("今日贡献");
            FriendInfo.ListBean.DataBean itemsBean = FriendAdapter.
                    getFriends(FriendAdapter.this).get(position);
            String mRelationType = itemsBean.mRelationType;
            // Only relation types "1" and "2" set a label. An empty or any other value leaves
            // number blank.
            number.setText("");
            if (!TextUtils.isEmpty(mRelationType)) {
                switch (mRelationType) {
                    case "1":
                        number.setText("一级好友");
                        break;
                    case "2":
                        number.setText("二级好友");
                        break;
                }
            }

            FriendInfo.ListBean.DataBean.UserBean userBean = itemsBean.mUser;
            // Cancels any Glide load still pending on this reused icon, so a late image from the
            // row bound before cannot land here. The default head then shows until the new avatar
            // arrives.
            Glide.with(MyApplication.getContext()).clear(icon);
            icon.setImageResource(R.drawable.team_head_url);
            nickname.setText("");
            // With a null user the row keeps the default head and a blank nickname. An empty
            // avatar or name is handled the same way, field by field.
            if (userBean != null) {
                if (!TextUtils.isEmpty(userBean.mAvatar))
                    Glide.with(MyApplication.getContext())
                            .load(userBean.mAvatar)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url))
                            .into(icon);
                if (!TextUtils.isEmpty(userBean.mName))
                    nickname.setText(userBean.mName);
            }

            // The amount text gets "元" appended, so "12.5" shows as "12.5元". A null or empty
            // amount shows "0元".
            String mTotalAmount = itemsBean.mTotalAmount;
            if (!TextUtils.isEmpty(mTotalAmount)) {
                sum.setText(mTotalAmount + "元");
            } else {
                sum.setText("0元");
            }

        }

    }


}
