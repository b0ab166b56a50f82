/*
 * Binds join-group record entries through BaseQuickAdapter, showing title, creation time and an
 * amount whose unit depends on the type given to the constructor.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.JoinGroupRecordFragmentBean;
import com.lanvatra.dazhongzixun.R;

public class JoinGroupRecordFragmentAdapter extends BaseQuickAdapter<JoinGroupRecordFragmentBean.ListBean.DataBean, BaseViewHolder> {


    public String type;

    public JoinGroupRecordFragmentAdapter(String type) {
        super(R.layout.item_join_group_record);
        this.type = type;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, JoinGroupRecordFragmentBean.ListBean.DataBean item) {


        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.title) ? "" : item.title);
        helper.setText(R.id.tv_time, TextUtils.isEmpty(item.createdAt) ? "" : item.createdAt);
        // The amount gets a plus sign with 元 for type "2" and 豆 otherwise, so "8" gives "+8元" or
        // "+8豆"; an empty amount shows empty text.
        helper.setText(R.id.tv_money, TextUtils.isEmpty(item.appMoney) ? ""
                :TextUtils.concat("+",item.appMoney,"2".equals(type) ? "元" : "豆"));

    }

}
