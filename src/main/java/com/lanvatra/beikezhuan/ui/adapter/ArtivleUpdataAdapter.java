/*
 * Lists articles the user has uploaded, showing for each its title, read price, an amount line,
 * first cover image and review state. The hosting fragment feeds pages through addArticles and
 * clearArticles, which change the list without notifying the RecyclerView, so the caller must
 * trigger the refresh. Tapping a row opens the detail screen only for state 1; other states show a
 * toast.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ArtivleUpdataBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.mine.ArticleUpLoadFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArithUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ArtivleUpdataAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty, so getItemCount is 0 before the first page arrives.
     */
    public List<ArtivleUpdataBean.ListBean> articles = new ArrayList<>();
    public RequestOptions requestOptions;
    public ArticleUpLoadFragment fragment;

    /**
     * The fragment serves as Glide's lifecycle owner; the same place_holder drawable is used while
     * loading and on failure.
     */
    public ArtivleUpdataAdapter(ArticleUpLoadFragment fragment, Context context) {
        this.context = context;
        this.fragment = fragment;
        requestOptions = RequestOptions.placeholderOf(R.drawable.place_holder)
                .error(R.drawable.place_holder);
    }

    /**
     * Null or empty pages are ignored; no notify call is made here.
     */
    public void addArticles(List<ArtivleUpdataBean.ListBean> newArticles) {
        if (newArticles != null && newArticles.size() != 0) {
            articles.addAll(newArticles);
        }
    }

    public void clearArticles() {
        if (articles.size() != 0) {
            articles.clear();
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View chapterListView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_upload_list_single_pic, parent, false);
        return new ArtivleUpdataAdapter.ArticleViewHolder(chapterListView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ArticleViewHolder) holder).bindItem(position);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView priceView;
        public TextView browseView;
        public ImageView coverView;
        public TextView stateView;
        public ArticleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_chapter_title);
            priceView = itemView.findViewById(R.id.tv_read_price);
            browseView = itemView.findViewById(R.id.tv_given_out_amount);
            coverView = itemView.findViewById(R.id.iv_single_pic);
            // Hidden once per holder and never shown again by this adapter.
            LinearLayout givenOutBox = itemView.findViewById(R.id.ll_given_out);
            givenOutBox.setVisibility(View.INVISIBLE);
            stateView = itemView.findViewById(R.id.tv_upload_state);
        }

        public final void bindItem(int position) {

            ArtivleUpdataBean.ListBean item = articles.get(position);

            // The listener captures this position's item, so it is replaced on every bind to keep
            // recycled rows pointing at the right article.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null item toasts instead; state 1 passes mId as the newsId extra.
                    if (item != null) {
                        switch (item.mState) {
                            case 0:
                                ToastUtils2.show("该文章未上架!");
                                break;
                            case 1:
                                Intent intent = new Intent(context, NewsDetailActivity.class);
                                intent.putExtra("newsId", item.mId);
                                context.startActivity(intent);
                                break;
                            case 2:
                                ToastUtils2.show("该文章被拒绝!");
                                break;
                            default:
                                ToastUtils2.show("哎呀!出错了!");
                        }

                    } else {
                        ToastUtils2.show("获取详情失败");
                    }
                }
            });

            // For a null item none of the views below are updated, so the row keeps what the
            // recycled holder showed before.
            if (item != null) {
                String title = item.mTitle;
                if (TextUtils.isEmpty(title)) {
                    titleView.setText("暂无标题");
                } else {
                    titleView.setText(title);
                }

                priceView.setText(ArithUtil.readPrice(item.mPrice));

                browseView.setText(item.mBrowseNumber + "元");

                List<ArtivleUpdataBean.ListBean.CoverBean> cover = item.mCover;

                String pic = "";

                // Only the first cover entry is used; a null or empty cover list leaves pic as an
                // empty string.
                if (cover != null && cover.size() != 0) {
                    ArtivleUpdataBean.ListBean.CoverBean coverBean = item.mCover.get(0);
                    pic = coverBean.mPath;
                }

                Glide.with(fragment).load(pic).apply(requestOptions).into(coverView);

                // Reset to disabled because holders are reused; only state 1 enables it again.
                stateView.setEnabled(false);
                switch (item.mState) {
                    case 0:
                        stateView.setText("审核中");
                        break;
                    case 1:
                        stateView.setEnabled(true);
                        stateView.setText("已发布");
                        break;
                    case 2:
                        stateView.setText("已拒绝");
                        break;
                    default:
                        stateView.setText("未知状态");
                }
            }

        }
    }

}
