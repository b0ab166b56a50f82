/*
 * Lists income detail entries in a RecyclerView with one layout per row. Pages are appended
 * through addData and removed through clearData, neither of which notifies the view, so the caller
 * must signal each change. Binding shows each entry's gain type name and remark, its creation time
 * and its signed amount.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.IncomeDetailBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailListAdapter extends RecyclerView.Adapter<IncomeDetailListAdapter.IncomeDetailViewHolder> {

    public List<IncomeDetailBean.ListBean.DataBean> dataList = new ArrayList<>();

    /**
     * Appends to the end of dataList; null or empty input is ignored.
     */
    public void addData(List<IncomeDetailBean.ListBean.DataBean> data) {
        if (data != null && data.size() != 0) {
            dataList.addAll(data);
        }
    }


    public void clearData() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
    }

    @NonNull
    @Override
    public IncomeDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View incomeDetailItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_income_detail_list, parent, false);
        return new IncomeDetailViewHolder(incomeDetailItem);
    }

    @Override
    public void onBindViewHolder(@NonNull IncomeDetailViewHolder holder, int position) {
        // Binding calls getGain_type() without a null check, so every entry passed to addData
        // needs a gain type.
        IncomeDetailBean.ListBean.DataBean dataBean = dataList.get(position);
        holder.title.setText(dataBean.getGain_type().getName());
        holder.desc.setText(dataBean.getGain_type().getRemark());
        holder.dateTime.setText(dataBean.getCreated_at());
        // Type 1 entries show as "+amount元" in #FF5001; any other type shows as "-amount元" in
        // #2A2A2A, so an amount of "3.20" with type 2 becomes "-3.20元".
        if (dataBean.getType() == 1) {
            holder.amount.setTextColor(Color.parseColor("#FF5001"));
            holder.amount.setText("+" + dataBean.getAmount() + "元");
        } else {
            holder.amount.setTextColor(Color.parseColor("#2A2A2A"));
            holder.amount.setText("-" + dataBean.getAmount() + "元");
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the four text views of the row layout so binding avoids repeated lookups.
     */
    public static class IncomeDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView desc;
        public TextView amount;
        public TextView dateTime;

        public IncomeDetailViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
            amount = itemView.findViewById(R.id.tv_amount);
            dateTime = itemView.findViewById(R.id.tv_date_and_time);
        }
    }
}
