/*
 * Shows the user's group-buy orders as item_my_join_group rows. Each row gets a Glide cover with
 * rounded corners, text fields, and a title that can carry a styled unit-count badge. Below that,
 * at most one status panel is shown: in progress, subsidy envelope, or refund. setDays stores the
 * day counts used in the envelope and refund messages. convert reads them when a row is bound, so
 * they must be set before the rows that show them are bound.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.MyJoinGroupListBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import unnamed.GradientRoundSpan;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyJoinGroupAdapter extends BaseQuickAdapter<MyJoinGroupListBean.ListBean.DataBean, BaseViewHolder> {
    /**
     * One options object is shared by all rows. It centre-crops, then rounds corners by 15 px, and
     * uses the same mipmap as placeholder and error image.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)))
            .placeholder(R.mipmap.ic_address)
            .error(R.mipmap.ic_address);

    /**
     * Empty or null values show as "0" in the status messages.
     */
    public String allowanceDays;
    public String refundDays;

    public MyJoinGroupAdapter() {
        super(R.layout.item_my_join_group);
    }

    public void setDays(String allowanceDays, String refundDays) {
        // Only the fields are stored. Rows that are already bound keep their old text until they
        // are bound again.
        this.allowanceDays = allowanceDays;
        this.refundDays = refundDays;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyJoinGroupListBean.ListBean.DataBean listBean) {
        ImageView imageView = helper.getView(R.id.iv_cover);

        // Glide.with(view) ties the request to that view, so loading into a recycled ImageView
        // replaces the earlier request for it.
        Glide.with(imageView)
                .load(listBean.cover)
                .apply(requestOptions)
                .into(imageView);

        helper.setText(R.id.tv_time, TextUtils.isEmpty(listBean.createdAt) ? "" : listBean.createdAt);
        helper.setText(R.id.tv_status, TextUtils.isEmpty(listBean.statusTitle) ? "" : listBean.statusTitle);
        // An empty id gives a blank label. Otherwise the label is "拼团编号：" followed by the id.
        helper.setText(R.id.tv_number, TextUtils.isEmpty(listBean.id) ? "" : TextUtils.concat("拼团编号：", listBean.id).toString());
        helper.setText(R.id.tv_price, TextUtils.isEmpty(listBean.payPrice) ? "" : listBean.payPrice);
        String tag = TextUtils.isEmpty(listBean.title) ? "" : listBean.title;
        // A non-zero unitCount is put in front of the title as a styled tag. Zero shows the plain
        // title.
        if (listBean.unitCount != 0) {
            String unit = String.valueOf(listBean.unitCount);
            TextView view = helper.getView(R.id.tv_title);
            // Turns the view's pixel text size back into sp. For example, 42 px at scaledDensity 3
            // gives 14 sp. That value is passed as the count size (14.0) and, rounded, as the
            // title size (14), with a corner radius of 10.
            float textSizeSp = view.getTextSize() / view.getResources().getDisplayMetrics().scaledDensity;
            setHighlightText(MyApplication.getContext(), view, unit, tag, textSizeSp, Math.round(textSizeSp), 10);
        } else {
            helper.setText(R.id.tv_title, tag);
        }

        Logger.wtf("状态为----" + listBean.status);
        // All three panels are hidden first, because holders are reused; otherwise a panel from an
        // earlier order would stay visible. In BaseViewHolder, setGone(id, true) makes the view
        // visible.
        helper.setGone(R.id.cl_ing, false);
        helper.setGone(R.id.cl_envelope, false);
        helper.setGone(R.id.cl_confirm_order, false);
        // Status 1 shows the in-progress panel with the grouping remark.
        if (listBean.status == 1) {
            helper.setGone(R.id.cl_ing, true);
            helper.setText(R.id.tv_msg, TextUtils.isEmpty(listBean.grouping_remark) ? "" : listBean.grouping_remark);
        } else if (listBean.status == 3) {
            helper.setGone(R.id.cl_envelope, true);
            // allowanceStatus 0, 1 and 2 each set a message and a button label. Any other value
            // leaves both blank.
            int allowanceStatus = listBean.allowanceStatus;

            String statusMsg = "";
            String btText = "";
            switch (allowanceStatus) {
                case 0:
                    statusMsg = "补贴未领取";
                    btText = "未领取";
                    break;
                case 1:
                    // For example, allowanceDays "3" gives "领取后预计3天补贴到账".
                    statusMsg = TextUtils.concat("领取后预计", TextUtils.isEmpty(allowanceDays) ? "0" : allowanceDays, "天补贴到账").toString();
                    btText = "未到账";
                    break;
                case 2:
                    statusMsg = "补贴已发放";
                    btText = "已发放";
                    break;
                default:
                    break;
            }
            helper.setText(R.id.tv_envelope_status_msg, statusMsg);
            Button button = helper.getView(R.id.btn_envelope);
            // Only an unclaimed subsidy (allowanceStatus 0) leaves the button enabled. Its clicks
            // go to the host's item-child click listener.
            button.setEnabled(listBean.allowanceStatus == 0);
            button.setText(btText);
            helper.addOnClickListener(R.id.btn_envelope);
        } else if (listBean.status == 5) {
            // The refund panel is shown only when returnStatus is 1 or 2 and so produces a
            // message. Other values keep it hidden.
            int returnStatus = listBean.returnStatus;

            String returnStatusMsg = "";
            switch (returnStatus) {
                case 1:
                    // For example, refundDays "7" gives "退款将在7天后到达账户".
                    returnStatusMsg = TextUtils.concat("退款将在", TextUtils.isEmpty(refundDays) ? "0" : refundDays, "天后到达账户").toString();
                    break;
                case 2:
                    returnStatusMsg = "退款已到账";
                    break;
                default:

                    break;
            }
            if (!TextUtils.isEmpty(returnStatusMsg)) {
                helper.setGone(R.id.cl_confirm_order, true);
                helper.setText(R.id.tv_return_status, returnStatusMsg);
            }
        }
    }




    public float sp2px(Context context, float fontSize) {
        // Multiplies sp by scaledDensity. For example, 14 sp at 3.0 gives 42 px, and callers
        // truncate the result with an int cast.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return fontSize * dm.scaledDensity;
    }

    /**
     * 设置高亮
     */
    public void setHighlightText(Context context, TextView tv, String tag1, String tag2, float tag1FontSize, int tag2FontSize, int radius) {
        // Joins both tags with one space. For example, tag1 "2" and tag2 "Title" give "2 Title".
        // The gradient span and tag1's size cover [0,1), and tag2's size covers [1,7), which
        // includes the space. The gradient span is given tag2's size converted to px. The styled
        // text is copied into a new builder and then set on the view.
        String text = tag1 + " " + tag2;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        GradientRoundSpan backgroundColorSpan1 = new GradientRoundSpan(context.getResources().getColor(R.color.colorAccent), context.getResources().getColor(R.color.colorPrimary), radius, (int) sp2px(context, tag2FontSize));
        style.setSpan(backgroundColorSpan1, 0, tag1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan((int) sp2px(context, tag1FontSize));
        style.setSpan(sizeSpan1, 0, tag1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan((int) sp2px(context, tag2FontSize));
        style.setSpan(sizeSpan2, tag1.length(), style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(style);
        tv.setText(spannableString);
    }

}
