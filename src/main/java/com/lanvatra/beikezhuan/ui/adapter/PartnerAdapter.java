/*
 * Shows a list of team entries; each row gives a member count, the owner's avatar, update time and
 * name, and a daily figure. The host fills the list through addItems and empties it with clear.
 * Neither method notifies the RecyclerView, so the caller must trigger the refresh. Every bind
 * writes all five views on every branch, which keeps recycled rows from showing an earlier entry.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.beikezhuan.ui.fragment.organization.PartnerFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PartnerAdapter extends RecyclerView.Adapter {

    public List<TeamListBean.ListBean.DataBean> items = new ArrayList<>();

    /**
     * The fragment argument is not kept; nothing in the adapter refers back to its host.
     */
    public PartnerAdapter(PartnerFragment partnerFragment) {

    }

    public void addItems(List<TeamListBean.ListBean.DataBean> datas){
        // Null or empty input leaves the list unchanged, so an empty page of results adds nothing.
        if (datas != null && datas.size() > 0){
            items.addAll(datas);
        }
    }

    public void clear() {
        if (items.size() != 0) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no header or footer.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PartnerViewHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.partneradapter_recycler_item, parent, false);
        return new PartnerViewHolder(inflate);
    }

    public class PartnerViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView fundsView;
        public TextView tipView;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_partneradapterrecycleritem_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_partneradapterrecycleritem_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_partneradapterrecycleritem_time);
            fundsView = (TextView) itemView.findViewById(R.id.tv_partneradapterrecycleritem_funds);
            tipView = (TextView) itemView.findViewById(R.id.tv_partneradapterrecycleritem_tip);
        }

        public final void bindItem(int position) {
            TeamListBean.ListBean.DataBean item = items.get(position);

            // 人数
            String num = item.mFish_num;
            // A missing count shows as "0人"; otherwise the raw string gets the person suffix, so
            // "12" becomes "12人".
            if (TextUtils.isEmpty(num)){
                fundsView.setText("0人");
            } else {
                fundsView.setText(num + "人");
            }

            // 用户信息
            TeamListBean.ListBean.DataBean.OwnerUserBean user = item.mOwnerUser;
            if (user != null){
                // 头像
                String avatarUrl = user.mAvatar;
                // Avatars are cropped to a circle, and the team head drawable is shown until the
                // image loads.
                Glide.with(MyApplication.getContext()).load(avatarUrl).apply(RequestOptions
                        .bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.team_head_url))
                        .into(avatar);

                String timeText = user.mUpdatedAt;
                if (TextUtils.isEmpty(timeText)){
                    timeView.setText("");
                } else {
                    timeView.setText(timeText);
                }

                // 昵称
                String nickName = user.mName;
                // Without a nickname, the row shows the app name from string resources followed by
                // the user suffix.
                if (TextUtils.isEmpty(nickName)){
                    Context context = MyApplication.getContext();
                    String appName = context.getResources().getString(com.qq.e.R.string.app_name);
                    nameView.setText(appName + "用户");
                } else {
                    nameView.setText(nickName);
                }
            } else {
                // With no owner user, the time is blanked, the avatar request is replaced using
                // the same placeholder options, and the name uses the same app-name fallback as a
                // nameless user.
                timeView.setText("");
                Glide.with(MyApplication.getContext()).load("").apply(RequestOptions
                        .bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.team_head_url))
                        .into(avatar);
                Context context = MyApplication.getContext();
                String appName = context.getResources().getString(com.qq.e.R.string.app_name);
                nameView.setText(appName + "用户");
            }

            // 提成
            TeamListBean.ListBean.DataBean.DayStatsBean dayStats = item.mDayStats;
            // A missing stats object and an empty value both show "0", so the tip view never keeps
            // an old row's figure.
            if (dayStats != null){
                String validVisit = dayStats.mValidVisit;
                if (TextUtils.isEmpty(validVisit)){
                    tipView.setText("0");
                } else {
                    tipView.setText(validVisit);
                }
            } else {
                tipView.setText("0");
            }
        }
    }
}
