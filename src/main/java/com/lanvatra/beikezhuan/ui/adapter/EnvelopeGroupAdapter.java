/*
 * Shows groups with their name, the redbagUser name, the last message time and a rounded avatar,
 * plus a tag for type 3 groups.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeGroupBean;
import com.lanvatra.dazhongzixun.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class EnvelopeGroupAdapter extends BaseQuickAdapter<EnvelopeGroupBean.GroupsBean, BaseViewHolder> {

    public RequestOptions requestOptions;

    public EnvelopeGroupAdapter() {
        super(R.layout.item_envelope_group);
        // Built once and shared by every row: centre crop, then corners of radius 15, with
        // team_head_url shown while loading and on failure.
        requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15))).placeholder(R.drawable.team_head_url).error(R.drawable.team_head_url);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EnvelopeGroupBean.GroupsBean item) {
        String title = TextUtils.isEmpty(item.name) ? "" : item.name;
        helper.setText(R.id.tv_title, title);
        // Both side labels and the content prefix follow redbagUser: a value "u1" gives content
        // "u1:", while an empty one gives empty content and hides both labels.
        helper.setVisible(R.id.tv_left, !TextUtils.isEmpty(item.redbagUser));
        helper.setVisible(R.id.tv_right, !TextUtils.isEmpty(item.redbagUser));

        String redbagUserTitle = TextUtils.isEmpty(item.redbagUser) ? "" : item.redbagUser + ":";
        helper.setText(R.id.tv_content, redbagUserTitle);
        String timeTitle = TextUtils.isEmpty(item.lastMessageAt) ? "" : item.lastMessageAt;
        helper.setText(R.id.tv_time, timeTitle);

        ImageView headImageView = helper.getView(R.id.iv_profile_photo);
        // Loading into the same ImageView replaces any earlier request for it, so recycled rows do
        // not show a stale avatar.
        Glide.with(headImageView).load(item.img).apply(requestOptions).into(headImageView);

        helper.setVisible(R.id.iv_tag, item.type == 3);
    }
}
