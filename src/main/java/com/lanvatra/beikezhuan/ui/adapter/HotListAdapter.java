/*
 * Shows a ranked feed of articles and videos. The row layout is picked from the number of cover
 * images: one cover gets the single-picture layout, three get the three-picture layout, and any
 * other count gets a blank row. setItems appends a page, or replaces the list on pull-down;
 * neither setItems nor clear notifies the adapter. Both picture holders number the first three
 * positions, grey out titles already read, and on a tap mark the item read, rebind that row and
 * open NewsDetailActivity with the item id. When a tap cannot open the item, they show a toast
 * instead.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.HotListBean;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.hotlist.HotListFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArithUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Backing list; getItemViewType and both picture holders index it by adapter position.
    */
   public List<HotListBean.ListBean.DataBean> items = new ArrayList<>();
    /**
     * Used to inflate the refresh and unknown layouts, to load images with Glide and to start the
     * detail screen.
     */
    public Context context;
    public final RequestOptions placeholderOptions;

    public HotListAdapter(Context context, HotListFragment hotListFragment) {
        this.context = context;
        // The same drawable shows while an image loads and when it fails.
        placeholderOptions = RequestOptions
                .placeholderOf(R.drawable.place_holder)
                .error(R.drawable.place_holder);
    }

    /**
     * Null or empty input returns before anything is cleared, so a pull-down that brings back
     * nothing keeps the old rows. Otherwise a pull-down replaces the list and a non-pull-down load
     * appends to it.
     */
    public void setItems(List<HotListBean.ListBean.DataBean> items, boolean isPullDown) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (isPullDown) {
            this.items.clear();
        }

        this.items.addAll(items);
    }
    public void clear() {
        if(items != null && !items.isEmpty()) items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps cover counts to types: 1 gives 0 and 3 gives 1. A null cover list, or 0, 2, 4 or more
     * covers, gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        List<HotListBean.ListBean.DataBean.CoverBean> cover = items.get(position).getCover();
        if(cover != null && cover.size() == 1){
            return 0;
        }else if(cover != null && cover.size() == 3){
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * Recomputes the type with the same mapping that chose the holder in onCreateViewHolder, so
     * each cast matches the holder created for that type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0){
            ((SinglePicViewHolder) holder).bind((SinglePicViewHolder) holder, position);
        } else if(getItemViewType(position) == 1){
            ((ThreePicViewHolder) holder).bind((ThreePicViewHolder) holder, position);
        } else if (getItemViewType(position) == 2){
            UnknownViewHolder.bind(((UnknownViewHolder) holder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 1 inflate from the parent's context; the other layouts inflate from the
        // stored context.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hot_list_item_single_pic, parent, false);
            return new SinglePicViewHolder(view);
        } else if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.hot_list_item_three_pic, parent, false);
            return new ThreePicViewHolder(view);
        }
        else if(viewType == 3) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.top_line_refresh, parent, false);
           return  new RefreshViewHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_unknown, parent, false);
            return new UnknownViewHolder(view);
        }
    }

    public static class RefreshViewHolder extends RecyclerView.ViewHolder{

        public RefreshViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class UnknownViewHolder extends RecyclerView.ViewHolder {
        public UnknownViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row gets a click listener with an empty body. Setting a listener also makes the row
         * clickable.
         */
        public static void bind(UnknownViewHolder holder) {
            holder.bindClickListener();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public final void bindClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public class SinglePicViewHolder extends RecyclerView.ViewHolder {
        public TextView label, chapterTitle, readPrice, givenOutAmount, videoTag,videoTime;
        public ImageView singlePic;
        public LinearLayout givenOut;

        public SinglePicViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_hot_list_label);
            chapterTitle = itemView.findViewById(R.id.tv_chapter_title);
            singlePic = itemView.findViewById(R.id.iv_single_pic);
            readPrice = itemView.findViewById(R.id.tv_read_price);
            givenOutAmount = itemView.findViewById(R.id.tv_given_out_amount);
            videoTag = itemView.findViewById(R.id.item_single_pic_tv_video_a);
            videoTime = itemView.findViewById(R.id.item_single_pic_tv_time_a);
            givenOut  = itemView.findViewById(R.id.ll_given_out);
        }

        public void bind(SinglePicViewHolder holder, int position) {
            holder.bindData(position);
        }

        /**
         * Positions 0 to 2 show rank "1" to "3"; position 2 shows "3". Later rows hide the label
         * with INVISIBLE, so it keeps its space and the titles stay aligned.
         */
        public final void bindData(int position) {
            if (position < 3) {
                label.setVisibility(View.VISIBLE);
                label.setText(String.valueOf(position + 1));
            } else {
                label.setVisibility(View.INVISIBLE);
            }
            // The listener below captures this bean and position. Each bind replaces the listener
            // set by the previous bind on this reused row.
            HotListBean.ListBean.DataBean bean = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 only needs an id other than -1. Type 2 also needs a non-empty cover
                    // list with a non-null first entry and a non-empty title. Any other type, or
                    // any failed check, falls through to the toast.
                    if (bean != null) {
                            Intent intent = new Intent(context, NewsDetailActivity.class);
                        int type = bean.getType();
                        if(type == 1) {
                            if (bean.getId() != -1) {
                                // The item is marked read and its row rebound before the detail
                                // screen starts, so the title is grey when the user comes back.
                                if (!bean.isRead()) {
                                    bean.setRead(true);
                                    notifyItemChanged(position);
                                }
                                intent.putExtra("newsId", bean.getId());
                                // The "userUp" extra is the string "userUp" when browse_show is 1
                                // and an empty string otherwise. Only type 1 sends it from this
                                // holder.
                                String userUp = bean.getBrowse_show() == 1 ? "userUp" : "";
                                intent.putExtra("userUp", userUp);
                                context.startActivity(intent);
                                return;
                            }
                        } else if(type == 2) {
                            List<HotListBean.ListBean.DataBean.CoverBean> cover = bean.getCover();
                            if(cover != null && !cover.isEmpty()){
                                HotListBean.ListBean.DataBean.CoverBean coverBean = cover.get(0);
                                if(coverBean != null) {
                                    String title = bean.getTitle();
                                    int id = bean.getId();
                                    if (!TextUtils.isEmpty(title) && id != -1) {
                                        if (!bean.isRead()) {
                                            bean.setRead(true);
                                            notifyItemChanged(position);
                                        }
                                        intent.putExtra("newsId", id);
                                        // Video items open the same detail activity with isVideo
                                        // set instead of a userUp extra.
                                        intent.putExtra("isVideo", true);
                                        context.startActivity(intent);
                                        return;
                                    }
                                }
                            }

                        }
                    }
                    // Reached only when no branch above returned; "获取详情失败" means the details could
                    // not be fetched.
                    ToastUtils2.show("获取详情失败");
                }
            });
                // A browse_show of 1 hides the given-out block with INVISIBLE, which keeps its
                // space; any other value shows it.
                if (bean.getBrowse_show() == 1) {
                    givenOut.setVisibility(View.INVISIBLE);
                } else {
                    givenOut.setVisibility(View.VISIBLE);
                }

            chapterTitle.setText(bean.getTitle());
            if (bean.isRead()) {
                chapterTitle.setTextColor(Color.GRAY);
            } else {
                chapterTitle.setTextColor(Color.BLACK);
            }

                readPrice.setText(ArithUtil.readPrice(bean.getPrice()));
                // The given-out amount is browse_number with "元" appended, so 3 shows as "3元".
                givenOutAmount.setText(bean.getBrowse_number() + "元");
            String video_time = bean.getVideo_time();
            // Only type 2 shows the video tag. A time of exactly "0" hides the duration; any other
            // value is shown. Every other type hides both views.
            if (bean.getType() == 2) {
                videoTag.setVisibility(View.VISIBLE);
                if ("0".equals(video_time)) {
                    videoTime.setVisibility(View.GONE);
                } else {
                    videoTime.setText(video_time);
                    videoTime.setVisibility(View.VISIBLE);
                }
            } else {
                videoTag.setVisibility(View.GONE);
                videoTime.setVisibility(View.GONE);
            }
            // The first cover's path loads into singlePic, with place_holder shown while loading
            // and on failure.
            if (bean.getCover() != null && bean.getCover().size() != 0) {
                Glide.with(context)
                    .load(bean.getCover().get(0).getPath())
                    .apply(placeholderOptions)
                        .into(singlePic);
            }
        }

    }

    public class ThreePicViewHolder extends RecyclerView.ViewHolder {
        public TextView label, chapterTitle, readPrice, givenOutAmount;
        public ImageView firstPic, secondPic, thirdPic;
        public LinearLayout givenOut;

        public ThreePicViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_hot_list_label);
            chapterTitle = itemView.findViewById(R.id.tv_chapter_title);
            firstPic = itemView.findViewById(R.id.iv_first_pic);
            secondPic = itemView.findViewById(R.id.iv_second_pic);
            thirdPic = itemView.findViewById(R.id.iv_third_pic);
            readPrice = itemView.findViewById(R.id.tv_read_price);
            givenOutAmount = itemView.findViewById(R.id.tv_given_out_amount);
            givenOut = itemView.findViewById(R.id.ll_given_out);
        }

        public void bind(ThreePicViewHolder holder, int position) {
            holder.bindData(position);
        }

        public final void bindData(int position) {
            // Same rank labelling as the single-picture row: the first three positions are
            // numbered and later labels are hidden with INVISIBLE.
            if (position < 3) {
                label.setVisibility(View.VISIBLE);
                label.setText(String.valueOf(position + 1));
            } else {
                label.setVisibility(View.INVISIBLE);
            }
            HotListBean.ListBean.DataBean bean = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here a tap only needs an id other than -1, whatever the type. Videos get
                    // isVideo and also the userUp extra. An id of -1 shows the toast, while a null
                    // bean does nothing at all.
                    if (bean != null) {
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        if (bean.getId() != -1) {
                            if (!bean.isRead()) {
                                bean.setRead(true);
                                notifyItemChanged(position);
                            }
                            intent.putExtra("newsId", bean.getId());
                            String userUp = bean.getBrowse_show() == 1 ? "userUp" : "";
                            if (bean.getType() == 2) {
                                intent.putExtra("isVideo", true);
                            }
                            intent.putExtra("userUp", userUp);
                            context.startActivity(intent);
                        } else {
                            ToastUtils2.show("获取详情失败");
                        }
                    }
                }
            });
            if (bean.getBrowse_show() == 1) {
                givenOut.setVisibility(View.INVISIBLE);
            } else {
                givenOut.setVisibility(View.VISIBLE);
            }
            chapterTitle.setText(bean.getTitle());
            if (bean.isRead()) {
                chapterTitle.setTextColor(Color.GRAY);
            } else {
                chapterTitle.setTextColor(Color.BLACK);
            }
            readPrice.setText(ArithUtil.readPrice(bean.getPrice()));
            givenOutAmount.setText(bean.getBrowse_number() + "元");
            // The first three cover paths fill the three images in order. With fewer than three
            // covers, nothing loads.
            List<HotListBean.ListBean.DataBean.CoverBean> cover = bean.getCover();
            if (cover != null && cover.size() >= 3) {
                Glide.with(context)
                    .load(bean.getCover().get(0).getPath())
                    .apply(placeholderOptions)
                        .into(firstPic);
                Glide.with(context)
                    .load(bean.getCover().get(1).getPath())
                    .apply(placeholderOptions)
                        .into(secondPic);
                Glide.with(context)
                    .load(bean.getCover().get(2).getPath())
                    .apply(placeholderOptions)
                        .into(thirdPic);
            }
        }
    }
}
