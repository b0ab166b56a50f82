/*
 * Binds group chat items to one of three layouts, chosen by item type: 1 is a red envelope, 2 and
 * 4 are plain messages, and 3 is a share card. The base multi-item adapter picks the layout
 * registered for the type and calls convert for each bound row. convert first fills the sender
 * name and avatar, which every layout shares, then branches on the view type. All Glide loads
 * reuse the single options object built in the constructor.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.GroupBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class GroupAdapter extends BaseMultiItemQuickAdapter<GroupBean.ItemsBean, BaseViewHolder> {
    /**
     * Center-crops and then rounds the corners with a 15-pixel radius. The default head shows
     * while loading and on failure.
     */
    public final RequestOptions options;

    public GroupAdapter() {
        // Starts with no data; items are supplied to the base adapter later.
        super(null);
        options = new RequestOptions().transform(
                new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(
                                15
                        )
                )).placeholder(R.drawable.team_head_url).error(R.drawable.team_head_url);
        // Types 2 and 4 share a layout and differ only in how convert sets the title. An item
        // whose type is not one of these four keys has no layout registered here.
        addItemType(1, R.layout.item_group_envelope);
        addItemType(2, R.layout.item_group_message);
        addItemType(4, R.layout.item_group_message);
        addItemType(3, R.layout.item_group_message_share);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GroupBean.ItemsBean item) {

        GroupBean.ItemsBean.UserBean user = item.user;
        ImageView iv_profile_photo = helper.getView(R.id.iv_profile_photo);
        // Without a user, the name is cleared and the default head is set directly instead of
        // going through Glide.
        if (user != null) {
            helper.setText(R.id.tv_user, TextUtils.isEmpty(user.name) ? "" : user.name);
            Glide.with(iv_profile_photo).load(user.avatar).apply(options).into(iv_profile_photo);
        } else {
            helper.setText(R.id.tv_user, "");
            iv_profile_photo.setImageResource(R.drawable.team_head_url);
        }
        String message = "";
        if (helper.getItemViewType() == 1) {

            helper.setText(R.id.tv_title, TextUtils.isEmpty(item.title) ? "" : item.title);

            // A received envelope is forced to status 3. The change is written back into the item,
            // so it persists after this bind.
            if (item.received) item.status = 3;

            int status = item.status;
            // 0 shows an invitation ("看视频抢红包", watch a video to grab it, when rewardType is 1;
            // otherwise "送你一个红包", sends you an envelope). 1 shows "已领完" (all claimed), 2 "已过期"
            // (expired) and 3 "已领取" (received). Any other status leaves the content empty.
            switch (status) {

                case 0:
                    message = item.rewardType == 1 ? "看视频抢红包" : "送你一个红包";
                    break;

                case 1:
                    message = "已领完";
                    break;

                case 2:
                    message = "已过期";
                    break;

                case 3:
                    message = "已领取";
                    break;
            }
            helper.setText(R.id.tv_content, message);
            View cl_envelope_cover = helper.getView(R.id.cl_envelope_cover);
            // Only status 0 gets the normal envelope background. Because received items became 3
            // above, they always get the other one.
            cl_envelope_cover.setBackgroundResource(item.status == 0 ? R.drawable.item_group_envelope_normal_bg : R.drawable.item_group_envelope_bg);
        } else if (helper.getItemViewType() == 2) {
            helper.setText(R.id.tv_title, TextUtils.isEmpty(item.title) ? "" : item.title);
        } else if (helper.getItemViewType() == 3) {
            helper.setText(R.id.tv_title, TextUtils.isEmpty(item.title) ? "" : item.title);
            helper.setText(R.id.tv_content, !TextUtils.isEmpty(item.describe) ? item.describe : "");
            ImageView iv_share_icon = helper.getView(R.id.iv_share_icon);
            Glide.with(iv_share_icon).load(item.img).apply(options).into(iv_share_icon);
        } else if (helper.getItemViewType() == 4) {
            Logger.wtf("类型4");
            if (TextUtils.isEmpty(item.title)) {
                helper.setText(R.id.tv_title, "");
            } else {
                // For a title "Join", the builder holds "Join,点我参加>>", which is 11 characters. The
                // span runs from 5 to 11, so the comma stays uncoloured and only "点我参加>>" (tap me
                // to join) turns blue.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF1976FF"));
                SpannableStringBuilder builder = new SpannableStringBuilder(item.title);
                builder.append(",点我参加>>");
                builder.setSpan(foregroundColorSpan, item.title.length() + 1, builder.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.tv_title, builder);
            }
        }
    }
}
