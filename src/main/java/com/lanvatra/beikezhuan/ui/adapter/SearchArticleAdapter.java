/*
 * Shows search results in a RecyclerView and picks one of five row layouts for each article from
 * its mType and how many covers it has. getItemViewType computes a type code, onCreateViewHolder
 * inflates the layout and holder for that code, and onBindViewHolder casts the holder back by the
 * same code, so the three mappings must stay in step. Every holder reads from the shared articles
 * list. A tap on a row opens NewsDetailActivity through the owning activity. addArticles and
 * clearArticles change the list and then refresh the whole view.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.SearchArticleBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.SearchAppArticleActivity;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArithUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchArticleAdapter extends RecyclerView.Adapter {

    /**
     * Used as the Glide lifecycle owner for image loads and as the context that starts the detail
     * screen.
     */
    public SearchAppArticleActivity activity;

    /**
     * Backing list indexed by adapter position; type lookup and every bind read it directly, so
     * any change must be followed by a notify call.
     */
    public List<SearchArticleBean> articles = new ArrayList<>();

    /**
     * Shared by every image load: the same placeholder drawable is shown while loading and when a
     * load fails.
     */
    public RequestOptions requestOptions;

    public SearchArticleAdapter(SearchAppArticleActivity activity) {

        this.activity = activity;
        requestOptions = RequestOptions.placeholderOf(R.drawable.place_holder)
                .error(R.drawable.place_holder);
    }

    @Override
    public int getItemViewType(int position) {

        int result;

        SearchArticleBean item = articles.get(position);

        List<SearchArticleBean.CoverBean> covers = item.mCovers;

        // Type codes: 3 video row, 0 one picture, 1 three pictures, 4 text only, 2 unknown.
        // Example: mType 1 with two covers gives 0, with five covers gives 1, with none gives 4;
        // mType 0 or 7 gives 2.
        if (item.mType == 2) {
            result = 3;
        } else if (item.mType == 1) {
            if (covers == null) {
                result = 4;
            } else if (covers.isEmpty()) {
                result = 4;
            } else if (covers.size() < 3) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            result = 2;
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each branch must match the holder class created for that code in onCreateViewHolder,
        // otherwise the cast throws ClassCastException.
        if (getItemViewType(position) == 0) {
            ((SinglePicHolder) holder).bindItem(position);
        } else if (getItemViewType(position) == 1) {
            ((ThreePicHolder) holder).bindItem(position);
        } else if (getItemViewType(position) == 4) {
            ((SearchArticleHolder) holder).bindItem(position);
        } else if (getItemViewType(position) == 3) {
            ((VideoEssayHolder) holder).bindItem(position);
        } else {
            // Code 2, and any code not matched above, lands here.
            UnknownHolder.bindItem((UnknownHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder result;

        // Same code table as getItemViewType; any code not listed falls back to the unknown
        // layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_single_pic, parent, false);
            result = new SinglePicHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_three_pic, parent, false);
            result = new ThreePicHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_wtih_essay, parent, false);
            result = new VideoEssayHolder(itemView);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_article, parent, false);
            result = new SearchArticleHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unknown, parent, false);
            result = new UnknownHolder(itemView);
        }

        return result;
    }

    /**
     * Appends by default and replaces when clear is true. A null or empty list is ignored even
     * when clear is true, so the old rows stay. Example: with 10 items, adding 3 with clear false
     * gives 13; adding an empty list with clear true leaves 10.
     */
    public void addArticles(List<SearchArticleBean> articles, boolean clear) {

        if (articles != null && articles.size() != 0) {
            if (clear) {
                this.articles.clear();
            }
            this.articles.addAll(articles);
            // A full refresh is used because the call may have replaced every row.
            notifyDataSetChanged();
        }
    }

    public void clearArticles() {

        if (articles.size() != 0) {
            articles.clear();
        }
        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    /**
     * Holder for code 2 rows; it binds no article data.
     */
    public static class UnknownHolder extends RecyclerView.ViewHolder {

        public UnknownHolder(View itemView) {
            super(itemView);
        }

        public static void bindItem(UnknownHolder holder) {
            // Setting any listener makes the row clickable, so taps on unknown rows are taken by
            // the row and do nothing.
            holder.setEmptyClickListener();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void setEmptyClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
        }
    }

    public class SinglePicHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView singlePic;

        public TextView price;

        public TextView browseNumber;

        public SinglePicHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.tv_chapter_title);
            singlePic = itemView.findViewById(R.id.iv_single_pic);
            price = itemView.findViewById(R.id.tv_read_price);
            browseNumber = itemView.findViewById(R.id.tv_given_out_amount);
        }

        public final void bindItem(int position) {

            // Captured as final so the click listener keeps the article bound here; each bind
            // replaces the listener, so a recycled holder acts on its new article.
            final SearchArticleBean article = articles.get(position);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("newsId", article.mId);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });

            title.setText(article.mTitle);
            // mPrice must be a decimal string. A null or non-numeric value shows no price text.
            // The value is shown times ten, so "0.05" becomes "0.50毛/阅读".
            price.setText(ArithUtil.readPrice(article.mPrice));
            // The browse count is shown with the 元 unit appended.
            browseNumber.setText(article.mBrowseNumber + "元");

            // Stays empty when the article has no covers; otherwise the first cover's path is
            // loaded.
            String coverPath = "";
            List<SearchArticleBean.CoverBean> covers = article.mCovers;
            if (covers != null && !covers.isEmpty()) {
                coverPath = article.mCovers.get(0).path;
            }
            Glide.with(activity).load(coverPath).apply(requestOptions).into(singlePic);
        }
    }

    public class ThreePicHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView firstPic;

        public ImageView secondPic;

        public ImageView thirdPic;

        public TextView price;

        public TextView givenOutAmount;

        public ThreePicHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.tv_chapter_title);
            firstPic = itemView.findViewById(R.id.iv_first_pic);
            secondPic = itemView.findViewById(R.id.iv_second_pic);
            thirdPic = itemView.findViewById(R.id.iv_third_pic);
            price = itemView.findViewById(R.id.tv_read_price);
            givenOutAmount = itemView.findViewById(R.id.tv_given_out_amount);
        }

        public final void bindItem(int position) {

            final SearchArticleBean article = articles.get(position);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("newsId", article.mId);
                        // Here an mId of -1 counts as having no detail and shows the failure toast
                        // instead of opening the screen.
                        if (article.mId != -1) {
                            activity.startActivity(intent);
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }
                }
            });

            title.setText(article.mTitle);
            price.setText(ArithUtil.readPrice(article.mPrice));
            givenOutAmount.setText(article.mBrowseNumber + "元");

            List<SearchArticleBean.CoverBean> covers = article.mCovers;
            // Indices 0 to 2 are safe only because code 1 requires at least three covers.
            Glide.with(activity).load(covers.get(0).path).apply(requestOptions).into(firstPic);
            Glide.with(activity).load(covers.get(1).path).apply(requestOptions).into(secondPic);
            Glide.with(activity).load(covers.get(2).path).apply(requestOptions).into(thirdPic);
        }
    }

    public class VideoEssayHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView icon;

        public TextView description;

        public TextView money;

        public VideoEssayHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.item_tv_video_with_essay_title);
            icon = itemView.findViewById(R.id.item_iv_video_with_essay_icon);
            description = itemView.findViewById(R.id.item_tv_video_with_essay_description);
            money = itemView.findViewById(R.id.item_tv_video_with_essay_money);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bindItem(int position) {

            final SearchArticleBean article = articles.get(position);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null && article.mId != -1) {
                        Intent intent = new Intent(activity, NewsDetailActivity.class);
                        intent.putExtra("newsId", article.mId);
                        // The isVideo extra is set only for this video row type.
                        intent.putExtra("isVideo", true);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });

            String titleStr = article.mTitle;
            // A null or empty title is set to an empty string so a recycled holder does not keep
            // the previous title.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            } else {
                title.setText("");
            }

            // The price text goes into the description view of this layout.
            description.setText(ArithUtil.readPrice(article.mPrice));
            money.setText(article.mBrowseNumber + "元");

            String iconUrl = "";
            List<SearchArticleBean.CoverBean> covers = article.mCovers;
            if (covers != null && !covers.isEmpty()) {
                SearchArticleBean.CoverBean coverBean = covers.get(0);
                // Guards a null entry inside a non-empty cover list; the icon path then stays
                // empty.
                if (coverBean != null) {
                    iconUrl = coverBean.path;
                }
            }
            Glide.with(activity).load(iconUrl).apply(requestOptions).into(icon);
        }
    }

    public class SearchArticleHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public TextView price;

        public TextView browseNumber;

        public TextView videoLabel;

        public SearchArticleHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.tv_chapter_title);
            price = itemView.findViewById(R.id.tv_read_price);
            browseNumber = itemView.findViewById(R.id.tv_given_out_amount);
            videoLabel = itemView.findViewById(R.id.tv_video);
        }

        public final void bindItem(int position) {

            final SearchArticleBean article = articles.get(position);

            String titleStr = article.mTitle;

            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            } else {
                // Rows without a title show a fixed fallback title instead.
                title.setText("未知标题");
            }

            String priceStr = article.mPrice;

            price.setText(ArithUtil.readPrice(priceStr));
            browseNumber.setText(article.mBrowseNumber + "元");

            final int type = article.mType;

            // The label is set both ways on every bind because holders are reused across articles
            // of different types.
            if (type == 2) {
                videoLabel.setVisibility(View.VISIBLE);
            } else {
                videoLabel.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read at tap time from the article captured at bind time.
                    int id = article.mId;

                    if (id != -1) {
                        // Type 2 opens the detail screen with isVideo true; other types open it
                        // with only the id.
                        if (type == 2) {
                            Intent intent = new Intent(activity, NewsDetailActivity.class);
                            intent.putExtra("newsId", id);
                            intent.putExtra("isVideo", true);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, NewsDetailActivity.class);
                            intent.putExtra("newsId", article.mId);
                            activity.startActivity(intent);
                        }
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });
        }
    }
}
