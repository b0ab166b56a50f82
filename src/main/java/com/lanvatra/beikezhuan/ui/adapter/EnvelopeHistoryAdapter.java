/*
 * Binds one envelope-history row for each item in a BaseQuickAdapter list. The row layout id is
 * handed to the superclass, and convert fills the avatar, name, creation time and bonus views for
 * each item. Every text view gets an empty string when its source value is missing, so a recycled
 * row never keeps the previous item's text.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.EnvelopeHistory;
import com.lanvatra.dazhongzixun.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class EnvelopeHistoryAdapter extends BaseQuickAdapter<EnvelopeHistory.ItemsBean, BaseViewHolder> {

    /**
     * One options object is shared by every row. It center-crops first and then rounds the corners
     * with a radius of 15, so the crop fills the view before the corners are cut. The same
     * drawable is shown while loading and when the load fails.
     */
    public RequestOptions options = new RequestOptions()
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)))
            .placeholder(R.drawable.team_head_url)
            .error(R.drawable.team_head_url);

    public EnvelopeHistoryAdapter(Context context) {
        super(R.layout.item_envelope_history);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final EnvelopeHistory.ItemsBean item) {
        ImageView iv_headimg = helper.getView(R.id.iv_profile_photo);
        EnvelopeHistory.OwnerBean userBean = item.user;
        String headImgUrl = null;
        String userName = "";
        // When the item has no user, the avatar shows the default image and the name is empty.
        if (userBean != null) {
            headImgUrl = userBean.avatar;
            if (!TextUtils.isEmpty(userBean.name)) {
                userName = userBean.name;
            }
        }
        // Because the request targets the view itself, binding a recycled row replaces that view's
        // earlier request instead of letting both finish.
        Glide.with(iv_headimg)
                .load(headImgUrl)
                .apply(options)
                .into(iv_headimg);
        helper.setText(R.id.tv_name, userName);

        // date
        String dateTime = "";
        if (!TextUtils.isEmpty(item.createdAt)) {
            dateTime = item.createdAt;
        }
        // As with the name, an empty or null value is written as "" so that stale text from a
        // reused row is overwritten.
        helper.setText(R.id.tv_time, dateTime);

        // bonus
        String count = "";
        if (!TextUtils.isEmpty(item.bonus)) {
            count = item.bonus;
        }
        helper.setText(R.id.tv_bonus, count);
    }
}
