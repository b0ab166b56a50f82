/*
 * Shows each exchange option as an item_yue row: its title, a sentence with the required amount, a
 * card tint and an exchange button. status decides both the tint and whether the button can be
 * pressed. Taps on tv_exchange go to the item-child click listener that the host registers on the
 * adapter.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.SoybeansExchangesBean;
import com.lanvatra.dazhongzixun.R;

/**
 * 余额适配器
 */
public class MyBalanceAdapter extends BaseQuickAdapter<SoybeansExchangesBean.ListBean, BaseViewHolder> {

    public MyBalanceAdapter(Context context) {
        super(R.layout.item_yue);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SoybeansExchangesBean.ListBean listBean) {
        String soybeans = !TextUtils.isEmpty(listBean.amountTitle)? "" +listBean.amountTitle:"";
        helper.setText(R.id.tv_money, soybeans);
        // A missing amount shows as 0. For example, "5" gives "需要5元兑换" and empty gives "需要0元兑换".
        String amount = TextUtils.isEmpty(listBean.amount)?"0":listBean.amount;
        helper.setText(R.id.tv_content, TextUtils.concat("需要",amount,"元兑换").toString());
        CardView cardView = (CardView) helper.getView(R.id.card);
        // A status of 1 gets the first tint string. Any other status gets the second.
        cardView.setCardBackgroundColor(Color.parseColor(listBean.status==1?"#0D1E70FF":"#0D7D7D7D"));

        helper.addOnClickListener(R.id.tv_exchange);
        // The listener is registered for every row, but the button can be pressed only when status
        // is 1.
        helper.setEnabled(R.id.tv_exchange, listBean.status==1);
    }
}
