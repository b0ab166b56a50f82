/*
 * Shows the member list with a summary header at adapter position 0 and one member row per entry
 * after it. getItemViewType gives 1 for the header and 2 for every other position.
 * onCreateViewHolder picks the layout by that type, and a member row binds list index position-1.
 * updateMembers appends pages, and on refresh it replaces both the list and the header totals.
 * Member rows mark the first three entries with medal backgrounds, load avatars and show the last
 * login time. A row click opens user details, and the WeChat button opens a user-info dialog
 * through the owning fragment.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.MyMemberBean;
import com.lanvatra.beikezhuan.ui.activity.UserDetailsActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFragment;
import com.lanvatra.beikezhuan.ui.fragment.organization.MyMemberFragment;
import com.lanvatra.dazhongzixun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyMemberAdapter extends RecyclerView.Adapter {

    /**
     * The entry at index i appears at adapter position i+1.
     */
    public List<MyMemberBean.ListBean.DataBean> members = new ArrayList<>();
    public RequestOptions requestOptions;
    public MyMemberFragment fragment;
    /**
     * Used only by the header. It is replaced only by a refreshing updateMembers call.
     */
    public String totalSum = "0.00元";//总计金额
    public int memberCount = 0;//会员总数量

    public MyMemberAdapter(MyMemberFragment fragment) {
        this.fragment = fragment;
        requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.team_head_url)
                .error(R.drawable.team_head_url);
    }

    public void updateMembers(List<MyMemberBean.ListBean.DataBean> members, boolean refresh, String totalSum, int memberCount) {
        // Null or empty input returns before anything changes, so a refresh that brings no members
        // keeps the old rows and totals. No notify call is made here.
        if (members == null || members.size() == 0) {
            return;
        }
        if (refresh) {
            this.totalSum = totalSum;
            this.memberCount = memberCount;
            this.members.clear();
        }
        this.members.addAll(members);
    }

    public void clearMembers() {
        if (members.size() == 0) {
            return;
        }
        members.clear();
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still gives one row.
        return members.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((TitleViewHolder) holder).updateSummary();
        } else {
            ((MemberViewHolder) holder).bindItem(position - 1);
        }
        // getItemViewType returns 1 only for position 0, so this test picks the same holder type
        // as the position test above.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ((TitleViewHolder) holder).updateSummary();
        } else {
            ((MemberViewHolder) holder).bindItem(position - 1);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 inflates the header layout. Any other value inflates a member row.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_title, parent, false);
            holder = new TitleViewHolder(itemView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_member, parent, false);
            holder = new MemberViewHolder(itemView);
        }

        return holder;
    }

    /**
     * 设置 标题
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView totalCountText;
        public TextView priceSumText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            totalCountText = itemView.findViewById(R.id.item_title_total);
            priceSumText = itemView.findViewById(R.id.price_sum);
        }

        public final void updateSummary() {
            // For example, memberCount 12 and the default totalSum give "共12人" and "总计: 0.00元".
            totalCountText.setText("共" + memberCount + "人");
            priceSumText.setText("总计: " + totalSum);
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout iconContainer;//头像容器,前三名添加前三名标示
        public ImageView expIcon;
        public TextView expTitle;
        public TextView expContent;
        public TextView expIncome;

        public MemberViewHolder(View itemView) {
            super(itemView);
            iconContainer = itemView.findViewById(R.id.rl_icon);
            expIcon = itemView.findViewById(R.id.item_incomanddexp_exp_icon);
            expTitle = itemView.findViewById(R.id.item_incomanddexp_exp_title);
            expContent = itemView.findViewById(R.id.item_incomanddexp_exp_content);
            expIncome = itemView.findViewById(R.id.item_incomanddexp_exp_incom);
        }

        public final void bindItem(final int position) {
            MyMemberBean.ListBean.DataBean data = members.get(position);
            // List indices 0, 1 and 2 get gold, silver and copper. Resource 0 clears the
            // background, so a reused holder loses its medal.
            if (position == 0) {
                iconContainer.setBackgroundResource(R.drawable.gold);
            } else if (position == 1) {
                iconContainer.setBackgroundResource(R.drawable.silver);
            } else if (position == 2) {
                iconContainer.setBackgroundResource(R.drawable.copper);
            } else {
                iconContainer.setBackgroundResource(0);
            }
            String avatar = "";
            String name = "";
            String mobile = "";
            // -1 means there is no id to open, and the row click checks for it.
            int fishId = -1;
            // Cancels any pending avatar load on the reused view and resets all fields to their
            // defaults. A null data or null fish_user therefore leaves the placeholders showing.
            Glide.with(MyApplication.getContext()).clear(expIcon);
            expIcon.setImageResource(R.drawable.team_head_url);
            expTitle.setText("暂无姓名");
            expContent.setText("未知时间");
            if (data != null) {
                MyMemberBean.ListBean.DataBean.FishUserBean fish_user = data.mFishUser;
                fishId = data.mFishId;
                if (fish_user != null) {
                    //fish_user为不为null时
                    //头像
                    avatar = fish_user.mAvatar;
                    Glide.with(MyApplication.getContext())
                            .load(avatar)
                            .apply(requestOptions)
                            .into(expIcon);
                    //NickName
                    name = fish_user.mName;
                    if (TextUtils.isEmpty(name)) {
                        expTitle.setText("暂无姓名");
                    } else {
                        expTitle.setText(name);
                    }
                    //手机号
                    mobile = fish_user.mMobile;
                    //最后登录时间
                    String lastLoginDate = fish_user.mLastLoginDate;
                    if (TextUtils.isEmpty(lastLoginDate)) {
                        expContent.setText("未知时间");
                    } else {
                        // A value in yyyy-MM-dd HH:mm:ss form is shown as MM/dd HH:mm. Text that
                        // does not parse falls back to "未知时间".
                        SimpleDateFormat yyyy_mm_dd_hh_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat mm_dd_hh_mm = new SimpleDateFormat("MM/dd HH:mm");
                        try {
                            Date date = yyyy_mm_dd_hh_mm_ss.parse(lastLoginDate);
                            String format = mm_dd_hh_mm.format(date);
                            expContent.setText(format);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            expContent.setText("未知时间");
                        }

                    }
                } else {
                    //fish_user为null时
                    //头像
                    avatar = "";
                    //Name
                    name = "";
                    //手机号
                    mobile = "";
                }
                // The valid-visit text goes into the income field, and an empty value clears it.
                String validVisit = data.mValidVisit;
                if (TextUtils.isEmpty(validVisit)) {
                    expIncome.setText("");
                } else {
                    expIncome.setText(validVisit);
                }
            }
            // The values are copied into final locals because the anonymous listeners can only
            // capture final variables. Once data is non-null, fishId is whatever mFishId holds.
            final int detailFishId = fishId;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailFishId != -1) {
                        UserDetailsActivity.start(fragment.getContext(), detailFishId, true, 1);
                    }
                }
            });
            // The dialog receives the strings captured at bind time. All three are empty when
            // fish_user is null.
            final String dialogAvatar = avatar;
            final String dialogName = name;
            final String dialogMobile = mobile;
            ((Button) itemView.findViewById(R.id.btn_open_wx)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.newInstance(
                            dialogAvatar, dialogName, dialogMobile
                    );
                    // The dialog is added with the tag "userinfo". commitAllowingStateLoss does
                    // not throw after the fragment's state is saved, but such a commit can be lost
                    // if that state is restored.
                    fragment.getFragmentManager().beginTransaction().add(dialogFragment,"userinfo")
                            .commitAllowingStateLoss();
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // This mapping is what the casts in onBindViewHolder rely on.
        if (position == 0) {
            return 1;
        }
        return 2;
    }
}
