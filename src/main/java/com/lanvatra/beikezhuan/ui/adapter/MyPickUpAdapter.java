/*
 * Shows pick-up orders as item_my_pick_up rows, using the same bean type as the group-buy list.
 * Each row shows the cover, time, status title, order number, price and title. Both extra panels
 * are hidden first. Only status 2 then shows the express-number panel, and taps on its copy icon
 * go to the host's item-child click listener.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyPickUpAdapter extends BaseQuickAdapter<MyJoinGroupListBean.ListBean.DataBean, BaseViewHolder> {
    /**
     * Same settings as the group-buy list: centre-crop, 15 px rounded corners, and one mipmap as
     * both placeholder and error image.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)))
            .placeholder(R.mipmap.ic_address)
            .error(R.mipmap.ic_address);

    public MyPickUpAdapter() {
        super(R.layout.item_my_pick_up);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyJoinGroupListBean.ListBean.DataBean listBean) {
        ImageView imageView = helper.getView(R.id.iv_cover);
        Glide.with(imageView)
                .load(listBean.cover)
                .apply(requestOptions)
                .into(imageView);
        helper.setText(R.id.tv_time, TextUtils.isEmpty(listBean.createdAt) ? "" : listBean.createdAt);
        helper.setText(R.id.tv_status, TextUtils.isEmpty(listBean.statusTitle) ? "" : listBean.statusTitle);
        // An empty id gives a blank label. Otherwise the label is "订单编号：" followed by the id.
        helper.setText(R.id.tv_number, TextUtils.isEmpty(listBean.id) ? "" : TextUtils.concat("订单编号：", listBean.id).toString());
        helper.setText(R.id.tv_price, TextUtils.isEmpty(listBean.payPrice) ? "" : listBean.payPrice);
        helper.setText(R.id.tv_title, TextUtils.isEmpty(listBean.title) ? "" : listBean.title);

        Logger.wtf("状态为----" + listBean.status);
        // Both panels are reset before the status check, because rows are reused. Status 1 and any
        // other status other than 2 keep them hidden.
        helper.setGone(R.id.cl_ing, false);
        helper.setGone(R.id.cl_express_number, false);
        if (listBean.status == 1) {
            helper.setGone(R.id.cl_ing, false);
            helper.setGone(R.id.cl_express_number, false);
        } else if (listBean.status == 2) {
            // 显示快递单号及复制按钮
            helper.setGone(R.id.cl_ing, false);
            // Unlike the other fields, mail_num is set as it is, with no empty-string fallback.
            helper.setGone(R.id.cl_express_number, true);
            helper.addOnClickListener(R.id.iv_copy);
            helper.setText(R.id.tv_express_number, listBean.mail_num);
        }

    }

}
