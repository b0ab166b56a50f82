/*
 * Shows orders in a dialog list, with a title, cover and check box per row. Selection is stored in
 * each bean's pickUpChecked flag, a field separate from isChecked. A tap changes the flag and
 * rebinds every row, rather than editing the box directly.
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
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class PickUpOrFragmentDialogAdapter extends RecyclerView.Adapter {

    /**
     * Final, so the reference never changes, though its contents still grow through addItems.
     */
    public final List<PickUpOrBean.ListBean.DataBean> items = new ArrayList<>();

    public PickUpOrFragmentDialogAdapter() {

    }


    public void addItems(List<PickUpOrBean.ListBean.DataBean> data){
        // Null or empty input is ignored, and nothing ever clears the list, so repeated calls
        // append.
        if (data != null && data.size() != 0){
            items.addAll(data);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PickUpDialogViewHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_up_dialog, parent, false);
        return new PickUpDialogViewHolder(inflate);
    }

    public class PickUpDialogViewHolder extends RecyclerView.ViewHolder {

        public final CheckedTextView checkBox;
        public final ImageView coverView;
        public final TextView titleView;

        public PickUpDialogViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckedTextView) itemView.findViewById(R.id.checkedTextView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }


        public final void bindItem(int position) {

            PickUpOrBean.ListBean.DataBean dataBean = items.get(position);
            if (dataBean != null) {
                titleView.setText(TextUtils.isEmpty(dataBean.title) ? "" : dataBean.title);

                // The box, its label and its color are all derived from pickUpChecked on each
                // bind.
                checkBox.setChecked(dataBean.pickUpChecked);
                checkBox.setText(dataBean.pickUpChecked ? "已选择" : "请选择");
                checkBox.setTextColor(Color.parseColor(dataBean.pickUpChecked ? "#FFFF8228" : "#FF777777"));

                checkBox.setOnClickListener(new View.OnClickListener() { // 选择
                    @Override
                    public void onClick(View v) {
                        // Negating the box's current state gives the new flag;
                        // notifyDataSetChanged then rebinds all rows, which redraws this box from
                        // the data.
                        items.get(position).pickUpChecked = !checkBox.isChecked();
                        notifyDataSetChanged();
                    }
                });

                // No request options are applied, so covers have no placeholder or error image.
                Glide.with(coverView).load(dataBean.cover).into(coverView);
            }
        }
    }
}
