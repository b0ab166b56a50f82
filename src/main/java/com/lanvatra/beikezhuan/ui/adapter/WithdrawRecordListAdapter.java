/*
 * Lists withdrawal records in a RecyclerView, one item_withdraw_record_list row per entry. Callers
 * append entries with addItems or empty the list with clear. onBindViewHolder writes the title, a
 * state-driven status text and colour, a tip, a reformatted update time and a payment-method icon
 * into the holder's cached views. The state switch decides almost everything shown, and the same
 * time parsing is repeated in each of its three cases.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.WithdrawRecordListBean;
import com.lanvatra.dazhongzixun.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithdrawRecordListAdapter extends RecyclerView.Adapter<WithdrawRecordListAdapter.WithdrawRecordViewHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder; onBindViewHolder tolerates null
     * entries.
     */
    public List<WithdrawRecordListBean.ListBean.DataBean> items = new ArrayList<>();

    public WithdrawRecordListAdapter(Context context) {

    }

    /**
     * Appends non-empty input to the end. Nothing notifies the RecyclerView here, so callers must
     * do it.
     */
    public void addItems(List<WithdrawRecordListBean.ListBean.DataBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
    }

    public void clear() {
        if (items.size() != 0) {
            items.clear();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawRecordViewHolder holder, int position) {
        WithdrawRecordListBean.ListBean.DataBean item = items.get(position);
        // A null entry is skipped before any view is written.
        if (item == null) {
            return;
        }
        // Mode title and amount are joined into one line, so a mode title X with amount 10 reads
        // X提现 金额:10元.
        holder.titleView.setText(item.getMode_title() + "提现 金额:" + item.getAmount() + "元");
        String updateAt = item.updated_at;
        int state = item.getState();
        // Stays empty for any state outside 0, 1 and 2; in that case the status text is blanked
        // and no colour, tip or time is set.
        String status = "";
        switch (state) {
            case 0:
                holder.statusView.setTextColor(Color.parseColor("#FF5001"));
                // In progress (state 0): orange status, with the entry's remark as the tip, or an
                // empty tip when the remark is null or empty.
                holder.tipView.setText(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark());
                if (!TextUtils.isEmpty(updateAt)) {
                    // Parses the stored time as year-month-day hour:minute:second and shows only
                    // month/day hour:minute, using the default time zone and locale. On a
                    // ParseException the stack trace is printed and the time view is left
                    // unchanged.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat format1 = new SimpleDateFormat("MM/dd HH:mm");
                    try {
                        Date parse = format.parse(updateAt);
                        String time = format1.format(parse);
                        holder.timeView.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.timeView.setText("");
                }
                status = "进行中…";
                break;
            case 1:
                // Failed (state 1): red status and the remark as tip, with the same time handling
                // as state 0.
                holder.statusView.setTextColor(Color.parseColor("#F54743"));
                holder.tipView.setText(TextUtils.isEmpty(item.getRemark()) ? "" : item.getRemark());
                if (!TextUtils.isEmpty(updateAt)) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat format1 = new SimpleDateFormat("MM/dd HH:mm");
                    try {
                        Date parse = format.parse(updateAt);
                        String time = format1.format(parse);
                        holder.timeView.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.timeView.setText("");
                }
                status = "提现失败";
                break;
            case 2:
                // Succeeded (state 2): green status and a fixed success tip in place of the
                // remark.
                holder.statusView.setTextColor(Color.parseColor("#10C303"));
                holder.tipView.setText("提现成功");
                if (!TextUtils.isEmpty(updateAt)) {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    DateFormat format1 = new SimpleDateFormat("MM/dd HH:mm");
                    try {
                        Date parse = format.parse(updateAt);
                        String time = format1.format(parse);
                        holder.timeView.setText(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.timeView.setText("");
                }
                status = "提现成功";
                break;
        }

        holder.statusView.setText(status);
        // A null mode returns before the icon is set.
        if (item.getMode() == null) {
            return;
        }
        // Only the exact string wechat picks icon_weixin_unselected; any other non-null mode gets
        // the zhifubao_logo image.
        if (item.getMode().equals("wechat")) {
            holder.typeIcon.setImageResource(R.drawable.icon_weixin_unselected);
        } else {
            holder.typeIcon.setImageResource(R.drawable.zhifubao_logo);
        }
    }

    @NonNull
    @Override
    public WithdrawRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_record_list, parent, false);
        return new WithdrawRecordViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five row views once per holder, so onBindViewHolder can write them without
     * further findViewById calls.
     */
    public static class WithdrawRecordViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView tipView;

        public TextView statusView;

        public ImageView typeIcon;

        public TextView timeView;

        public WithdrawRecordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_withdraw_title);
            tipView = itemView.findViewById(R.id.tv_withdraw_tip);
            statusView = itemView.findViewById(R.id.tv_withdraw_status);
            typeIcon = itemView.findViewById(R.id.iv_withdraw_type);
            timeView = itemView.findViewById(R.id.tv_withdraw_time);
        }
    }


}
