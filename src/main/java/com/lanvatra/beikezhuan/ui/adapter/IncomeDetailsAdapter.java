/*
 * Binds daily income records to rows through BaseQuickAdapter, which inflates
 * layout_item_income_details and calls convert for each item in the list given to the constructor.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.DailyRecordBean;
import com.lanvatra.dazhongzixun.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IncomeDetailsAdapter extends BaseQuickAdapter<DailyRecordBean.ListBean, BaseViewHolder> {

    public IncomeDetailsAdapter(List<DailyRecordBean.ListBean> dataList) {
        super(R.layout.layout_item_income_details, dataList);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, DailyRecordBean.ListBean item) {
        // Each of the three fields shows empty text when null or empty instead of being passed
        // through as is.
        helper.setText(R.id.tv_income, TextUtils.isEmpty(item.getMAppMoney())? "" : item.getMAppMoney());
        helper.setText(R.id.tv_date, TextUtils.isEmpty(item.getMShowTime())? "" : item.getMShowTime());
        helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getMTitle())? "" : item.getMTitle());
    }
}
