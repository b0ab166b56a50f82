/*
 * Shows a list of article entries in a RecyclerView, turning entries of type 2 into video cards
 * and every other entry into a blank row. Callers fill the shared items list through addItems or
 * clear. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the view type
 * codes for the holder casts to hold. Each video card binds title, duration, price text, a view
 * count and a cover image, and opens NewsDetailActivity on tap when the entry has a cover, a title
 * and an id other than -1.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.video.VideoListFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.ArithUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.request.RequestOptions;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every position; getData hands out this same list, so changes made through
     * it show up in the adapter.
     */
    public List<ArticleListBean.ListBean> items = new ArrayList<>();

    /**
     * Used to start the detail screen, to load covers through Glide and to inflate the non-video
     * rows.
     */
    public Context context;

    /**
     * Built once and reused for every cover load: the placeholder drawable shows while loading and
     * also replaces a failed load.
     */
    public RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.place_holder).error(R.drawable.place_holder);

    /**
     * The fragment argument is not stored; only the context is kept.
     */
    public VideoListAdapter(Context context, VideoListFragment fragment) {
        this.context = context;
    }

    /**
     * Appends to the end whatever the flag says, and ignores null or empty input. No notify call
     * is made here, so the caller must tell the RecyclerView about the new rows.
     */
    public void addItems(List<ArticleListBean.ListBean> currentItems, boolean isFirstOrRefreshLoad) {
        if (currentItems == null || currentItems.isEmpty()) {
            return;
        }

        items.addAll(currentItems);
    }

    public void clear() {
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ArticleListBean.ListBean> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Only type 2 items are shown as videos; everything else uses the unknown layout.
    @Override
    public int getItemViewType(int position) {
        // For example, an entry with type 2 maps to view type 0 (video card), while types 0, 1 or
        // 3 map to 2.
        ArticleListBean.ListBean itemBean = items.get(position);
        int type = itemBean.getType();
        if (type == 2) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder building a VideoViewHolder for view type 0 and an
        // UnknownViewHolder for view type 2.
        if (getItemViewType(position) == 0) {
            ((VideoViewHolder) holder).bindItem(position);
        } else if (getItemViewType(position) == 2) {
            UnknownViewHolder.bind((UnknownViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Video rows inflate with the parent's context; the other rows use the adapter's
            // stored context.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.top_line_refresh, parent, false);
            return new TopLineViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_unknown, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;

        public TextView titleView;

        public TextView timeView;

        public TextView descView;

        public TextView moneyView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_video_iv_bg);
            titleView = itemView.findViewById(R.id.item_video_tv_title);
            timeView = itemView.findViewById(R.id.item_video_tv_time);
            descView = itemView.findViewById(R.id.item_video_tv_description);
            moneyView = itemView.findViewById(R.id.item_video_tv_money);
        }

        /**
         * Every view is written on each bind, with fallbacks for empty values, so a recycled
         * holder never shows data from its previous entry.
         */
        public final void bindItem(int position) {
            final ArticleListBean.ListBean bean = items.get(position);
            final String title = bean.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

            String videoTime = bean.getVideo_time();
            if (!TextUtils.isEmpty(videoTime)) {
                timeView.setText(videoTime);
            } else {
                // A null or empty duration shows the fixed text 00: 00.
                timeView.setText("00: 00");
            }

            // A null or non-numeric price hides the description. Scale is kept: "0.35" times 10
            // gives "3.50".
            String readPrice = ArithUtil.readPrice(bean.getPrice());
            if (!TextUtils.isEmpty(readPrice)) {
                descView.setText(readPrice);
                descView.setVisibility(View.VISIBLE);
            }else {
                descView.setVisibility(View.GONE);
            }

            int browse_number = bean.getBrowse_number();
            // The browse count is shown with a 元 suffix, so 12 becomes 12元.
            moneyView.setText(browse_number + "元");

            final List<ArticleListBean.ListBean.CoverBean> cover = bean.getCover();

            // Only the first cover is used; a missing list or a null first entry shows the static
            // video_title_bg image instead of a Glide load.
            if (cover != null && !cover.isEmpty()) {
                ArticleListBean.ListBean.CoverBean coverBean = cover.get(0);
                if (coverBean != null){
                    String path = coverBean.getPath();
                    Glide.with(context).load(path).apply(placeholderOptions).into(coverImage);
                }else {
                    coverImage.setImageResource(R.drawable.video_title_bg);
                }
            } else {
                coverImage.setImageResource(R.drawable.video_title_bg);
            }

            // A new listener is attached on each bind and captures this entry's bean, title and
            // cover list, replacing the listener from the holder's previous entry.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cover == null || cover.isEmpty() || cover.get(0) == null) {
                        ToastUtils2.show("暂时无法获取新闻详情!");
                        return;
                    }
                    int id = bean.getId();
                    // An id of -1 or an empty title counts as no detail available and gives the
                    // same toast as a missing cover.
                    if (!TextUtils.isEmpty(title) && id != -1) {
                        Intent intent = new Intent(VideoListAdapter.this.context, NewsDetailActivity.class);
                        intent.putExtra("newsId", id);
                        intent.putExtra("isVideo", true);
                        VideoListAdapter.this.context.startActivity(intent);
                    } else {
                        ToastUtils2.show("暂时无法获取新闻详情!");
                    }
                }
            });
        }
    }

    public static class TopLineViewHolder extends RecyclerView.ViewHolder {
        public TopLineViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class UnknownViewHolder extends RecyclerView.ViewHolder {
        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        public static void bind(UnknownViewHolder holder) {
            // The listener does nothing, but attaching one makes the row clickable, so taps on
            // unknown rows have no effect.
            holder.setClickListener();
        }

        public final void setClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
