/*
 * Lists team members for a TeamMemberFragment, one row per entry in members. The owner fills the
 * list through addMembers and clearMembers, and neither of them notifies, so the owner has to call
 * a notify method afterwards. Each row shows an avatar, a name, an optional member count and an
 * amount. A tap opens TeamActivity for that member when they have subordinates and an id, and
 * shows a toast otherwise.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.TeamMemberInfo;
import com.lanvatra.beikezhuan.ui.activity.TeamActivity;
import com.lanvatra.beikezhuan.ui.fragment.organization.TeamMemberFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class TeamMemberAdapter extends RecyclerView.Adapter {

    public List<TeamMemberInfo.ListBean.DataBean> members = new ArrayList<>();

    public TeamMemberFragment fragment;

    public TeamMemberAdapter(TeamMemberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Null or empty input is ignored. Items are appended, so repeated calls accumulate.
     */
    public void addMembers(List<TeamMemberInfo.ListBean.DataBean> item) {
        if (item != null && item.size() > 0) {
            members.addAll(item);
        }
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       ((MemberViewHolder) holder).fillMember(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teammemberadapter_recycler_item, parent, false);
        return new MemberViewHolder(view);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder{

        public ImageView avatarView;
        public TextView nicknameView;
        public TextView numberView;
        public TextView sumView;
        public TextView timeView;
        public ImageView enterIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_teammemberadapterrecycleritem_icon);
            nicknameView = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_nickname);
            numberView = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_number);
            sumView = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_sum);
            timeView = itemView.findViewById(R.id.tv_teammemberadapterrecycleritem_time);
            enterIcon = itemView.findViewById(R.id.iv_teammemberadapterrecycleritem_enter);
        }

        public final void fillMember(int position){
            // timeView always gets the same fixed label, whatever the member's data.
            timeView.setText("今日贡献");
            final TeamMemberInfo.ListBean.DataBean member = members.get(position);
            // For an empty avatar URL, clearing the Glide request first stops an earlier load on a
            // recycled row from overwriting the placeholder set next.
            if(!TextUtils.isEmpty(member.mAvatar)) {
                Glide.with(MyApplication.getContext()).load(member.mAvatar).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.team_head_url)).into(avatarView);
            } else {
                Glide.with(MyApplication.getContext()).clear(avatarView);
                avatarView.setImageResource(R.drawable.team_head_url);
            }
            if(!TextUtils.isEmpty(member.mName)) {
                nicknameView.setText(member.mName);
            } else {
                nicknameView.setText("");
            }
            // The level block runs only for a non-null level with text. Otherwise numberView and
            // enterIcon keep the visibility from the view's previous bind.
            if(member.mUserLevel!= null) {
                String level = member.mUserLevel.mLevel;
                if (!TextUtils.isEmpty(level)) {
                    // Level "5" hides both the count and the arrow. Other levels show the arrow,
                    // and show the count only when mSubordinateCount is not -1, so a count of 3
                    // shows 3 in the label.
                    if ("5".equals(level)) {
                        numberView.setVisibility(View.GONE);
                        enterIcon.setVisibility(View.GONE);
                    } else {
                        if (-1 != member.mSubordinateCount) {
                            numberView.setVisibility(View.VISIBLE);
                            numberView.setText("人数: " + member.mSubordinateCount + "人");
                        }
                        enterIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
            // An empty mValidVisit shows a zero amount rather than leaving the field blank.
            if(!TextUtils.isEmpty(member.mValidVisit)) {
                sumView.setText(member.mValidVisit + "元");
            } else {
                sumView.setText("0元");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening a member needs a positive count and a non-empty id. The fragment and
                    // its activity are checked because getActivity returns null once the fragment
                    // is detached.
                    if (member.mSubordinateCount > 0 && !TextUtils.isEmpty(member.mId)) {
                        if (fragment != null) {
                            FragmentActivity activity = fragment.getActivity();
                            if (activity != null) {
                                TeamActivity.start(activity, member.mId);
                            }
                        }
                    }else{
                        ToastUtils2.show("暂无下级信息");
                    }
                }
            });
        }
    }
}
