/*
 * Binds ad items into RecyclerView rows, showing each item's title, summary, picture, review
 * state, share button and selection checkbox. Checkbox taps update the shared selectedItems list
 * and report through the two listener interfaces whether anything, or everything, is selected. A
 * share tap copies the item's text and picture into adapter fields and hands its id to
 * onShareItem. Later, clicks from the popup window's two share targets reach onClick, which calls
 * shareAd with those same fields plus shareUrl. Items whose id is a key in boundAds show a running
 * Lottie loading animation and a disabled button instead.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvatra.beikezhuan.presenter.bean.SelectedAdItem;
import com.lanvatra.beikezhuan.presenter.bean.ShareTitleBean;
import com.lanvatra.dazhongzixun.R;

import java.util.List;

import unnamed.CustomPopupWindow;
import unnamed.ToastUtils2;
import unnamed.WeChatShare;
import unnamed.WeChatShare2;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public class AdListAdapter extends RecyclerView.Adapter<AdListAdapter.AdViewHolder>
        implements View.OnClickListener {

    /**
     * Read without a null check by getItemCount and onBindViewHolder, so it must be assigned
     * before the RecyclerView asks for items.
     */
    public List<ShareTitleBean.ListBean.DataBean> dataList;
    public Context context;
    /**
     * The share click in onBindViewHolder sets title, description and picUrl from the tapped item;
     * shareUrl is read by shareAd but never set in this class.
     */
    public String title, shareUrl, description, picUrl;
    public CustomPopupWindow popupWindow;
    /**
     * Holds ids of checked rows; the checkbox handler adds and removes entries and compares the
     * count with dataList to drive the listeners, so it must be non-null before any checkbox is
     * tapped.
     */
    public List<SelectedAdItem> selectedItems;
    /**
     * onBindViewHolder adds a LoadingBinding, keyed by ad id, for every bound ad row it draws.
     */
    public SparseArray<LoadingBinding> bindingCache;
    /**
     * Only the keys (ad ids) are read here; any entry at all blocks every share button, and rows
     * whose id is a key show the loading state.
     */
    public SparseArray<Disposable> boundAds;
    /**
     * A value of 1 hides the review-state label on every row; any other value shows it.
     */
    public int viewMode;

    public OnSelectedChangedListener onSelectedChangedListener;
    public OnSelectedAllChangedListener onSelectedAllChangedListener;

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Linear scan of the boundAds keys for id; the empty check returns false before the loop,
     * which alone would give the same answer.
     */
    public boolean isAdBound(int id) {
        if (boundAds.size() == 0) {
            return false;
        }
        for (int bindIndex = 0; bindIndex < boundAds.size(); ++bindIndex) {
            if (boundAds.keyAt(bindIndex) == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull AdListAdapter.AdViewHolder holder, int position) {
        ShareTitleBean.ListBean.DataBean bean = dataList.get(position);
        String desc = bean.getDesc();
        String titleText = bean.getTitle();
        String pic = bean.getPic();
        int state = bean.getState();
        holder.summaryView.setText(desc);
        holder.titleView.setText(titleText);

        if (viewMode == 1) {
            holder.stateView.setVisibility(View.INVISIBLE);
        } else {
            holder.stateView.setVisibility(View.VISIBLE);
        }

        // States 0 to 2 set a label; state 3 hides it even when viewMode shows it; any other value
        // keeps the text and visibility left by this holder's previous binding.
        switch (state) {
            case 0:
                holder.stateView.setText("等待审核");
                break;
            case 1:
                holder.stateView.setText("审核通过");
                break;
            case 2:
                holder.stateView.setText("审核不通过");
                break;
            case 3:
                holder.stateView.setVisibility(View.INVISIBLE);
                break;
        }

        // Holders are reused across positions, so both branches set the button text, enabled state
        // and animation explicitly rather than relying on defaults.
        if (isAdBound(bean.getId())) {
            holder.shareButton.setText("");
            holder.shareButton.setEnabled(false);
            showLoading(holder.loadingView);
            bindingCache.put(bean.getId(), new LoadingBinding(holder.shareButton, holder.loadingView));
        } else {
            holder.shareButton.setText("分享赚钱");
            holder.shareButton.setEnabled(true);
            hideLoading(holder.loadingView);
        }
        holder.shareButton.setTag(bean.getId());

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any bound ad blocks every share button, not just its own; state 0 (pending) and
                // 2 (rejected) toast and stop, while 1 and 3 go ahead.
                if (boundAds.size() != 0) {
                    return;
                }
                if (state == 0) {
                    ToastUtils2.show("等待审核通过");
                    return;
                }
                if (state == 2) {
                    ToastUtils2.show("审核不通过");
                    return;
                }
                // Stored in adapter fields because shareAd runs later from onClick and needs this
                // item's content.
                title = titleText;
                description = desc;
                picUrl = pic;
                onShareClicked(holder, bean);
            }
        });

        // The checked state is read from the bean, so it survives recycling; the listener below
        // writes it back.
        holder.checkBox.setChecked(bean.isChecked());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    selectedItems.add(new SelectedAdItem(bean.getId()));
                    bean.setChecked(true);
                } else {
                    // List.remove matches by equals, so this new SelectedAdItem finds the earlier
                    // entry only if SelectedAdItem equality compares the id.
                    selectedItems.remove(new SelectedAdItem(bean.getId()));
                    bean.setChecked(false);
                }

                if (selectedItems.size() == 0) {
                    if (onSelectedChangedListener != null) {
                        onSelectedChangedListener.onChanged(false);
                    }
                } else {
                    if (onSelectedChangedListener != null) {
                        onSelectedChangedListener.onChanged(true);
                    }
                }

                // With 3 rows, 3 selected fires onAllChanged(true) and 2 fires false; a count
                // above the row count fires nothing, and an empty selection fires false.
                if (selectedItems.size() >= dataList.size() && selectedItems.size() != 0) {
                    if (selectedItems.size() == dataList.size()) {
                        if (onSelectedAllChangedListener != null) {
                            onSelectedAllChangedListener.onAllChanged(true);
                        }
                    }
                } else {
                    if (onSelectedAllChangedListener != null) {
                        onSelectedAllChangedListener.onAllChanged(false);
                    }
                }
            }
        });

        // Centre-crops, then rounds corners with radius 15; DATA keeps the fetched source data on
        // disk, not the transformed result.
        RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)));
        Glide.with(context)
                .load(pic)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA))
                .apply(requestOptions)
                .into(holder.picView);

    }

    public final void onShareClicked(AdViewHolder holder, ShareTitleBean.ListBean.DataBean dataBean) {
        onShareItem(holder, dataBean.getId());
    }

    /**
     * Empty here, so a share tap has no further effect unless a subclass overrides this method.
     */
    public void onShareItem(AdViewHolder holder, int id) {
    }

    @NonNull
    @Override
    public AdListAdapter.AdViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View adListView = layoutInflater.inflate(R.layout.item_share_title_list, viewGroup, false);
        return new AdViewHolder(adListView);
    }

    /**
     * The session box shares with isSession true and the other box with false; both dismiss
     * popupWindow when it exists, and other view ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.android_share_wx_box:
                shareAd(true);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.android_share_wx_p_box:
                shareAd(false);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }

    }

    /**
     * Session shares go through WeChatShare2, others through WeChatShare with an extra false
     * argument; both use the fields set by the last share click.
     */
    public void shareAd(boolean isSession) {
        if (isSession) {
            WeChatShare2.init(context)
                    .shareWebpage(shareUrl, title, description, picUrl, isSession, null, null);
        } else {
            WeChatShare.init(context)
                    .shareWebpage(shareUrl, title, description, picUrl, isSession, null,
                            null, false);
        }

    }

    /**
     * Returns early on null; INVISIBLE keeps the view's layout space, so the row does not shift
     * when loading toggles.
     */
    public final void showLoading(LottieAnimationView loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    public final void hideLoading(LottieAnimationView loadingView) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.cancelAnimation();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView summaryView;
        public ImageView picView;
        public Button shareButton;
        public CheckBox checkBox;
        public LottieAnimationView loadingView;
        public TextView stateView;

        public AdViewHolder(@NonNull View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.tv_share_title);
            summaryView = itemView.findViewById(R.id.tv_summary);
            picView = itemView.findViewById(R.id.iv_pic);
            shareButton = itemView.findViewById(R.id.iv_share);
            checkBox = itemView.findViewById(R.id.cb_ad_item);
            stateView = itemView.findViewById(R.id.tv_ad_state);
            loadingView = itemView.findViewById(R.id.lv_share_am);

        }

    }

    /**
     * Created for each bound ad row and stored in bindingCache; the constructor stores neither
     * argument.
     */
    public class LoadingBinding {

        public LoadingBinding(Button shareButton, LottieAnimationView prepareAmLottieView) {
        }
    }

    public void setOnSelectedAllChangedListener(OnSelectedAllChangedListener listener) {
        onSelectedAllChangedListener = listener;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        onSelectedChangedListener = listener;
    }

    /**
     * isAll is true only when the selection count equals the row count.
     */
    public interface OnSelectedAllChangedListener {
        void onAllChanged(boolean isAll);
    }

    public interface OnSelectedChangedListener {
        void onChanged(boolean isSelected);
    }
}
