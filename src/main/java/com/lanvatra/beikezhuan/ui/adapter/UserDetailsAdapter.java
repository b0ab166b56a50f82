/*
 * Lists WeekIncomeBean entries as rows showing a date and an income. addItems appends and
 * refreshes, while clearItems empties the list without notifying. A clear therefore shows only
 * once a later addItems with data, or some other notify, runs. Each row binds by position through
 * ItemViewHolder.fillItem.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.WeekIncomeBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class UserDetailsAdapter extends RecyclerView.Adapter {

    public List<WeekIncomeBean> items = new ArrayList<>();

    /**
     * Null or empty input returns before the refresh, so the list and the view stay as they were.
     */
    public void addItems(List<WeekIncomeBean> item) {
        if (item != null && item.size() > 0) {
            items.addAll(item);
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        // An already empty list returns at once. Neither path notifies the view.
        if (items.isEmpty()) {
            return;
        }
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).fillItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_userdetails, parent, false);
        return new ItemViewHolder(view);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder{


        public TextView timeView;
        public TextView amountView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.item_userdetails_time);
            amountView = itemView.findViewById(R.id.item_userdetails_amount);
        }

        public final void fillItem(int position) {
            // A null entry returns early, so the holder keeps the text from its previous bind.
            WeekIncomeBean income = items.get(position);
            if (income == null) {
                return;
            }

            String time = income.date;
            // A missing date gets a fixed placeholder label instead of the date.
            if (!TextUtils.isEmpty(time)) {
                timeView.setText(time);
            } else {
                timeView.setText("未知时间");
            }

            String amount = income.income;
            // A missing income sets the text to empty, so a recycled row does not keep an old
            // amount.
            if (!TextUtils.isEmpty(amount)) {
                amountView.setText(amount);
            } else {
                amountView.setText("");
            }
        }

    }

}
