/*
 * Shows exchange records in a RecyclerView from a list the adapter owns. Callers fill the list
 * through addItems and clearItems, onCreateViewHolder inflates one record layout per row, and
 * onBindViewHolder writes the title, time and status. The unit used in the title depends on a
 * counter held by the application object, and that counter is read again on every bind.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.ExchangeRecordListBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordListAdapter extends RecyclerView.Adapter<ExchangeRecordListAdapter.ExchangeRecordViewHolder> {


    /**
     * Final, so the reference never changes and only its contents are added or cleared;
     * getItemCount reads its size directly.
     */
    public final List<ExchangeRecordListBean.ListBean.DataBean> dataList = new ArrayList<>();

    public ExchangeRecordListAdapter(Context context) {
    }

    public static class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView statusView;

        public ExchangeRecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_exchange_title);
            timeView = itemView.findViewById(R.id.tv_exchange_time);
            statusView = itemView.findViewById(R.id.tv_exchange_status);
        }
    }


    /**
     * A null or empty list is ignored. Neither this method nor clearItems calls a notify method,
     * so the caller has to notify the adapter before the RecyclerView shows the change.
     */
    public void addItems(List<ExchangeRecordListBean.ListBean.DataBean> data) {
        if (data == null || data.size() == 0) return;

        dataList.addAll(data);
    }

    public void clearItems() {
        if (dataList.size() != 0) {
            dataList.clear();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ExchangeRecordViewHolder exchangeRecordViewHolder, int i) {
        ExchangeRecordListBean.ListBean.DataBean itemData = dataList.get(i);

        if (itemData == null) return;

        // When the counter is 1, the title uses the amount field with "元" and falls back to
        // "0.00". Any other counter value uses appMoney with "大豆" and falls back to "0".
        if (MyApplication.getInstance().counter == 1) {
            if (TextUtils.isEmpty(itemData.amount)) {
                exchangeRecordViewHolder.titleView.setText(TextUtils.concat("兑换", "0.00", "元"));
            } else {
                exchangeRecordViewHolder.titleView.setText(TextUtils.concat("兑换", itemData.amount, "元"));
            }
        } else {

            if (TextUtils.isEmpty(itemData.appMoney)) {
                exchangeRecordViewHolder.titleView.setText(TextUtils.concat("兑换", "0", "大豆"));
            } else {
                exchangeRecordViewHolder.titleView.setText(TextUtils.concat("兑换", itemData.appMoney, "大豆"));
            }

        }
        exchangeRecordViewHolder.timeView.setText(TextUtils.isEmpty(itemData.createdAt) ? "" : itemData.createdAt);


        // States 1, 2 and 3 each get their own text, and 2 and 3 also get their own color. Any
        // other state shows an empty status in the starting color.
        int state = itemData.state;
        String tips = "";
        String colorStr="#FF444444";
        switch (state) {
            case 1:
                tips = "进行中";
                break;
            case 2:
                tips = "兑换成功";
                colorStr="#FFFF8F28";
                break;
            case 3:
                tips = "兑换失败";
                colorStr="#FFFF6666";
                break;
            default:
                break;
        }
        exchangeRecordViewHolder.statusView.setText(tips);
        // The color is set on every bind, including the default case, so a recycled row that
        // showed state 2 or 3 is reset.
        exchangeRecordViewHolder.statusView.setTextColor(Color.parseColor(colorStr));

    }

    @NonNull
    @Override
    public ExchangeRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_record_list, viewGroup, false);
        return new ExchangeRecordViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
