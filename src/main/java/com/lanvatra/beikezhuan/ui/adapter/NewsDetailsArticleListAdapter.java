/*
 * Feeds a list of recommended articles into a RecyclerView on a news detail screen. The caller
 * fills the public articles list through setData or addArticles, and resolveItemType picks a row
 * layout for each position. onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * routes through bindViewHolder to that holder's bind method, which reads articles by position
 * through the outer adapter. Clicking an article row marks it read, rebinds the row, opens a new
 * NewsDetailActivity for that article, then stops and finishes the current one. Ad rows render
 * into a container using the ad slot read once in the constructor.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.dazhongzixun.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ArithUtil;
import unnamed.ErrorReporter;
import unnamed.GlobalAds;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * <pre>
 *     desc   : 详情页面  文章列表适配器
 * </pre>
 */
public class NewsDetailsArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The context passed in must be a NewsDetailActivity. Every article click casts it to that
     * type, calls stopReading() on it and finishes it after starting the next detail screen.
     */
    public Context context;
    public RequestOptions requestOptions;
    public GlobalAdBean.LsitBean globalAd;

    public NewsDetailsArticleListAdapter(Context context) {
        this.context = context;
        // One option set is shared by every Glide load in this adapter. It shows the place_holder
        // drawable both while an image loads and when the load fails.
        requestOptions = RequestOptions.placeholderOf(R.drawable.place_holder).error(R.drawable.place_holder);
        // The ad slot is read only once, here. Every ad row built later uses this value, and a
        // null value makes bindAd hide the ad container.
        globalAd = GlobalAds.getAdPosition4();
    }

    /**
     * This is the single data source for every row. Each inner holder reads it by adapter
     * position, and getItemCount returns its size.
     */
    public List<ArticleListBean.ListBean> articles = new ArrayList<>();

    /**
     * Null or empty input is ignored, and anything else is appended. No notify call is made here,
     * so the caller must refresh the RecyclerView after adding.
     */
    public void addArticles(List<ArticleListBean.ListBean> articleList) {
        if (articleList == null || articleList.isEmpty()){
            return;
        }
        articles.addAll(articleList);
    }

    /**
     * 替换为新的列表（详情页每次回到前台都会重新取推荐）
     */
    public void setData(List<ArticleListBean.ListBean> articleList) {
        // The list is cleared first, so a null or empty argument leaves the adapter with no rows.
        // As in addArticles, the caller must notify the adapter afterwards.
        articles.clear();
        addArticles(articleList);
    }

    /**
     * Delegates to resolveItemType so that bindViewHolder and onCreateViewHolder see the same type
     * for each position.
     */
    @Override
    public int getItemViewType(int position) {
        // 在这里判断, 返回什么类型
        return resolveItemType(position);
    }

    /**
     * These values are shared by resolveItemType, onCreateViewHolder and bindViewHolder. Each
     * value must map to the same holder class in both places, or the casts in bindViewHolder fail.
     */
    private static final int TYPE_SINGLE_PIC = 0; //单张图片
    private static final int TYPE_THREE_PIC = 1; //三张图片
    private static final int TYPE_UNKNOWN = 2; //未知类型
    private static final int TYPE_TOP_LINE_REFRESH = 3; //顶部刷新栏
    private static final int TYPE_VIDEO_ARTICLE = 4; //视频以及文章
    private static final int TYPE_ARTICLE_ONLY = 5; //文章
    private static final int TYPE_AD = 6; //广告

    /**
     * The default is -1. Setting it to 2 turns every row that is not an ad into an article-only
     * row, whatever its type or cover.
     */
    public int viewMode = -1;

    /**
     * 解析这一行Item需要加载的布局文件
     */
    public final int resolveItemType(int position) {
        // The checks run in a fixed order: ad, then viewMode 2, then video type 2, then the cover
        // count. An ad entry is therefore an ad row even when viewMode is 2.
        if (articles.get(position).isAd()) {
            return TYPE_AD;
        }
        if (viewMode == 2) {
            return TYPE_ARTICLE_ONLY;
        }
        if (articles.get(position).getType() == 2) {
            return TYPE_VIDEO_ARTICLE;
        }

        // A null or empty cover list falls back to the single-picture layout, which then shows the
        // place_holder drawable.
        if (articles.get(position).getCover() == null ||
                articles.get(position).getCover().size() == 0) {
            return TYPE_SINGLE_PIC;
        }

        // For example, two covers give TYPE_SINGLE_PIC, which shows only the first cover. Three or
        // more covers give TYPE_THREE_PIC.
        if (1 <= articles.get(position).getCover().size() &&
                articles.get(position).getCover().size() < 3) {
            return TYPE_SINGLE_PIC;
        }

        if (articles.get(position).getCover() != null &&
                articles.get(position).getCover().size() >= 3) {
            return TYPE_THREE_PIC;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * 绑定一下 ViewHolder
     */
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, boolean isTop) {
        // With isTop true, the data index is shifted down by one, so position 1 binds articles[0].
        // onBindViewHolder always passes false, which makes the data index equal the adapter
        // position.
        int bindPosition;
        if (isTop) {
            bindPosition = position - 1;
        } else {
            bindPosition = position;
        }
        // The view type is still read at the adapter position, not at bindPosition. Each cast
        // relies on onCreateViewHolder having built this exact holder class for that type.
        if (getItemViewType(position) == TYPE_AD) {
            ((AdViewHolder) holder).bindHolder((AdViewHolder) holder, bindPosition);
        } else if (getItemViewType(position) == TYPE_SINGLE_PIC) {
            ((SinglePicViewHolder) holder).bindHolder((SinglePicViewHolder) holder, bindPosition);
        } else if (getItemViewType(position) == TYPE_THREE_PIC) {
            ((ThreePicViewHolder) holder).bindHolder((ThreePicViewHolder) holder, bindPosition);
        } else if (getItemViewType(position) == TYPE_UNKNOWN) {
            // No position is passed here, because unknown rows bind no article data.
            UnknownViewHolder.bindHolder((UnknownViewHolder) holder);
        } else if (getItemViewType(position) == TYPE_VIDEO_ARTICLE) {
            ((VideoViewHolder) holder).bindHolder((VideoViewHolder) holder, bindPosition);
        } else if (getItemViewType(position) == TYPE_ARTICLE_ONLY) {
            ((ArticleClickViewHolder) holder).bindHolder((ArticleClickViewHolder) holder, bindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binds with no top offset, so every adapter position maps directly to the same index in
        // articles.
        bindViewHolder(holder, position, false);
    }

    /**
     * 创建具体Item的ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad, single-picture and three-picture rows inflate with the parent's context. The
        // remaining types inflate with the adapter's context field.
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_ad, parent, false);
            return new AdViewHolder(itemView);
        }
        if (viewType == TYPE_SINGLE_PIC) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_single_pic, parent, false);
            return new SinglePicViewHolder(itemView);
        }
        if (viewType == TYPE_THREE_PIC) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_three_pic, parent, false);
            return new ThreePicViewHolder(itemView);
        }
        if (viewType == TYPE_TOP_LINE_REFRESH) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.top_line_refresh, parent, false);
            return new TopLineRefreshViewHolder(itemView);
        }
        if (viewType == TYPE_VIDEO_ARTICLE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_wtih_essay, parent, false);
            return new VideoViewHolder(itemView);
        }
        // Both article-only rows and any unmatched type fall through to the item_unknown layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_unknown, parent, false);
        if (viewType == TYPE_ARTICLE_ONLY) {
            // The article-only mode has no layout of its own: it keeps the item_unknown row and
            // only makes it open the article.
            return new ArticleClickViewHolder(itemView);
        }
        return new UnknownViewHolder(itemView);
    }

    /**
     * A static holder, so it cannot reach the adapter's list or context.
     */
    public static class UnknownViewHolder extends RecyclerView.ViewHolder {
        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        public static void bindHolder(@NonNull UnknownViewHolder holder) {
            holder.bindEmptyClick();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bindEmptyClick() {
            // The listener does nothing, so taps on an unknown row have no effect.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class TopLineRefreshViewHolder extends RecyclerView.ViewHolder {

        public TopLineRefreshViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Backs both the empty-cover rows and the rows with one or two covers. Binding always loads
     * the first cover when one exists.
     */
    public class SinglePicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView picView;
        public TextView priceView;
        public TextView amountView;
        public TextView topView;
        public TextView tagView;
        public LinearLayout givenOutLayout;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            picView = itemView.findViewById(R.id.iv_single_pic);
            priceView = itemView.findViewById(R.id.tv_read_price);
            amountView = itemView.findViewById(R.id.tv_given_out_amount);
            topView = itemView.findViewById(R.id.tv_top);
            tagView = itemView.findViewById(R.id.tv_tag);
            givenOutLayout = itemView.findViewById(R.id.ll_given_out);
        }

        public void bindHolder(@NonNull SinglePicViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public final void bindItem(int position) {
            // The article object and the position are captured at bind time. The click handler
            // acts on them later, even if the list has changed since.
            ArticleListBean.ListBean article = articles.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (article != null) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        
                        // Setting read and calling notifyItemChanged rebinds this row, which turns
                        // its title grey before the screen is replaced.
                        if (article.isRead() == false) {
                            article.setRead(true);
                            notifyItemChanged(position);
                        }
                        
                        intent.putExtra("newsId", article.getId());
                        // userUp is the literal "userUp" only when browseShow is 1, and an empty
                        // string otherwise. isPlatform is "platform" only when platform is 2.
                        intent.putExtra("userUp", (article.getBrowseShow() == 1) ? "userUp" : "");
                        intent.putExtra("isPlatform", (article.getPlatform() == 2) ? "platform" : "");
                        context.startActivity(intent);
                        // Opening another article replaces the current detail screen: stopReading()
                        // runs on it and it is finished right after the new one starts.
                        NewsDetailActivity newsDetailActivity = (NewsDetailActivity) context;
                        newsDetailActivity.stopReading();
                        newsDetailActivity.finish();
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });
            // A pinned article (is_top 1) shows the top label in place of the tag label. Both
            // branches set both views, so a recycled row never keeps the old state.
            if (article.getIs_top() == 1) {
                topView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
            }

            // INVISIBLE, not GONE, keeps the given-out area's space in the row while hiding it.
            if (article.getBrowseShow() == 1) {
                givenOutLayout.setVisibility(View.INVISIBLE);
            } else {
                givenOutLayout.setVisibility(View.VISIBLE);
            }

            titleView.setText(article.getTitle());
            // Read articles get a grey title. Unread ones are reset to black, because the row may
            // be recycled.
            if (article.isRead()) {
                titleView.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                titleView.setTextColor(Color.BLACK);
            }
            priceView.setText(ArithUtil.readPrice(article.getPrice()));
            amountView.setText(article.getBrowse_number() + "元");
            // The pending Glide request is cleared before the placeholder is set. Otherwise a load
            // started for this recycled view earlier could finish later and overwrite the
            // placeholder.
            if (article.getCover() == null || article.getCover().size() == 0) {
                Glide.with(context).clear(picView);
                picView.setImageResource(R.drawable.place_holder);
            } else {
                Glide.with(context)
                        .load(article.getCover().get(0).getPath())
                        .apply(requestOptions)
                        .into(picView);
            }
        }
    }

    /**
     * Binds the same fields as SinglePicViewHolder, plus three image views.
     */
    public class ThreePicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView firstPicView;
        public ImageView secondPicView;
        public ImageView thirdPicView;
        public TextView priceView;
        public TextView amountView;
        public TextView topView;
        public TextView tagView;
        public LinearLayout givenOutLayout;

        public ThreePicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            firstPicView = itemView.findViewById(R.id.iv_first_pic);
            secondPicView = itemView.findViewById(R.id.iv_second_pic);
            thirdPicView = itemView.findViewById(R.id.iv_third_pic);
            priceView = itemView.findViewById(R.id.tv_read_price);
            amountView = itemView.findViewById(R.id.tv_given_out_amount);
            topView = itemView.findViewById(R.id.tv_top);
            tagView = itemView.findViewById(R.id.tv_tag);
            givenOutLayout = itemView.findViewById(R.id.ll_given_out);
        }

        public void bindHolder(@NonNull ThreePicViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public final void bindItem(int position) {
            ArticleListBean.ListBean article = articles.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (article != null) {
                        Intent intent = new Intent(context, com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity.class);
                        // An id of -1 shows the failure toast instead of opening a detail screen.
                        // In that case the row is not marked read.
                        if (article.getId() != -1) {
                            if (article.isRead() == false) {
                                article.setRead(true);
                                notifyItemChanged(position);
                            }

                            intent.putExtra("newsId", article.getId());
                            intent.putExtra("userUp", (article.getBrowseShow() == 1) ? "userUp" : "");
                            intent.putExtra("isPlatform", (article.getPlatform() == 2) ? "platform" : "");
                            context.startActivity(intent);
                            NewsDetailActivity newsDetailActivity = (NewsDetailActivity) context;
                            newsDetailActivity.stopReading();
                            newsDetailActivity.finish();
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }
                }
            });

            if (article.getIs_top() == 1) {
                topView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
            }

            if (article.getBrowseShow() == 1) {
                givenOutLayout.setVisibility(View.INVISIBLE);
            } else {
                givenOutLayout.setVisibility(View.VISIBLE);
            }

            titleView.setText(article.getTitle());
            if (article.isRead()) {
                titleView.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                titleView.setTextColor(Color.BLACK);
            }
            priceView.setText(ArithUtil.readPrice(article.getPrice()));
            amountView.setText(article.getBrowse_number() + "元");
            List<ArticleListBean.ListBean.CoverBean> cover = article.getCover();
            // Images load only when there are at least three covers. Otherwise none of the three
            // image views is given a new image.
            if(cover != null && cover.size() >= 3){
                Glide.with(context)
                        .load(article.getCover().get(0).getPath())
                        .apply(requestOptions)
                        .into(firstPicView);
                Glide.with(context)
                        .load(article.getCover().get(1).getPath())
                        .apply(requestOptions)
                        .into(secondPicView);
                Glide.with(context)
                        .load(article.getCover().get(2).getPath())
                        .apply(requestOptions)
                        .into(thirdPicView);
            } else {

            }
        }
    }

    /**
     * Video rows fill a title, a cover icon, a price text, a money text and a duration label.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView descriptionView;
        public TextView moneyView;
        public TextView topView;
        public TextView tagView;
        public TextView timeView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tv_video_with_essay_title);
            iconView = itemView.findViewById(R.id.item_iv_video_with_essay_icon);
            descriptionView = itemView.findViewById(R.id.item_tv_video_with_essay_description);
            moneyView = itemView.findViewById(R.id.item_tv_video_with_essay_money);
            topView = itemView.findViewById(R.id.tv_top);
            tagView = itemView.findViewById(R.id.tv_tag);
            timeView = itemView.findViewById(R.id.item_video_tv_time);

        }

        public void bindHolder(@NonNull VideoViewHolder holder, int position) {
            holder.bindItem(position);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bindItem(int position) {
            ArticleListBean.ListBean article = articles.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each of the three checks returns early with the same toast. The article is
                    // marked read only after it passes all of them.
                    if (article == null) { // 文章为空, 点击无效
                        ToastUtils2.show("获取详情失败");
                        return;
                    }

                    List<ArticleListBean.ListBean.CoverBean> cover = article.getCover();
                    // A video needs a non-null first cover to be opened. The cover path itself is
                    // not sent to the next screen.
                    if (cover == null || cover.isEmpty() || cover.get(0) == null) { // 封面为空, 点击无效
                        ToastUtils2.show("获取详情失败");
                        return;
                    }

                    String articleTitle = article.getTitle();
                    int newsId = article.getId();
                    if (TextUtils.isEmpty(articleTitle) || newsId == -1) { // 标题或者文章ID为空, 点击无效
                        ToastUtils2.show("获取详情失败");
                        return;
                    }

                    // 其余情况
                    if (article.isRead() == false) {
                        article.setRead(true);
                        notifyItemChanged(position);
                    }
                    
                    // Unlike the other rows, this intent carries isVideo=true and sends no userUp
                    // or isPlatform extras.
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("newsId", newsId);
                    intent.putExtra("isVideo", true);
                    context.startActivity(intent);
                    NewsDetailActivity newsDetailActivity = (NewsDetailActivity) context;
                    newsDetailActivity.stopReading();
                    newsDetailActivity.finish();
                }
            });

            if (article.getIs_top() == 1) {
                topView.setVisibility(View.VISIBLE);
                tagView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.GONE);
                tagView.setVisibility(View.VISIBLE);
            }

            // An empty title is set explicitly to "", so a recycled row never shows the previous
            // title.
            String title = article.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

            if (article.isRead()) {
                titleView.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                titleView.setTextColor(Color.BLACK);
            }

            descriptionView.setText(ArithUtil.readPrice(article.getPrice()));
            moneyView.setText(article.getBrowse_number() + "元");
            // With no cover, the icon falls back to the placeholder and the time label is blanked,
            // keeping the icon and duration label in step.
            if (article.getCover() == null || article.getCover().size() == 0) {
                Glide.with(context).clear(iconView);
                iconView.setImageResource(R.drawable.place_holder);
                timeView.setText("");
            } else {
                Glide.with(context)
                        .load(article.getCover().get(0).getPath())
                        .apply(requestOptions).into(iconView);

                // The duration label is cleared when no cover exists. An empty video_time
                // shows "00: 00".
                String video_time = article.getVideo_time();
                if (!TextUtils.isEmpty(video_time)) {
                    timeView.setText(video_time);
                } else {
                    timeView.setText("00: 00");
                }
            }
        }
    }

    /**
     * Binds only a click handler, so the item_unknown layout keeps whatever content it inflates
     * with.
     */
    public class ArticleClickViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set to the outer adapter in the itemView constructor. bindItem reads the list and
         * context through this field.
         */
        public NewsDetailsArticleListAdapter adapter;

        public void bindHolder(@NonNull NewsDetailsArticleListAdapter.ArticleClickViewHolder holder, int position) {
            holder.bindItem(position);
        }

        public final void bindItem(int position) {
            // The article comes from the outer adapter's list through the adapter field, not
            // through the implicit outer reference.
            ArticleListBean.ListBean article = adapter.articles.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        Intent intent = new Intent(adapter.context, com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity.class);
                        if (article.getId() != -1) {
                            if (article.isRead() == false) {
                                article.setRead(true);
                                adapter.notifyItemChanged(position);
                            }
                            // Sends the same extras as the picture rows, so opening an article
                            // behaves the same in either view mode.
                            intent.putExtra("newsId", article.getId());
                            intent.putExtra("userUp", (article.getBrowseShow() == 1) ? "userUp" : "");
                            intent.putExtra("isPlatform", (article.getPlatform() == 2) ? "platform" : "");
                            adapter.context.startActivity(intent);
                            NewsDetailActivity newsDetailActivity = (NewsDetailActivity) adapter.context;
                            newsDetailActivity.stopReading();
                            newsDetailActivity.finish();
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }
                }
            });
        }

        protected ArticleClickViewHolder() {
            super(null);
        }

        public ArticleClickViewHolder(View itemView) {
            super(itemView);
            adapter = NewsDetailsArticleListAdapter.this;
        }

    }

    /**
     * An ad row owns one VideoAdManager at a time. The manager is replaced on every bind.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;
        /**
         * Kept so the next bind of this holder can destroy the previous manager before creating a
         * new one.
         */
        public VideoAdManager videoAdManager;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad);
        }

        public void bindHolder(@NonNull NewsDetailsArticleListAdapter.AdViewHolder holder, int position) {
            holder.bindAd(position);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bindAd(int position) {
            // A null slot hides the container with GONE, so the row takes no space.
            if (globalAd == null) { // 广告位无广告, 隐藏该位置
                adContainer.setVisibility(View.GONE);
                return;
            }

            adContainer.setVisibility(View.VISIBLE);
            // A recycled ad row first destroys the manager from its earlier bind, so at most one
            // manager per holder stays attached to adContainer.
            if (videoAdManager != null) {
                videoAdManager.destroy();
            }
            // The manager renders into adContainer. Only the show callback does anything: it
            // reports a fixed code through ErrorReporter.
            videoAdManager = new VideoAdManager(context, adContainer, new VideoAdManager.Listener() {
                @Override
                public void onAdError(int code) {
                }

                @Override
                public void onAdShow() {
                    ErrorReporter.reportError("2103");
                }

                @Override
                public void onAdClose() {
                }
            });
            // resource 1 uses loadPrimaryAd. Any other value, including 0, uses
            // loadSecondaryAd.
            if (globalAd.resource == 1) {
                videoAdManager.loadPrimaryAd(globalAd.adId, 0);
            } else {
                videoAdManager.loadSecondaryAd(globalAd.adId, 0);
            }
        }

    }

    /**
     * These static accessors return the adapter's own field objects. Changes made through the
     * returned list change the adapter's rows.
     */
    public static Context getContext(NewsDetailsArticleListAdapter adapter) {
        return adapter.context;
    }

    public static GlobalAdBean.LsitBean getGlobalAd(NewsDetailsArticleListAdapter adapter) {
        return adapter.globalAd;
    }

    public static List<ArticleListBean.ListBean> getArticles(NewsDetailsArticleListAdapter adapter) {
        return adapter.articles;
    }



}
