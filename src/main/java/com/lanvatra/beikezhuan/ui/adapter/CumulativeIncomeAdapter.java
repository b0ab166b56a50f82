/*
 * Adapter for the cumulative income list: the row count comes from items, each row inflates
 * cumulative_income_recycler_item, and binding goes through the static bindHolder to the holder's
 * bindItem.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.beikezhuan.presenter.bean.TeamListBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class CumulativeIncomeAdapter extends RecyclerView.Adapter {

    /**
     * Only its size is read here; no row is filled from its entries.
     */
    public List<TeamListBean.ListBean.DataBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cumulativeIncomeRecyclerItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cumulative_income_recycler_item, parent, false);
        return new ItemViewHolder(cumulativeIncomeRecyclerItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder.bindHolder((ItemViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public static void bindHolder(ItemViewHolder holder) {
            holder.bindItem();
        }

        /**
         * Empty body, so every row shows the layout exactly as inflated.
         */
        public final void bindItem() {
        }
    }
}
