/*
 * Uses the same header-plus-friends layout. Position 0 is a summary header with the member count
 * and two amounts, and later positions are friend rows at dataList index position - 1. The
 * constructor fixes the dialog mode, a source value and the user level read from SpUtils, and
 * together these decide which amount a row shows and what a row tap opens. updateData replaces or
 * extends the rows and refreshes everything, while clearData empties the list without notifying
 * the RecyclerView.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.res.TypedArray;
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
import com.lanvatra.beikezhuan.presenter.bean.FriendListBean;
import com.lanvatra.beikezhuan.ui.activity.UserDetailsActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFissionFragment;
import com.lanvatra.beikezhuan.ui.fragment.home.UserInfoDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtils;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class FissionFragmentAdapter2 extends RecyclerView.Adapter {
    public List<FriendListBean.UserListsBean> dataList = new ArrayList<>();

    /**
     * Read once in the constructor under the key "user_level", so a later change to the stored
     * value is not seen by this adapter.
     */
    public int userLevel;
    public String memberCount = "";
    public String totalAmount = "0.00";
    public String incomeTotal = "0.00";
    public Fragment fragment;
    public RequestOptions options;
    public boolean dialogMode;
    /**
     * Passed unchanged to UserDetailsActivity.start when a row is tapped outside dialog mode.
     */
    public int source;

    public FissionFragmentAdapter2(Fragment fragment,boolean dialogMode,int source) {
        this.fragment = fragment;
        this.dialogMode = dialogMode;
        this.source = source;
        options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.team_head_url)
                .error(R.drawable.team_head_url);
        userLevel = SpUtils.getInt(MyApplication.getContext  (),"user_level");
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    /**
     * Returns early on null or empty data, leaving both rows and header untouched even when clear
     * is set. With clear set, memberCount is replaced as given, but totalAmount and incomeTotal
     * change only when non-empty. Otherwise they keep "0.00" or their last value.
     */
    public void updateData(List<FriendListBean.UserListsBean> data, boolean clear, String memberCount, String totalAmount,String incomeTotal) {
        if (data == null || data.size() == 0) return;
        if (clear) {
            this.memberCount = memberCount;
            if (!TextUtils.isEmpty(totalAmount)) {
                this.totalAmount = totalAmount;
            }
            if (!TextUtils.isEmpty(incomeTotal)) {
                this.incomeTotal = incomeTotal;
            }
            dataList.clear();
        }

        dataList.addAll(data);

        notifyDataSetChanged();
    }
    /**
     * Empties the list only. A notify call is still needed before the RecyclerView drops the rows,
     * and the header values are left as they are.
     */
    public void clearData(){
        if (dataList.size() != 0){
            dataList.clear();
        }

    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView totalView;
        public TextView priceView;
        public TextView incomeView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            totalView = itemView.findViewById(R.id.item_title_total);
            priceView = itemView.findViewById(R.id.price_sum);
            incomeView = itemView.findViewById(R.id.item_title_up);
        }

        public final void updateText() {
            totalView.setText("共" + memberCount + "人");
            priceView.setText("总计: " + totalAmount + "元");
            incomeView.setText("收徒: " + incomeTotal + "元");
            // Marks both views as selected. A TextView set up for marquee ellipsizing scrolls only
            // while it is selected.
            incomeView.setSelected(true);
            priceView.setSelected(true);

        }


    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView lastLoginView;
        public TextView uidView;
        public TextView incomeView;
        public Button wxButton;
        public ImageView levelView;
        public RelativeLayout container;

        public FriendViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.rl_icon);
            avatarView = itemView.findViewById(R.id.item_incomanddexp_exp_icon);
            nameView = itemView.findViewById(R.id.item_incomanddexp_exp_title);
            lastLoginView = itemView.findViewById(R.id.item_incomanddexp_exp_content);
            uidView = itemView.findViewById(R.id.item_incomanddexp_exp_uid);
            incomeView = itemView.findViewById(R.id.item_incomanddexp_exp_incom);
            wxButton = itemView.findViewById(R.id.btn_open_wx);
            levelView = itemView.findViewById(R.id.iv_level);
        }

        public final void bindItem(int dataIndex) {

            FriendListBean.UserListsBean info = dataList.get(dataIndex);

            // The first three friends get gold, silver and copper backgrounds. Resource 0 clears
            // the background so recycled rows lose their medal.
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
            // These values are used when the item is null. An id of -1 stops both click paths from
            // opening details.
            String level = "0";
            int id = -1;
            if (info != null) {
                level = info.getLevel();
                id = info.getId();
                String iconUrl = info.getAvatar();
                //最近登录
                String last_login_show = info.getLast_login_show();
                lastLoginView.setText(last_login_show);
                // An empty URL clears any pending Glide request on the view before setting the
                // default drawable, so a recycled row cannot later receive the previous friend's
                // avatar.
                if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(MyApplication.getContext()).load(iconUrl)
                            .apply(options)
                            .into(avatarView);
                } else {
                    Glide.with(MyApplication.getContext()).clear(avatarView);
                    avatarView.setImageResource(R.drawable.team_head_url);
                }
                if (!TextUtils.isEmpty(info.getName())) {
                    nameView.setText(info.getName());
                } else {
                    nameView.setText("昵称未知");
                }
                // A uid of 0 is treated as unknown, and any other uid is shown after "ID:".
                if (info.getUid() != 0) {
                    uidView.setText("ID:" + info.getUid());
                } else {
                    uidView.setText("ID未知");
                }

                // Level 3 or 99, or dialog mode, shows the friend's amount. Any other level
                // outside dialog mode shows today_tribute instead. Both fall back to "0元" when the
                // value is empty.
                if (userLevel == 3||userLevel==99||dialogMode) {
                    if (userLevel == 2) {
                        wxButton.setVisibility(View.GONE);
                    } else {
                        wxButton.setVisibility(View.GONE);
                    }
                    String amount = info.getAmount();
                    if (!TextUtils.isEmpty(amount)){
                        incomeView.setText(amount + "元");
                    }else {
                        incomeView.setText("0元");
                    }
                }else {
                    wxButton.setVisibility(View.GONE);
                    String today_tribute = info.getToday_tribute();
                    if (!TextUtils.isEmpty(today_tribute)) {
                        incomeView.setText(today_tribute + "元");
                    }else {
                        incomeView.setText("0元");
                    }
                }
            }

            // This check sits outside the null check so a null item also hides the icon. Otherwise
            // level id n uses entry n - 1 of the img array, so id 2 uses the second drawable, and
            // the array is recycled right after reading.
            if (info == null || info.getUser_level_id() == 0) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                TypedArray imgs = fragment.getResources().obtainTypedArray(R.array.img);
                int resourceId = imgs.getResourceId(info.getUser_level_id() - 1, 0);
                imgs.recycle();
                levelView.setImageResource(resourceId);
            }
            // Effectively final copies are needed so the anonymous listener can capture them.
            int tempId = id;
            String tempLevel = level;

            // In dialog mode, a tap opens the user-info dialog, or shows a failure toast when the
            // id is -1. Outside dialog mode it starts the details activity with the id, the dialog
            // flag and the source, and does nothing when the id is -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogMode) {
                        if (tempId != -1) {
                            // 被邀人uid，等级
                            UserInfoDialogFissionFragment fragment = UserInfoDialogFissionFragment.newInstance(String.valueOf(tempId), tempLevel);
                            FissionFragmentAdapter2.this.fragment.getFragmentManager().beginTransaction()
                                    .add(fragment, "userinfo")
                                    .commitAllowingStateLoss();
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    } else {
                        if (tempId != -1) {
                            UserDetailsActivity.start(fragment.getContext(), tempId,  dialogMode,source);
                        }
                    }


                }
            });

            // Read here, outside the listener, so the values belong to the item bound now. Each
            // one is null when the item is null.
            String avatar = info != null ? info.getAvatar() : null;
            String name = info != null ? info.getName() : null;
            String mobile = info != null ? info.getMobile() : null;
            wxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a dialog with the captured avatar, name and mobile, added under the
                    // tag "userinfo" and committed even if the host has already saved its state.
                    UserInfoDialogFragment fragment = UserInfoDialogFragment.newInstance(avatar,name,mobile);
                        FissionFragmentAdapter2.this.fragment.getFragmentManager().beginTransaction()
                                .add(fragment, "userinfo")
                                .commitAllowingStateLoss();

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Position 0 binds the header, and any other position i binds dataList index i - 1. For
        // example, position 1 binds the first friend with the gold background.
        int itemViewType = getItemViewType(i);
        if (itemViewType == 1) {
            ((TitleViewHolder) holder).updateText();
        } else {
            ((FriendViewHolder) holder).bindItem(i - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 1 gets the header layout and every other type gets the friend layout, matching
        // the casts in onBindViewHolder.
        if (viewType == 1) {

            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_title2, viewGroup, false);
            return new TitleViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_friend2, viewGroup, false);
        return new FriendViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header and type 2 is a friend row. onCreateViewHolder and onBindViewHolder
        // both rely on these values when choosing layouts and casting holders.
        return position == 0 ? 1 : 2;
    }
}
