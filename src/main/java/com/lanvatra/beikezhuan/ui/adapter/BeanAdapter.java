/*
 * Shows soybean exchange options, each with an amount title, a line giving the soybeans it needs,
 * and an exchange button that is enabled only for status 1.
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

public class BeanAdapter extends BaseQuickAdapter<SoybeansExchangesBean.ListBean, BaseViewHolder> {

    public BeanAdapter(Context context) {
        super(R.layout.item_bean);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SoybeansExchangesBean.ListBean listBean) {
        String moneyTitle = TextUtils.isEmpty(listBean.amountTitle) ? "" : listBean.amountTitle;
        helper.setText(R.id.tv_money, moneyTitle);
        // A missing showMoney reads as 0, giving "需要0大豆兑换".
        String showMoney = TextUtils.isEmpty(listBean.showMoney) ? "0" : listBean.showMoney;
        CharSequence beanContent = TextUtils.concat("需要", showMoney, "大豆兑换");
        helper.setText(R.id.tv_content, beanContent);
        CardView cardView = helper.getView(R.id.card);
        // Both colours are ARGB with alpha 0x0D, so both tints are faint; status 1 gets the blue
        // one, any other status the grey one.
        int bgColor = listBean.status == 1 ? Color.parseColor("#0D1E70FF") : Color.parseColor("#0D7D7D7D");
        cardView.setCardBackgroundColor(bgColor);

        // The child click is registered on every row, but a disabled button (any status other than
        // 1) delivers no clicks.
        helper.addOnClickListener(R.id.tv_exchange);
        helper.setEnabled(R.id.tv_exchange, listBean.status == 1);
    }
}
