/*
 * Feeds a RecyclerView with one summary header followed by one row per entry of items.
 * getItemViewType marks position 0 as type 1 and every later position as type 2.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either refreshes the
 * header from count and total or binds the row at position minus 1, so list index 0 sits at
 * adapter position 1. There is no constructor, and binding reads the public fields, so the host
 * assigns items, fragment, requestOptions, count and total before the list is shown.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.lanvatra.beikezhuan.presenter.bean.OwnerListBean;
import com.lanvatra.beikezhuan.ui.activity.UserDetailsActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class OwnerFragmentAdapter extends RecyclerView.Adapter {

    /**
     * Must be non-null once the adapter is attached, since getItemCount calls size() on it.
     */
    public List<OwnerListBean.ListBean.DataBean> items;

    /**
     * Supplies the context for opening user details and the fragment manager for the info dialog.
     */
    public Fragment fragment;
    public RequestOptions requestOptions;
    public String total;
    public int count;

    @Override
    public int getItemCount() {
        // Adds one for the header, so an empty list still yields a single header row, and a list
        // of 5 entries yields 6 positions.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides which holder class the cast expects, so it must agree with what
        // onCreateViewHolder built for the same type.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            ((TitleViewHolder) holder).refresh();
        } else {
            ((ApprenticeViewHolder) holder).bindItem(position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            return new TitleViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apprentice, parent, false);
            return new ApprenticeViewHolder(inflate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Header row; refresh reads the adapter's count and total at bind time, so new values appear
     * on the next bind of position 0.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView countView;
        public TextView totalView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.item_title_total);
            totalView = (TextView) itemView.findViewById(R.id.price_sum);
        }

        /**
         * 刷新视图
         */
        public final void refresh() {
            //设置数量
            countView.setText("共" + count + "人");
            //设置结算总额
            totalView.setText("总计: " + total);
        }
    }

    public class ApprenticeViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout iconLayout;
        public ImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView incomeView;
        public TextView peopleCountView;
        public TextView idView;

        public ApprenticeViewHolder(View itemView) {
            super(itemView);

            iconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            avatar = (ImageView) itemView.findViewById(R.id.item_incomanddexp_exp_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_incomanddexp_exp_title);
            timeView = (TextView) itemView.findViewById(R.id.item_incomanddexp_exp_time);
            incomeView = (TextView) itemView.findViewById(R.id.item_incomanddexp_exp_incom);
            peopleCountView = (TextView) itemView.findViewById(R.id.item_incomanddexp_exp_number_of_people);
            idView = (TextView) itemView.findViewById(R.id.item_incomanddexp_exp_id);
        }

        /**
         * 绑定item数据
         */
        public final void bindItem(int position) {

            // position is already the list index here, one less than the adapter position.
            OwnerListBean.ListBean.DataBean item = items.get(position);

            // 设置排名资源
            switch (position) {
                // The first three list entries get a rank background; list index 0 is adapter
                // position 1.
                case 0:
                    iconLayout.setBackgroundResource(R.drawable.gold); // 金
                    break;
                case 1:
                    iconLayout.setBackgroundResource(R.drawable.silver); // 银
                    break;
                case 2:
                    iconLayout.setBackgroundResource(R.drawable.copper); // 铜
                    break;
                // Resource 0 clears the background, so a recycled holder that showed a medal does
                // not keep it.
                default:
                    iconLayout.setBackgroundResource(0);
            }
            // These defaults stay in place when the item or its user is null, and the click
            // handlers capture whatever values are left here.
            String iconUrl = "";
            String nickname = "";
            String mobile = "";
            // -1 marks that no id is known, and the row click below does nothing in that case.
            int fishId = -1;

            if (item != null) {
                OwnerListBean.ListBean.DataBean.FishUserBean fishUser = item.mFishUser;
                fishId = item.mFishId;
                if (fishUser != null) {

                    iconUrl = fishUser.mAvatar;
                    // 图标
                    Glide.with(MyApplication.getContext()).load(iconUrl).apply(requestOptions).into(avatar);

                    // 名字
                    nickname = fishUser.mName;
                    // Null or empty names fall back to a placeholder text.
                    if (TextUtils.isEmpty(nickname)) {
                        nameView.setText("暂无姓名");
                    } else {
                        nameView.setText(nickname);
                    }

                    // id
                    String uid = fishUser.mUid;
                    // The ID line is hidden entirely when the uid is empty, rather than showing a
                    // bare label.
                    if (!TextUtils.isEmpty(uid)) {
                        idView.setVisibility(View.VISIBLE);
                        idView.setText("ID:" + uid);
                    } else {
                        idView.setVisibility(View.GONE);
                    }

                    // 时间
                    String updatedAt = fishUser.mUpdatedAt;
                    if (TextUtils.isEmpty(updatedAt)) {
                        timeView.setText("未知时间");
                    } else {
                        // The stored timestamp is expected as year-month-day with 24-hour time and
                        // seconds, and it is shown again as month/day hours:minutes without the
                        // year or seconds.
                        DateFormat fulltimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        DateFormat shorttimeFormat = new SimpleDateFormat("MM/dd HH:mm");
                        try {
                            Date date = fulltimeFormat.parse(updatedAt);
                            String time = shorttimeFormat.format(date);
                            timeView.setText(time);
                        } catch (ParseException e) {
                            // A timestamp in any other pattern lands here, and the row shows the
                            // unknown-time text instead.
                            e.printStackTrace();
                            timeView.setText("未知时间");
                        }
                    }

                    int masterCount  = fishUser.mMasterRelationsCount;
                    peopleCountView.setText("人数: " + masterCount);


                    mobile = fishUser.mMobile;
                } else {
                    // Clears the avatar request and resets the text fields, so a recycled row does
                    // not show the previous user's data.
                    Glide.with(MyApplication.getContext()).clear(avatar);
                    nameView.setText("暂无姓名");
                    idView.setVisibility(View.GONE);
                    timeView.setText("未知时间");
                    peopleCountView.setText("");
                }

                // 收益
                String validVisit = item.mValidVisit;
                // The value is shown as delivered; only a missing value is replaced by the
                // zero-yuan text.
                if (TextUtils.isEmpty(validVisit)) {
                    incomeView.setText("0元");
                } else {
                    incomeView.setText(validVisit);
                }

            }


            // 打开个人信息
            String finalIconUrl = iconUrl;
            // Copied into effectively final locals so the anonymous listeners below can capture
            // the values from this bind.
            String finalNickname = nickname;
            String finalMobile = mobile;
            int finalFishId = fishId;
            // The listener is replaced on every bind, so a recycled view opens the entry it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalFishId != -1) {
                        UserDetailsActivity.start(fragment.getContext(), finalFishId, true, 1);
                    }
                }
            });

            ((Button)itemView.findViewById(R.id.btn_open_wx)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoDialogFragment dialogFragment = UserInfoDialogFragment.newInstance(finalIconUrl,finalNickname, finalMobile);
                    // Adds the dialog by tag without a container; commitAllowingStateLoss lets the
                    // transaction run even after the fragment's state was saved, but that state
                    // may then not be restored.
                    fragment.getFragmentManager().beginTransaction().add(dialogFragment, "userinfo").commitAllowingStateLoss();
                }
            });
        }
    }
}
