/*
 * Backs a RecyclerView list of articles by turning the adapter's article list into rows with one
 * of several layouts, chosen per item by loadViewTypeFromPosition. When adPosition is non-zero,
 * one extra refresh row sits at that adapter position and every later row maps to the data index
 * one lower; bindItem and the click handlers convert between the two numberings. appendData either
 * puts a fresh page in front of older items or adds a page at the end, and it resets adPosition
 * and headerCount as it does so. Ad rows take express ads from one of two ad pools, chosen by
 * adMode, and remember which ad each data index showed. When no ad is available, needNotify makes
 * the next setTtAds or setGdtAds call rebind the whole list.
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

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ArticleListBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.home.ArticleListFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.ArithUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.request.RequestOptions;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ArticleListFragment fragment;
    /**
     * Glide options that show the placeholder drawable while an image loads and again if the load
     * fails.
     */
    public RequestOptions requestOptions;
    /**
     * Only hot-chapter rows use this listener, and only when their share button is tapped; a null
     * listener makes that button do nothing.
     */
    public ShareListener listener;

    /**
     * The article id comes in as a string, followed by the article title, the share text, the
     * share description and the first cover path (empty if there is none).
     */
    public interface ShareListener {
        void onShare(String articleId, String title, String shareTitle, String shareDesc, String coverUrl);
    }

    /**
     * Row types returned by getItemViewType: REFRESH is used only for the row at adPosition, and
     * every other type is picked per article by loadViewTypeFromPosition; UNKNOWN is declared
     * further down.
     */
    private static final int ONE_PIC = 0;
    private static final int THREE_PIC = 1;
    private static final int REFRESH = 3;
    private static final int VIDEO_WITH_ESSAY = 4;
    private static final int HOT_CHAPTER = 5;
    public static final int AD = 6;

    /**
     * Articles and ad placeholders in data order; positions in this list are data indices, not
     * adapter positions.
     */
    public final List<ArticleListBean.ListBean> dataList = new ArrayList<>();
    /**
     * Set by the last appendData call and read by setTtAds and setGdtAds to decide whether to keep
     * the old ad pool.
     */
    public boolean isRefresh;
    /**
     * Adapter position of the refresh row; 0 means there is no refresh row and data indices equal
     * adapter positions.
     */
    public int adPosition = 0;
    /**
     * How many entries at the front of dataList came from the last refresh; the next refresh
     * removes exactly that many before it inserts its own.
     */
    public int headerCount;
    /**
     * 1 selects the TT ad pools in showAd; any other value selects the GDT pools.
     */
    public int adMode = 1;
    /**
     * A tag of 2 makes every non-ad row a HOT_CHAPTER row.
     */
    public int tag = -1;

    //平台的广告
    public final List<TTNativeExpressAd> ttAdList = new ArrayList<>();
    /**
     * A showAd call takes the next unused ad from the pool above and removes it from that pool;
     * this field holds the last list passed to setTtAds and is reused in rotation once the pool is
     * empty.
     */
    public List<TTNativeExpressAd> ttAdsLatest = new ArrayList<>(3);
    /**
     * Maps a data index to the ad already shown there, so rebinding the same row shows the same
     * ad.
     */
    public final HashMap<Integer, TTNativeExpressAd> ttAdMap = new HashMap<>();
    /**
     * GDT counterparts of the three TT fields above, used when adMode is not 1.
     */
    public final List<NativeExpressADView> gdtAdList = new ArrayList<>();
    public List<NativeExpressADView> gdtAdsLatest = new ArrayList<>();
    public final HashMap<Integer, NativeExpressADView> gdtAdMap = new HashMap<>();

    /**
     * Next index into the latest ad list for rotation; shared by both ad kinds and reset to 0
     * whenever a new batch arrives.
     */
    public int adIndex = 0;
    /**
     * Set when showAd finds no ad at all, so the next arriving ad batch triggers
     * notifyDataSetChanged and the empty ad rows are bound again.
     */
    public boolean needNotify;

    public ArticleListAdapter(Context context, ArticleListFragment fragment, int tag) {
        this.context = context;
        this.fragment = fragment;
        this.requestOptions = RequestOptions
                .placeholderOf(R.drawable.place_holder)
                .error(R.drawable.place_holder);
        this.tag = tag;
    }

    public List<ArticleListBean.ListBean> getData() {
        return dataList;
    }

    /**
     * The extra row counted when adPosition > 0 is the refresh row; for example, 10 articles with
     * adPosition 3 give 11 rows.
     */
    @Override
    public int getItemCount() {
        if (adPosition > 0) {
            return dataList.size() + 1;
        } else {
            return dataList.size();
        }
    }

    /**
     * With adPosition 3, row 3 is REFRESH, rows 0 to 2 read data indices 0 to 2, and row 5 reads
     * data index 4.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < adPosition || adPosition == 0) {
            return loadViewTypeFromPosition(position);
        } else if (position == adPosition) {
            return REFRESH;
        } else {
            return loadViewTypeFromPosition(position - 1);
        }
    }

    /**
     * The same three-way split as getItemViewType; bindItem gets a flag telling it whether to
     * subtract one from the position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < adPosition || adPosition == 0) {
            bindItem(holder, position, false);
        } else if (position == adPosition) {
            ((RefreshViewHolder) holder).setClickListener();
        } else {
            bindItem(holder, position, true);
        }
    }

    /**
     * Builds the holder class that matches each row type; any type not listed, including UNKNOWN,
     * gets an empty row whose clicks are swallowed.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_ad, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == HOT_CHAPTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_hot, parent, false);
            return new NewsViewHolder(view);
        } else if (viewType == ONE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_single_pic, parent, false);
            return new SinglePicViewHolder(view);
        } else if (viewType == THREE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list_three_pic, parent, false);
            return new ThreePicViewHolder(view);
        } else if (viewType == REFRESH) {
            View view = LayoutInflater.from(context).inflate(R.layout.top_line_refresh, parent, false);
            return new RefreshViewHolder(view);
        } else if (viewType == VIDEO_WITH_ESSAY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_wtih_essay, parent, false);
            return new VideoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_unknown, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * A null or empty list returns at once and changes no state, so isRefresh and adPosition keep
     * their previous values.
     */
    public void appendData(int headerCount, int adPosition, List<ArticleListBean.ListBean> list, boolean isRefresh, boolean needUpdateHeader) {
        if (list == null || list.isEmpty()) {
            return;
        }
        this.isRefresh = isRefresh;
        if (isRefresh) {
            // Removes the entries the previous refresh added at the front, stopping early if the
            // list runs out; older pages further back are kept.
            if (this.headerCount > 0) {
                for (int i = 0; i < this.headerCount; i++) {
                    if (!dataList.isEmpty()) {
                        dataList.remove(0);
                    }
                }
            }
            this.headerCount = headerCount;
            //刷新数据 需要重新计算各个标识
            dataList.addAll(0, list);
            // Example: the old list has 12 items with headerCount 2, so removing those leaves 10;
            // adding 5 new items at the front gives 15, and since 15 > 5, adPosition becomes 5,
            // placing the refresh row between the new items and the older ones.
            int newDataCount = list.size();
            // If the list held only the new items, for example on the first load, adPosition
            // becomes 0 and no refresh row is shown.
            if (dataList.size() > newDataCount) {
                this.adPosition = list.size();
            } else {
                this.adPosition = 0;
            }
            // Jumps to the top so the newly inserted items are visible.
            fragment.recyclerView.scrollToPosition(0);
        } else {
            // When loading more, headerCount changes only if the caller asks, so the next refresh
            // still knows how many front entries to remove.
            if (needUpdateHeader) {
                this.headerCount = headerCount;
            }
            //加载更多仅需更新广告位置 因为直接在list后面添加数据列表即可
            this.adPosition = adPosition;
            // The caller supplies adPosition for appended pages; new items go at the end, so the
            // refresh row does not move unless the caller moves it.
            dataList.addAll(list);
            // This adds only the new page to the application-wide list.
            MyApplication.getInstance().articleList.addAll(list);
        }
        Logger.wtf("数据总数为:" + dataList.size());
    }

    /**
     * Only dataList is emptied; adPosition, headerCount, the ad pools and the position-to-ad maps
     * keep their values.
     */
    public void clearData() {
        if (dataList != null && !dataList.isEmpty()) {
            dataList.clear();
        }
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getHeaderCount() {
        return this.headerCount;
    }

    /**
     * 配置取什么类型的数据
     *
     * @param position position
     * @return type
     */
    public final int loadViewTypeFromPosition(int position) {
        // Checks run in a fixed order: ad placeholder, then the tag, then the article type, then
        // the number of covers. The first match decides the row type.
        Logger.wtf("Tag为:" + tag);
        // Ad entries stay ads whatever the tag or article type.
        if (dataList.get(position).isAd()) {
            return AD;
        }
        // In a tag 2 list, every article that is not an ad uses the hot-chapter layout.
        if (tag == 2) {
            return HOT_CHAPTER;
        }
        // Article type 2 is laid out as a video row whatever its cover count.
        int articleType = dataList.get(position).getType();
        if (articleType == 2) {
            return VIDEO_WITH_ESSAY;
        }
        // A null cover list counts as zero pictures.
        int picCount = 0;
        if (dataList.get(position).getCover() != null) {
            picCount = dataList.get(position).getCover().size();
        }
        // Zero, one or two covers give ONE_PIC, so a list with 2 covers shows only the first;
        // three or more give THREE_PIC.
        if (picCount < 3) {
            return ONE_PIC;
        } else {
            if (dataList.get(position).getCover().size() >= 3) {
                return THREE_PIC;
            }
        }
        return UNKNOWN;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void preloadAds() {
    }

    /**
     * Appends a newly loaded batch of TT ads to the pool and makes it the batch used for rotation.
     */
    public void setTtAds(List<TTNativeExpressAd> adList) {
        // After a load-more the old pool is dropped before the batch is added; after a refresh the
        // batch is added on top of whatever is left.
        if (!isRefresh) {
            ttAdList.clear();
        }
        ttAdList.addAll(adList);
        // Keeps a reference to the caller's list rather than a copy; adIndex restarts so rotation
        // begins at the first new ad.
        this.ttAdsLatest = adList;
        adIndex = 0;
        Logger.wtf("蚌埠本地广告:最后条目大小为:" + this.ttAdsLatest.size());
        // Rows that found no ad earlier are bound again now that ads exist; the flag is cleared
        // first so only one rebind happens per shortage.
        if (needNotify) {
            needNotify = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Same steps as setTtAds, applied to the GDT pool and its latest batch.
     */
    public void setGdtAds(List<NativeExpressADView> adList) {
        if (!isRefresh) {
            gdtAdList.clear();
        }
        gdtAdList.addAll(adList);
        this.gdtAdsLatest = adList;
        adIndex = 0;
        Logger.wtf("蚌埠本地广告:最后条目大小为:" + ttAdsLatest.size());
        if (needNotify) {
            needNotify = false;
            notifyDataSetChanged();
        }
    }


    /**
     * Converts the adapter position to a data index and hands the holder to the bind method that
     * matches its type.
     */
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int position, boolean isAfterRefreshRow) {
        int trulyPosition;
        // Rows after the refresh row are one ahead of their data; for example, with adPosition 3,
        // row 5 binds data index 4.
        if (isAfterRefreshRow) {
            trulyPosition = position - 1;
        } else {
            trulyPosition = position;
        }
        // The type is looked up again from the adapter position, which matches the holder that
        // onCreateViewHolder built for this row.
        if (getItemViewType(position) == AD) {
            ((AdViewHolder) holder).bind(trulyPosition);
        }
        if (getItemViewType(position) == ONE_PIC) {
            ((SinglePicViewHolder) holder).bind(trulyPosition);
        } else if (getItemViewType(position) == THREE_PIC) {
            ((ThreePicViewHolder) holder).bind(trulyPosition);
        } else if (getItemViewType(position) == UNKNOWN) {
            UnknownViewHolder.bindHolder((UnknownViewHolder) holder);
        } else if (getItemViewType(position) == VIDEO_WITH_ESSAY) {
            ((VideoViewHolder) holder).bind(trulyPosition);
        } else if (getItemViewType(position) == HOT_CHAPTER) {
            ((NewsViewHolder) holder).bindItem(trulyPosition);
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Hot-chapter row: a header with the forward title, description and image, the article title
     * as body text, price and browse figures, and a share button.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        //头部标题
        public final ImageView icon;
        public final TextView headName;
        public final TextView headContent;
        public final TextView shareButton;

        //主内容
        public final TextView title;
        public final ImageView contentIcon;
        public final TextView contentText;
        public final TextView sharedText;
        public final TextView amountText;

        public NewsViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_item_icon);
            headName = view.findViewById(R.id.tv_item_head_name);
            headContent = view.findViewById(R.id.tv_item_head_content);
            shareButton = view.findViewById(R.id.btn_item_news_share);

            title = view.findViewById(R.id.tv_item_news_title);
            contentIcon = view.findViewById(R.id.iv_item_news_icon);
            contentText = view.findViewById(R.id.tv_item_content);
            sharedText = view.findViewById(R.id.tv_item_news_shared);
            amountText = view.findViewById(R.id.tv_item_news_amount);

        }

        /**
         * The position passed in is a data index; the click listeners below capture it and the
         * item.
         */
        public final void bindItem(int position) {
            ArticleListBean.ListBean item = dataList.get(position);
            if (item != null) {
                String forward_title = item.getForward_title();
                String forward_desc = item.getForward_desc();
                String icon = item.getForward_img();
                // The large title shows the share text, while the body text shows the article
                // title.
                String title = item.getShare_text();
                String content = item.getTitle();

                //头部标题
                headName.setText(TextUtils.isEmpty(forward_title) ? "" : forward_title);
                headContent.setText(TextUtils.isEmpty(forward_desc) ? "" : forward_desc);
                // An empty forward image falls back to the app logo instead of an image load.
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(this.icon).load(icon).into(this.icon);
                } else {
                    this.icon.setImageResource(R.mipmap.ic_logo);
                }
                //主内容
                this.title.setText(TextUtils.isEmpty(title) ? "" : title);
                contentText.setText(TextUtils.isEmpty(content) ? "" : content);
                // Read items are greyed out; the colour is set in both branches because recycled
                // views keep the previous item's colour.
                if (item.isRead()) {
                    contentText.setTextColor(Color.parseColor("#B6B6B6"));
                } else {
                    contentText.setTextColor(Color.BLACK);
                }
                // The price text comes from ArithUtil.readPrice; the browse number is shown with
                // the 元 suffix.
                sharedText.setText(ArithUtil.readPrice(item.getPrice()));
                amountText.setText(item.getBrowse_number() + "元");
                if (item.getCover() != null && item.getCover().size() != 0) {
                    Glide
                            .with(context)
                            .load(item.getCover().get(0).getPath())
                            .apply(requestOptions)
                            .into(contentIcon);
                } else {
                    contentIcon.setImageResource(R.drawable.place_holder);
                }
            }
            // The listener is set on every bind, so a recycled view always opens the article now
            // bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        // An id of -1 shows a failure toast and does not open the detail screen.
                        if (item.getId() != -1) {
                            if (!item.isRead()) {
                                item.setRead(true);
                                // Marks the item read and redraws its row; data indices at or
                                // after a non-zero adPosition sit one row lower, so with
                                // adPosition 3 data index 4 redraws row 5.
                                if (position >= adPosition && adPosition != 0) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position);
                                }
                            }
                            intent.putExtra("newsId", item.getId());
                            // Passes browseShow 1 as the extra "userUp" and platform 2 as
                            // "platform"; otherwise each extra is an empty string, and type 2 also
                            // sets isVideo.
                            intent.putExtra("userUp", item.getBrowseShow() == 1 ? "userUp" : "");
                            intent.putExtra("isPlatform", item.getPlatform() == 2 ? "platform" : "");
                            if (item.getType() == 2) {
                                intent.putExtra("isVideo", true);
                            }
                            context.startActivity(intent);
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }

                }
            });

            // Loads the cover into the row again, then reports the share data to the listener.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (item.getCover() != null && item.getCover().size() != 0) {
                            Glide
                                    .with(context)
                                    .load(item.getCover().get(0).getPath())
                                    .apply(requestOptions)
                                    .into(contentIcon);
                        } else {
                            contentIcon.setImageResource(R.drawable.place_holder);
                        }
                        // Uses the first cover's path as the share image, or an empty string when
                        // there is no cover or the first one is null.
                        String shareImage = "";
                        //取第一张图片
                        if (item.getCover() != null && !item.getCover().isEmpty()) {
                            ArticleListBean.ListBean.CoverBean cover = item.getCover().get(0);
                            if (cover != null) {
                                shareImage = cover.getPath();
                            }
                        }

                        String desc = item.getShare_desc();
                        Logger.wtf(TextUtils.isEmpty(desc) ? "描述:空" : "描述:" + desc);
                        // The listener gets the share text and share description for sharing, and
                        // the article title separately.
                        listener.onShare(String.valueOf(item.getId()), item.getTitle(), item.getShare_text(), item.getShare_desc(), shareImage);
                    }
                }
            });
        }
    }

    /**
     * Row for an article with fewer than three covers: title, one image, price, amount given out,
     * and a pinned or tag label.
     */
    public class SinglePicViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        public TextView readPrice;
        public TextView givenOutAmount;
        public final TextView topLabel;
        public final TextView tagLabel;
        public LinearLayout givenOutLayout;

        public SinglePicViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_chapter_title);
            icon = view.findViewById(R.id.iv_single_pic);
            readPrice = view.findViewById(R.id.tv_read_price);
            givenOutAmount = view.findViewById(R.id.tv_given_out_amount);
            topLabel = view.findViewById(R.id.tv_top);
            tagLabel = view.findViewById(R.id.tv_tag);
            givenOutLayout = view.findViewById(R.id.ll_given_out);
        }

        /**
         * Binds the article at the given data index and sets up its click to open the detail
         * screen.
         */
        public final void bind(int position) {
            ArticleListBean.ListBean item = dataList.get(position);
            // On every bind, the application-wide article list is replaced with the whole
            // dataList.
            MyApplication.getInstance().articleList.clear();
            MyApplication.getInstance().articleList.addAll(dataList);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        // Logs a "home_click" analytics event before opening the detail screen.
                        MobclickAgent.onEvent(MyApplication.getContext(), "home_click");
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        // This row does not check for id -1 before opening the detail screen; the
                        // read-marking row shift works as in the hot-chapter row.
                        if (!item.isRead()) {
                            item.setRead(true);
                            if (position >= adPosition && adPosition != 0) {
                                notifyItemChanged(position + 1);
                            } else {
                                notifyItemChanged(position);
                            }
                        }
                        intent.putExtra("newsId", item.getId());
                        intent.putExtra("userUp", item.getBrowseShow() == 1 ? "userUp" : "");
                        intent.putExtra("isPlatform", item.getPlatform() == 2 ? "platform" : "");
                        context.startActivity(intent);
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });
            // A pinned item (is_top 1) shows the top label in place of the tag label.
            if (item.getIs_top() == 1) {
                topLabel.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
            } else {
                topLabel.setVisibility(View.GONE);
                tagLabel.setVisibility(View.VISIBLE);
            }
            // browseShow 1 hides the amount-given-out block with INVISIBLE, so it still takes up
            // its space in the layout.
            if (item.getBrowseShow() == 1) {
                givenOutLayout.setVisibility(View.INVISIBLE);
            } else {
                givenOutLayout.setVisibility(View.VISIBLE);
            }
            title.setText(item.getTitle());
            if (item.isRead()) {
                title.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                title.setTextColor(Color.BLACK);
            }
            readPrice.setText(ArithUtil.readPrice(item.getPrice()));
            givenOutAmount.setText(item.getBrowse_number() + "元");
            if (item.getCover() != null && item.getCover().size() != 0) {
                Glide.with(context)
                        .load(item.getCover().get(0).getPath())
                        .apply(requestOptions)
                        .into(icon);
            } else {
                // Cancels any pending Glide load for this recycled view first, so an older image
                // cannot replace the placeholder later.
                Glide.with(context).clear(icon);
                icon.setImageResource(R.drawable.place_holder);
            }
        }

    }

    /**
     * Row for an article with three or more covers; it shows the first three side by side with the
     * same labels as the single-picture row.
     */
    public class ThreePicViewHolder extends RecyclerView.ViewHolder {

        public final TextView topLabel;
        public final TextView tagLabel;
        public final LinearLayout givenOutLayout;
        public TextView chapterTitle;
        public ImageView firstPic;
        public ImageView secondPic;
        public ImageView thirdPic;
        public TextView readPrice;
        public TextView givenOutAmount;

        public ThreePicViewHolder(View view) {
            super(view);
            chapterTitle = view.findViewById(R.id.tv_chapter_title);
            firstPic = view.findViewById(R.id.iv_first_pic);
            secondPic = view.findViewById(R.id.iv_second_pic);
            thirdPic = view.findViewById(R.id.iv_third_pic);
            readPrice = view.findViewById(R.id.tv_read_price);
            givenOutAmount = view.findViewById(R.id.tv_given_out_amount);
            topLabel = view.findViewById(R.id.tv_top);
            tagLabel = view.findViewById(R.id.tv_tag);
            givenOutLayout = view.findViewById(R.id.ll_given_out);
        }

        /**
         * Binds the article at the given data index; the click checks for id -1 and shifts the row
         * for read-marking as the hot-chapter row does.
         */
        public final void bind(int position) {
            ArticleListBean.ListBean item = dataList.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        if (item.getId() != -1) {
                            if (!item.isRead()) {
                                item.setRead(true);
                                if (position >= adPosition && adPosition != 0) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position);
                                }
                            }
                            intent.putExtra("newsId", item.getId());
                            intent.putExtra("userUp", item.getBrowseShow() == 1 ? "userUp" : "");
                            intent.putExtra("isPlatform", item.getPlatform() == 2 ? "platform" : "");
                            context.startActivity(intent);
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }
                }
            });
            if (item.getIs_top() == 1) {
                topLabel.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
            } else {
                topLabel.setVisibility(View.GONE);
                tagLabel.setVisibility(View.VISIBLE);
            }
            if (item.getBrowseShow() == 1) {
                givenOutLayout.setVisibility(View.INVISIBLE);
            } else {
                givenOutLayout.setVisibility(View.VISIBLE);
            }
            chapterTitle.setText(item.getTitle());
            if (item.isRead()) {
                chapterTitle.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                chapterTitle.setTextColor(Color.BLACK);
            }
            readPrice.setText(ArithUtil.readPrice(item.getPrice()));
            givenOutAmount.setText(item.getBrowse_number() + "元");
            List<ArticleListBean.ListBean.CoverBean> cover = item.getCover();
            // loadViewTypeFromPosition picks THREE_PIC only when there are at least three covers,
            // so indices 0 to 2 exist here; the placeholder branch covers a null or empty list.
            if (cover != null && !cover.isEmpty()) {
                Glide.with(context)
                        .load(item.getCover().get(0).getPath())
                        .apply(requestOptions)
                        .into(firstPic);
                Glide.with(context)
                        .load(item.getCover().get(1).getPath())
                        .apply(requestOptions)
                        .into(secondPic);
                Glide.with(context)
                        .load(item.getCover().get(2).getPath())
                        .apply(requestOptions)
                        .into(thirdPic);
            } else {
                firstPic.setImageResource(R.drawable.place_holder);
                secondPic.setImageResource(R.drawable.place_holder);
                thirdPic.setImageResource(R.drawable.place_holder);
            }

        }

    }

    private static final int UNKNOWN = 2;

    /**
     * Empty row for unrecognised types; it has no content to bind.
     */
    public static class UnknownViewHolder extends RecyclerView.ViewHolder {

        public UnknownViewHolder(View view) {
            super(view);
        }

        /**
         * Static helper, so bindItem can bind this holder without creating a new instance.
         */
        public static void bindHolder(UnknownViewHolder holder) {
            holder.setClickNoOp();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void setClickNoOp() {
            // An empty listener makes the row clickable but has it do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView icon;
        public final TextView description;
        public final TextView money;
        public final TextView topLabel;
        public final TextView tagLabel;
        public final TextView timeText;

        public VideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_tv_video_with_essay_title);
            icon = view.findViewById(R.id.item_iv_video_with_essay_icon);
            description = view.findViewById(R.id.item_tv_video_with_essay_description);
            money = view.findViewById(R.id.item_tv_video_with_essay_money);
            topLabel = view.findViewById(R.id.tv_top);
            tagLabel = view.findViewById(R.id.tv_tag);
            timeText = view.findViewById(R.id.item_video_tv_time);
        }

        /**
         * Video row: title, cover, price, amount, duration and labels; a click opens the detail
         * screen in video mode.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bind(int position) {
            ArticleListBean.ListBean item = dataList.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        List<ArticleListBean.ListBean.CoverBean> cover = item.getCover();
                        // A click is rejected with a toast unless the first cover exists, the
                        // title is non-empty and the id is not -1, in that order.
                        if (cover == null || cover.isEmpty() || cover.get(0) == null) {
                            ToastUtils2.show("获取详情失败");
                            return;
                        }
                        String title = item.getTitle();
                        int id = item.getId();
                        // When valid, the item is marked read and its row redrawn with the same
                        // one-row shift after a non-zero adPosition.
                        if (!TextUtils.isEmpty(title) && id != -1) {
                            if (!item.isRead()) {
                                item.setRead(true);
                                if (position >= adPosition && adPosition != 0) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position);
                                }
                            }
                            Intent intent = new Intent(context, NewsDetailActivity.class);
                            intent.putExtra("newsId", id);
                            intent.putExtra("isVideo", true);
                            context.startActivity(intent);
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });
            if (item.getIs_top() == 1) {
                topLabel.setVisibility(View.VISIBLE);
                tagLabel.setVisibility(View.GONE);
            } else {
                topLabel.setVisibility(View.GONE);
                tagLabel.setVisibility(View.VISIBLE);
            }
            String itemTitle = item.getTitle();
            if (!TextUtils.isEmpty(itemTitle)) {
                title.setText(itemTitle);
            } else {
                title.setText("");
            }
            if (item.isRead()) {
                title.setTextColor(Color.parseColor("#B6B6B6"));
            } else {
                title.setTextColor(Color.BLACK);
            }
            description.setText(ArithUtil.readPrice(item.getPrice()));
            money.setText(item.getBrowse_number() + "元");
            if (item.getCover() != null && !item.getCover().isEmpty()) {
                Glide.with(context)
                        .load(item.getCover().get(0).getPath())
                        .apply(requestOptions)
                        .into(icon);
            } else {
                Glide.with(context).clear(icon);
                icon.setImageResource(R.drawable.place_holder);
            }
            // An empty duration shows the default text "00: 00".
            String time = item.getVideo_time();
            if (!TextUtils.isEmpty(time)) {
                timeText.setText(time);
            } else {
                timeText.setText("00: 00");
            }
        }

    }

    /**
     * The single row at adPosition; tapping it asks the fragment to refresh from the top.
     */
    public class RefreshViewHolder extends RecyclerView.ViewHolder {

        public RefreshViewHolder(View itemView) {
            super(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void setClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.refreshToTop();
                }
            });
        }

    }

    /**
     * Row that hosts one express ad in its frame, drawn from the pool that adMode selects.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.fl_ad);
        }

        /**
         * Registers a listener on a TT ad; showAd sets it before calling render, so the success
         * callback arrives with the ad view ready to add to the container.
         */
        public final void renderTtAd(TTNativeExpressAd ad, FrameLayout container) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Clears whatever an earlier bind left in the recycled container, so the row
                    // shows a single ad.
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(view);
                }

            });
        }

        /**
         * Picks an ad for the data index `position` and shows it in the container. The order is:
         * the ad already saved for that index, then the next unused ad from the pool, then
         * rotation through the latest batch.
         */
        public final void showAd(FrameLayout container, int position) {
            if (adMode == 1) {
                // Reusing the saved ad keeps a row from changing ads each time it scrolls back
                // into view.
                TTNativeExpressAd ad = ttAdMap.get(position);
                boolean alreadySaved = false;
                if (ad == null) {
                    Logger.wtf("蚌埠本地广告:未获取到保存广告位置:" + position);
                    // Takes the first ad out of the pool so that no other index gets the same one
                    // from here.
                    if (!ttAdList.isEmpty()) {
                        ad = ttAdList.get(0);
                        ttAdList.remove(0);
                        Logger.wtf("蚌埠本地广告:当前广告大小:" + ttAdList.size());
                        Logger.wtf("蚌埠本地广告:最后广告大小:" + ttAdsLatest.size());
                    }
                    if (ad == null) {
                        // When the pool is empty, the fragment is asked to load more ads, and in
                        // the meantime an ad from the latest batch is reused.
                        if (fragment != null) {
                            fragment.loadAdIfNeeded();
                        }
                        // Rotation example: with 3 latest ads and adIndex 2, index 2 is used and
                        // adIndex becomes 3, which is past the end, so it wraps to 0; an empty
                        // batch skips this step.
                        if (adIndex <= ttAdsLatest.size() - 1) {
                            ad = ttAdsLatest.get(adIndex);
                            if (ad != null) {
                                adIndex++;
                                if (adIndex > ttAdsLatest.size() - 1) {
                                    adIndex = 0;
                                }
                            }
                        }
                        // If the rotation slot was null, the first non-null ad in the latest batch
                        // is used, or null if there is none.
                        if (ad == null) {
                            for (int i = 0; i < ttAdsLatest.size(); i++) {
                                ad = ttAdsLatest.get(i);
                                if (ad == null) {
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    alreadySaved = true;
                    Logger.wtf("蚌埠本地广告:获取到保存广告位置:" + position);
                }
                // The listener is set before render so the rendered view reaches the container; an
                // ad chosen for the first time is saved under this index.
                if (ad != null) {
                    renderTtAd(ad, container);
                    ad.render();
                    if (alreadySaved) {
                        Logger.wtf("蚌埠本地广告:竟然是已经保存过的位置:" + position);
                    } else {
                        ttAdMap.put(position, ad);
                        Logger.wtf("蚌埠本地广告:保存广告位置:" + position);
                    }
                } else {
                    Logger.wtf("蚌埠本地广告:最终未获取到广告" + position);
                    // No ad is available from any source; the row stays empty until the next ad
                    // batch triggers a full rebind.
                    needNotify = true;
                }
            } else {
                // The GDT branch chooses an ad in the same order as the TT branch, using the GDT
                // pool, the GDT latest batch and gdtAdMap.
                NativeExpressADView ad = gdtAdMap.get(position);
                boolean alreadySaved = false;
                if (ad == null) {
                    Logger.wtf("蚌埠本地广告:未获取到保存广告位置:" + position);
                    if (!gdtAdList.isEmpty()) {
                        ad = gdtAdList.get(0);
                        gdtAdList.remove(0);
                        Logger.wtf("蚌埠本地广告:当前广告大小:" + ttAdList.size());
                        Logger.wtf("蚌埠本地广告:最后广告大小:" + ttAdsLatest.size());
                    }
                    if (ad == null) {
                        if (fragment != null) {
                            fragment.loadAdIfNeeded();
                        }
                        if (adIndex <= gdtAdsLatest.size() - 1) {
                            ad = gdtAdsLatest.get(adIndex);
                            if (ad != null) {
                                adIndex++;
                                if (adIndex > gdtAdsLatest.size() - 1) {
                                    adIndex = 0;
                                }
                            }
                        }
                        if (ad == null) {
                            for (int i = 0; i < gdtAdsLatest.size(); i++) {
                                ad = gdtAdsLatest.get(i);
                                if (ad == null) {
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                } else {
                    alreadySaved = true;
                    Logger.wtf("蚌埠本地广告:获取到保存广告位置:" + position);
                }
                if (ad != null) {
                    // A view can have only one parent, and a reused ad may still sit in another
                    // row's container, so its old parent is emptied before the ad is added here.
                    ViewGroup parent = (ViewGroup) ad.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            View view = parent.getChildAt(i);
                            if (view instanceof NativeExpressADView) {
                                ((NativeExpressADView) view).destroy();
                            }
                        }
                    }
                    // Clears the recycled container so this ad is its only child, then adds the ad
                    // view and calls render.
                    if (container.getChildCount() > 0) {
                        container.removeAllViews();
                    }
                    container.addView(ad);
                    ad.render();
                    // Only a newly chosen ad is saved; a saved one is already in the map under
                    // this index.
                    if (!alreadySaved) {
                        gdtAdMap.put(position, ad);
                    }
                } else {
                    needNotify = true;
                }
            }

        }

        //广告适配绑定表现
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bind(int position) {
            // The position here is already a data index, so it also serves as the key in the
            // position-to-ad maps.
            Logger.wtf("蚌埠本地广告:当前位置为广告类型:" + position + "数据总量为:" + dataList.size());
            showAd(adContainer, position);

        }
    }
}
