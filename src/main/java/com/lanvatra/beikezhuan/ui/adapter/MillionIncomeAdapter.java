/*
 * Shows each coin-income record as an item_coin_income row; BaseQuickAdapter calls convert once
 * per bound item. Title and date appear as given, and a null or empty value becomes blank. The
 * amount gets a sign, and the amount text a colour, chosen by type. The double-income icon shows
 * only when isDouble is 1.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.CoinListBean;
import com.lanvatra.dazhongzixun.R;

/**
 * 金币收益适配器
 */
public class MillionIncomeAdapter extends BaseQuickAdapter<CoinListBean.ListBean, BaseViewHolder> {

    public MillionIncomeAdapter(Context context) {
        super(R.layout.item_coin_income);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CoinListBean.ListBean listBean) {
        helper.setText(R.id.tv_title, TextUtils.isEmpty(listBean.title) ? "" : listBean.title);
        helper.setText(R.id.tv_time, TextUtils.isEmpty(listBean.date) ? "" : listBean.date);
        // A type of 2 gets a minus prefix and any other type gets a plus, so an appMoney of "50"
        // becomes "-50" or "+50". An empty appMoney stays blank, with no sign.
        String appMoney = TextUtils.isEmpty(listBean.appMoney) ? "" : ((listBean.type == 2) ? "-" : "+") + listBean.appMoney;
        helper.setText(R.id.tv_coin, appMoney);
        // The colour follows the same type test as the sign, so type 2 and all other types always
        // differ in both.
        helper.setTextColor(R.id.tv_coin, Color.parseColor(listBean.type == 2 ? "#FF999999" : "#FFFF4444"));
        helper.setVisible(R.id.iv_double, listBean.isDouble==1);
    }
}
