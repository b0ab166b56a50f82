/*
 * Shows one item_join_group_record row per entry of dataList, which nothing in this class fills,
 * so the row count follows whatever callers put in the public list. Binding calls bindItem, which
 * leaves the inflated views as the layout defines them.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.beikezhuan.presenter.bean.IncomAndExpenditureBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupRecordAdapter extends RecyclerView.Adapter {
    /**
     * Only its size is read; the entries themselves are never bound.
     */
    public List<IncomAndExpenditureBean.DataBean> dataList = new ArrayList<>();


    public class JoinGroupRecordViewHolder extends RecyclerView.ViewHolder {

        public final void bindItem(int position) {
            // No item data is bound to the views
        }

        public JoinGroupRecordViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates JoinGroupRecordViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((JoinGroupRecordViewHolder) holder).bindItem(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_group_record, parent, false);
        return new JoinGroupRecordViewHolder(view);
    }
}
