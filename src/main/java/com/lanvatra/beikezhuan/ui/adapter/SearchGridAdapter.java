/*
 * Shows hot search words as numbered rows and starts a search in the owning activity when a row is
 * tapped. addHotWords appends to hotWords and refreshes, and onBindViewHolder draws the rank, its
 * colour and the word for each position.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HotWordBean;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchGridAdapter extends RecyclerView.Adapter<SearchGridAdapter.HotWordHolder> {

    public List<HotWordBean.ListBean> hotWords = new ArrayList<>();

    public SearchAppArticleActivity activity;

    public SearchGridAdapter(SearchAppArticleActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordHolder holder, int position) {

        // The first three ranks are red and the rest grey; the rank shown is position plus one, so
        // position 0 shows 1.
        holder.position.setTextColor(Color.parseColor(position < 3 ? "#FFEF2519" : "#ABABAB"));
        holder.position.setText(String.valueOf(position + 1));

        HotWordBean.ListBean data = hotWords.get(position);

        // Cleared first because holders are recycled: a row whose word is null or empty must not
        // keep the listener from the word it showed before.
        holder.itemView.setOnClickListener(null);

        // A null entry sets no content text, so the row keeps whatever text it last showed.
        if (data != null) {
            final String name = data.mName;
            holder.content.setText(TextUtils.isEmpty(name) ? "" : name);

            if (!TextUtils.isEmpty(name)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.submitSearch(name);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public HotWordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_search_hot, parent, false);

        return new HotWordHolder(itemView);
    }

    @Override
    public int getItemCount() {

        // Logs the count on every call.
        Logger.wtf("列表数量为" + hotWords.size());

        return hotWords.size();
    }

    public void addHotWords(List<HotWordBean.ListBean> list) {

        // Appends without clearing, so passing the same list twice lists each word twice; a null
        // or empty list is ignored.
        if (list != null && list.size() != 0) {
            this.hotWords.addAll(list);
            notifyDataSetChanged();
        }
    }

    public static class HotWordHolder extends RecyclerView.ViewHolder {

        public TextView position;

        public TextView content;

        public HotWordHolder(View itemView) {

            super(itemView);

            position = itemView.findViewById(R.id.tv_pos);

            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
