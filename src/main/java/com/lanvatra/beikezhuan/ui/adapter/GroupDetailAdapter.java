/*
 * Shows one row per group member with a name and an avatar, using the single layout given to the
 * base quick adapter. The base adapter calls convert for each bound row. Avatar loads reuse
 * options built once in the constructor, which center-crop, round the corners and show the default
 * head while loading and on failure.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.GroupDetailBean;
import com.lanvatra.dazhongzixun.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class GroupDetailAdapter extends BaseQuickAdapter<GroupDetailBean.UsersBean, BaseViewHolder> {

    public RequestOptions options;

    public GroupDetailAdapter() {
        super(R.layout.item_group_detail);
        options = new RequestOptions().transform(
                new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCorners(
                                15
                        )
                )).placeholder(R.drawable.team_head_url).error(R.drawable.team_head_url);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GroupDetailBean.UsersBean item) {
        // A null or empty name shows as blank text.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.name) ? "" : item.name);

        ImageView iv = helper.getView(R.id.iv_profile_photo);
        // The avatar value is passed to Glide unchanged; a failed load shows the default head from
        // options.
        Glide.with(iv).load(item.avatar).apply(options).into(iv);
    }
}
