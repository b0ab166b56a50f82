/*
 * Lists orders for selection; each row shows time, status, title, id, price, cover and a check
 * box. The check state lives in each data bean's isChecked flag. Binding draws the box from the
 * flag, and a tap flips the box, writes the flag back and asks the owning fragment to recount the
 * selected rows. getItemList hands the same list to callers that need the selections.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.PickUpOrBean;
import com.lanvatra.beikezhuan.ui.fragment.mine.PickUpOrReturnGoodsFragment;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PickUpOrFragmentAdapter extends RecyclerView.Adapter {

    public List<PickUpOrBean.ListBean.DataBean> items = new ArrayList<>();
    /**
     * Receives a refreshSelectedCount call after every toggle.
     */
    public PickUpOrReturnGoodsFragment fragment;
    private RequestOptions requestOptions;

    public PickUpOrFragmentAdapter(PickUpOrReturnGoodsFragment fragment) {
        this.fragment = fragment;
        // The same placeholder drawable is shown while loading and when the load fails.
        requestOptions = RequestOptions.placeholderOf(R.drawable.place_holder).error(R.drawable.place_holder);// 错误图片
    }

    public void addItems(List<PickUpOrBean.ListBean.DataBean> data){
        // Null or empty data is ignored, and the adapter is not notified here.
        if (data != null && data.size() != 0){
            items.addAll(data);
        }
    }

    public void clear() {
        if (items.size() != 0) {
            items.clear();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller sees each row's current isChecked
     * flag.
     */
    public List<PickUpOrBean.ListBean.DataBean> getItemList(){
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PickUpViewHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_up, parent, false);
        return new PickUpViewHolder(inflate);
    }

    public class PickUpViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView, statusView, titleView, numberView, priceView;
        public ImageView coverView;
        public CheckedTextView checkBox;

        public PickUpViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            statusView = (TextView) itemView.findViewById(R.id.tv_status_msg);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            numberView = (TextView) itemView.findViewById(R.id.tv_numble);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            checkBox = (CheckedTextView) itemView.findViewById(R.id.checkedTextView);
        }


        public final void bindItem(int position) {
            PickUpOrBean.ListBean.DataBean dataBean = items.get(position);
            if (dataBean != null) {
                // Each text field falls back to an empty string, so a missing value clears the
                // view.
                timeView.setText(TextUtils.isEmpty(dataBean.createdAt) ? "" : dataBean.createdAt);
                statusView.setText(TextUtils.isEmpty(dataBean.statusTitle) ? "" : dataBean.statusTitle);
                titleView.setText(TextUtils.isEmpty(dataBean.title) ? "" : dataBean.title);
                numberView.setText(TextUtils.isEmpty(dataBean.id) ? "" : dataBean.id);
                priceView.setText(!TextUtils.isEmpty(dataBean.payPrice)? dataBean.payPrice : "");

                // The check state, label and text color all follow the flag, and the click handler
                // uses the same label and color pair, so bound rows and tapped rows look alike.
                checkBox.setChecked(dataBean.isChecked);
                checkBox.setText(dataBean.isChecked?"已选择":"请选择");
                checkBox.setTextColor(Color.parseColor(dataBean.isChecked?"#FFFF8228":"#FF777777"));

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box is flipped in place without a rebind, so the view is updated
                        // first and the flag is then read back from it.
                        checkBox.setChecked(!checkBox.isChecked());
                        checkBox.setText(checkBox.isChecked()?"已选择":"请选择");
                        checkBox.setTextColor(Color.parseColor(checkBox.isChecked()?"#FFFF8228":"#FF777777"));
                        // 刷新选择的数量
                        items.get(position).isChecked = checkBox.isChecked();
                        // Called after the flag is written, so the fragment's count already
                        // includes this tap.
                        fragment.refreshSelectedCount();
                    }
                });

                // Glide is tied to the view's lifecycle here rather than to the application
                // context.
                Glide.with(coverView).load(dataBean.cover).apply(requestOptions).into(coverView);
            }
        }
    }
}
