/*
 * Lists invited friends under one summary header in a RecyclerView. Position 0 is always the
 * header (view type 1), which shows the member count and total amount kept in adapter fields.
 * Every later position maps to dataList index position - 1 and is drawn by FriendViewHolder.
 * updateData changes both the list and the header values, then refreshes everything, and tapping a
 * friend row opens a user-info dialog fragment through the host fragment's manager.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFissionFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class FissionFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Holds only the friend rows. The header is not stored here, which is why getItemCount adds
     * one.
     */
    public final List<FriendListBean.UserListsBean> dataList = new ArrayList<>();
    public final RequestOptions options;
    public final Fragment fragment;
    /**
     * Header values are replaced only by updateData with clear set. totalAmount starts at "0.00"
     * and keeps its last non-empty value.
     */
    public String memberCount;
    public String totalAmount ="0.00";

    public FissionFragmentAdapter(Fragment fragment) {

        this.fragment = fragment;
        // Avatars are cropped to a circle and show the default head drawable while loading and on
        // error. One options object is shared by all rows.
        options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.team_head_url)
                .error(R.drawable.team_head_url);
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so with an empty list the adapter still shows the header
        // alone.
        return dataList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int itemViewType = getItemViewType(i);
        // Type 1 occurs only at position 0. Other positions have the header offset removed, so
        // position 4 binds dataList index 3.
        if (itemViewType == 1) {
            ((TitleViewHolder) holder).updateText();
        } else {
            ((FriendViewHolder) holder).bindItem(i - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_title, viewGroup, false);
            return new TitleViewHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_friend_new, viewGroup, false);
        return new FriendViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder and onBindViewHolder both cast holders by this value, so the three
        // must stay consistent.
        return position == 0 ? 1 : 2;
    }


    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout container;
        public final ImageView levelIconView;
        public final TextView nameView;
        public final TextView amountView;
        public final TextView levelView;
        public final ImageView avatarView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.constraintLayout);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.tv_level);
            amountView = itemView.findViewById(R.id.tv_amount);
            levelIconView = itemView.findViewById(R.id.iv_level);
        }

        public final void bindItem(int dataIndex) {
            FriendListBean.UserListsBean info = dataList.get(dataIndex);
            // The first three friends get gold, silver and copper backgrounds. All others get
            // resource 0, which clears the background so a recycled view does not keep a medal.
            switch (dataIndex) {
                case 0:
                    container.setBackgroundResource(R.drawable.gold);
                    break;
                case 1:
                    container.setBackgroundResource(R.drawable.silver);
                    break;
                case 2:
                    container.setBackgroundResource(R.drawable.copper);
                    break;
                default:
                    container.setBackgroundResource(0);
                    break;
            }
            // -1 marks a missing item, so the click listener shows a failure toast instead of
            // opening the dialog.
            int id = -1;
            String tempLevel = "0";
            if (info != null) {
                tempLevel = info.getLevel();
                id = info.getId();
                String iconUrl = info.getAvatar();
                Glide.with(MyApplication.getContext())
                        .load(iconUrl)
                        .apply(options)
                        .into(avatarView);

                if (!TextUtils.isEmpty(info.getName())) {
                    nameView.setText(info.getName());
                } else {
                    nameView.setText("昵称未知");
                }

                // A null or empty amount shows "0元". Otherwise the amount is shown as given with
                // "元" appended.
                String amount = info.getAmount();
                if (!TextUtils.isEmpty(amount)) {
                    amountView.setText(amount + "元");
                } else {
                    amountView.setText("0元");
                }
                String level = info.getLevel_name();
                if (!TextUtils.isEmpty(level)) {
                    levelView.setText(level);
                }

                // A level id of 0 hides the icon. Otherwise id n picks entry n - 1 of the img
                // array, so id 1 uses the first drawable. getResourceId returns 0 when that entry
                // is not a resource. The TypedArray is recycled right after reading, as the
                // framework requires.
                if (info.getUser_level_id() == 0) {
                    levelIconView.setVisibility(View.GONE);
                } else {
                    levelIconView.setVisibility(View.VISIBLE);

                    TypedArray imgs = fragment.getResources().obtainTypedArray(R.array.img);
                    int resourceId = imgs.getResourceId(info.getUser_level_id() - 1, 0);
                    imgs.recycle();
                    levelIconView.setImageResource(resourceId);
                }
            }


            // Effectively final copies are needed so the anonymous listener can capture them.
            int finalId = id;
            String finalTempLevel = tempLevel;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalId != -1) {
                        // 被邀人uid，等级
                        UserInfoDialogFissionFragment fragment = UserInfoDialogFissionFragment.newInstance(String.valueOf(finalId), finalTempLevel);
                        // The dialog fragment is added under the tag "userinfo". Allowing state
                        // loss lets the commit go through even after the host has saved its state.
                        FissionFragmentAdapter.this.fragment.getFragmentManager().beginTransaction()
                                .add(fragment, "userinfo")
                                .commitAllowingStateLoss();
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView totalView;
        public final TextView priceView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            totalView = itemView.findViewById(R.id.item_title_total);
            priceView = itemView.findViewById(R.id.price_sum);
        }

        public final void updateText() {
            // An empty count shows "0", and an empty total shows "0" rather than "0.00".
            totalView.setText(TextUtils.concat("共", TextUtils.isEmpty(memberCount) ? "0" : memberCount, "人"));
            priceView.setText(TextUtils.concat("总计: ", !TextUtils.isEmpty(totalAmount) ? totalAmount : "0", "元"));
        }

    }

    public void updateData(List<FriendListBean.UserListsBean> data, boolean clear, String memberCount, String totalAmount) {
        // A null or empty page returns before anything changes, so even with clear set the old
        // rows and header values stay. With clear false the data is appended after the existing
        // rows.
        if (data == null || data.size() == 0) return;
        if (clear) {
            this.memberCount = memberCount;
            if (!TextUtils.isEmpty(totalAmount)) {
                this.totalAmount = totalAmount;
            }
            dataList.clear();

        }

        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<FriendListBean.UserListsBean> getItems() {
        // Returns the live list rather than a copy, so any edit a caller makes changes what the
        // adapter shows on the next bind.
        return dataList;
    }
}
