/*
 * Lists invited users in a RecyclerView, showing name, mobile number, a shortened registration
 * date and a round avatar loaded through Glide. Glide loads with the Context passed to the
 * constructor, while row views are inflated from the parent's own context. Pages are appended with
 * addData and removed with clearData; neither notifies the view, so the caller must.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.InviteUserBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class InviteUserListAdapter extends RecyclerView.Adapter<InviteUserListAdapter.InviteUserViewHolder> {


    public List<InviteUserBean.ListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Context handed to Glide for every avatar load.
     */
    public Context context;

    public InviteUserListAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<InviteUserBean.ListBean.DataBean> data) {
        if (data != null && data.size() != 0) {
            dataList.addAll(data);
        }
    }

    public void clearData() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
    }

    @NonNull
    @Override
    public InviteUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invite_detail_list, parent, false);
        return new InviteUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InviteUserViewHolder holder, int position) {
        InviteUserBean.ListBean.DataBean dataBean = dataList.get(position);
        holder.userName.setText(dataBean.getName());
        holder.phoneNumber.setText(dataBean.getMobile());
        holder.registerDate.setText(formatDate(dataBean.getCreated_at()));
        // Each bind builds new options that crop the avatar to a circle and show team_head_url
        // while it loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.team_head_url);
        Glide.with(context)
                .load(dataBean.getAvatar())
                .apply(requestOptions)
                .into(holder.avatar);
    }

    /**
     * Keeps the first ten characters of the creation time, so the value must be non-null and at
     * least ten characters long or substring throws; a nineteen-character timestamp becomes its
     * ten-character prefix.
     */
    public final String formatDate(String beforeDateFormat) {
        return beforeDateFormat.substring(0, 10);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the avatar image and the three text views of the invite row layout.
     */
    public static class InviteUserViewHolder extends RecyclerView.ViewHolder {


        public ImageView avatar;
        public TextView userName;
        public TextView phoneNumber;
        public TextView registerDate;

        public InviteUserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_portrait);
            userName = itemView.findViewById(R.id.tv_user_name);
            phoneNumber = itemView.findViewById(R.id.tv_phone_number);
            registerDate = itemView.findViewById(R.id.tv_register_date);
        }
    }
}
