/*
 * Shows saved search strings, each with a delete icon. Tapping a row passes its text to the
 * activity's setQueryText. Tapping the icon removes the entry from historyList, updates the
 * RecyclerView, and then passes the removed string to removeSearchHistory.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    public SearchAppArticleActivity activity;

    public List<String> historyList = new ArrayList<>();

    public SearchHistoryAdapter(SearchAppArticleActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        return historyList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((HistoryHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);

        return new HistoryHolder(itemView);
    }

    public void replaceHistory(List<String> histories) {

        // A null or empty list is ignored, so an empty history does not clear rows already shown.
        if (histories != null && histories.size() != 0) {

            historyList.clear();

            historyList.addAll(histories);

            notifyDataSetChanged();
        }
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView deleteIcon;

        public HistoryHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.iteme_tv_searchhistory_title);
            deleteIcon = itemView.findViewById(R.id.iteme_iv_searchhistory_close);
        }

        public final void bindItem(final int position) {

            // Captured at bind time for the row tap; the delete handler looks its item up again by
            // current position instead.
            final String search = historyList.get(position);

            title.setText(search);

            //删除图标的点击事件
            deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the holder's current position, not the bound one, because earlier
                    // deletions shift rows without rebinding this holder; NO_POSITION means the
                    // row is being removed or is not laid out yet.
                    final int current = getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The string is read before removal so it can still be passed to the activity
                    // afterwards.
                    final String item = historyList.get(current);
                    historyList.remove(current);
                    notifyItemRemoved(current);
                    // Rebinds the rows after the removed one so each row's content matches its new
                    // position.
                    notifyItemRangeChanged(current, historyList.size());
                    activity.removeSearchHistory(item);
                }
            });

            //整个条目的点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the string captured when the row was last bound.
                    activity.setQueryText(search);
                }
            });
        }
    }
}
