/*
 * Shows team members in a RecyclerView, one row layout per member. The caller fills or empties the
 * public members list through addMembers and clearMembers. onCreateViewHolder always builds a
 * MemberViewHolder, and its bindItem reads the member at the adapter position. It fills the
 * avatar, name, update time and a funds amount, or blanks the row when the member has no user
 * data.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * <pre>
 *     desc   : 展示组织成员
 * </pre>
 */
public class OrganizationMemberAdapter extends RecyclerView.Adapter {
    /**
     * The only data source. getItemCount returns its size, and bindItem indexes into it by
     * position.
     */
    public List<TeamListBean.ListBean.DataBean> members = new ArrayList<>();

    /**
     * Null or empty input is ignored, and anything else is appended. Neither this method nor
     * clearMembers notifies the adapter, so the caller must refresh the list afterwards.
     */
    public void addMembers(List<TeamListBean.ListBean.DataBean> newMembers) {
        if (newMembers == null || newMembers.size() == 0) {
            return;
        }
        members.addAll(newMembers);
    }

    public void clearMembers() {
        if (members.size() != 0) {
            members.clear();
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates only MemberViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MemberViewHolder) holder).bindHolder((MemberViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.organizationmemberadapter_recycler_item, parent, false);
        return new MemberViewHolder(itemView);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView timeView;
        public TextView fundsView;
        public TextView tipView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_organizationmemberadapterrecycleritem_icon);
            nameView = itemView.findViewById(R.id.tv_organizationmemberadapterrecycleritem_name);
            timeView = itemView.findViewById(R.id.tv_organizationmemberadapterrecycleritem_time);
            fundsView = itemView.findViewById(R.id.tv_organizationmemberadapterrecycleritem_funds);
            tipView = itemView.findViewById(R.id.tv_organizationmemberadapterrecycleritem_tip);
        }

        public void bindHolder(@NonNull MemberViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public final void bindItem(int position) {
            // The funds text comes from the member record itself. Avatar, name and time come from
            // its nested user object.
            TeamListBean.ListBean.DataBean dataBean = members.get(position);
            TeamListBean.ListBean.DataBean.FishUserBean fishUserBean = dataBean.mFishUser;
            // A member without user data clears this row's fields and returns, so a recycled row
            // shows no earlier member's data.
            if (fishUserBean == null) {
                Glide.with(MyApplication.getContext()).clear(iconView);
                iconView.setImageResource(R.drawable.team_head_url);
                nameView.setText("");
                timeView.setText("");
                fundsView.setText("");
                tipView.setVisibility(View.INVISIBLE);
                return;
            }

            // Restores the tip view, which a recycled row may have hidden while showing a member
            // with no user data.
            tipView.setVisibility(View.VISIBLE);
            String validVisit = dataBean.mValidVisit;
            // An empty mValidVisit shows "0.00元". Otherwise the raw string gets the "元" suffix
            // unchanged, so "12.5" shows as "12.5元".
            if (TextUtils.isEmpty(validVisit)) {
                fundsView.setText("0.00元");
            } else {
                fundsView.setText(validVisit + "元");
            }

            String avatar = fishUserBean.mAvatar;
            // The avatar is cropped to a circle. The default head drawable shows while it loads.
            Glide.with(MyApplication.getContext())
                    .load(avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url))
                    .into(iconView);
            String name = fishUserBean.mName;
            // A member with no name shows the app_name string followed by "用户".
            if (TextUtils.isEmpty(name)) {
                nameView.setText(MyApplication.getContext().getResources().getString(com.qq.e.R.string.app_name) + "用户");
            } else {
                nameView.setText(name);
            }

            String updatedAt = fishUserBean.mUpdated_at;
            // An empty update time is set to "", so a recycled row never shows another member's
            // time.
            if (TextUtils.isEmpty(updatedAt)) {
                timeView.setText("");
            } else {
                timeView.setText(updatedAt);
            }
        }
    }
}
