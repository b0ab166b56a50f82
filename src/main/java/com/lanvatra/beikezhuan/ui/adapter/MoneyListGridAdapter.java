/*
 * Holds the withdraw-amount options for a RecyclerView grid and keeps exactly one of them
 * selected. addItems appends a page and marks the first entry of the whole list. A click on a cell
 * unselects every other entry, marks that one, records its id and redraws the whole grid.
 * selectedId changes as soon as the click happens. selectedAmount is written only while a selected
 * cell is being bound, so it catches up once that redraw has run.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.MoneyListBean;
import com.lanvatra.dazhongzixun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金额列表网格适配器
 */

public class MoneyListGridAdapter extends RecyclerView.Adapter<MoneyListGridAdapter.GridViewHolder> {
    /**
     * The list order is the display order, and the adapter position indexes this list directly.
     */
    public List<MoneyListBean.ListBean> items=new ArrayList<>();
    /**
     * Null until a selected cell has been bound at least once. It keeps its old value when the
     * list is cleared.
     */
    public String selectedAmount;
    /**
     * Set by addItems and by clicks. clearItems leaves it unchanged.
     */
    public int selectedId;
    public Context context;

    public MoneyListGridAdapter(Context context) {
        this.context=context;
    }

    public void addItems(List<MoneyListBean.ListBean> listBeans){
        // Null or empty input returns early. This also keeps items.get(0) below from running on an
        // empty list.
        if(listBeans==null || listBeans.size()==0){
            return;
        }
        items.addAll(listBeans);
        // Only the incoming beans have their flags reset. The default mark then goes to index 0 of
        // the whole list, so on a later page it is the first entry of the earlier pages that gets
        // marked.
        for(MoneyListBean.ListBean listBean:listBeans){
            if(listBean.isSelected()){
                listBean.setSelected(false);
            }
        }
        items.get(0).setSelected(true);
        selectedId=items.get(0).getId();//默认选中第一个
    }

    /**
     * Nothing is notified here, so the grid keeps showing the old cells until the caller refreshes
     * the adapter.
     */
    public void clearItems(){
        if(items.size()==0){
            return;
        }
        items.clear();
    }

    //获取选中的金额
    public String getSelectedAmount() {
        return selectedAmount;
    }

    public int getSelectedId() {
        return selectedId;
    }

    @Override
    @NonNull
    public MoneyListGridAdapter.GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_money_list, parent, false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        MoneyListBean.ListBean item= items.get(position);
        //判断此项目是否添加了提示标签
        if(item.getCondition()==2){
            holder.tipIcon.setVisibility(View.VISIBLE);
        }else {
            holder.tipIcon.setVisibility(View.GONE);
        }
        holder.moneyText.setText(item.getAmount());//设置金额
        // Both branches set the same text colours. Only the container drawable differs between
        // selected and unselected cells.
        if(item.isSelected()) {
            selectedAmount = item.getAmount();
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.money_bt_shape_selected));//设置容器背景色
            holder.moneyText.setTextColor(Color.parseColor("#444444"));
            holder.yuanText.setTextColor(Color.parseColor("#444444"));
        }else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.money_bt_shape_unselected));
            holder.moneyText.setTextColor(Color.parseColor("#444444"));
            holder.yuanText.setTextColor(Color.parseColor("#444444"));

        }
        // When there is no point text, the label is emptied and its background removed, so a
        // reused holder does not keep the previous item's tag.
        if(!TextUtils.isEmpty(item.getPoint())){
            holder.titleText.setText(item.getPoint());
            holder.titleText.setBackground(item.isSelected()?
                    context.getDrawable(R.drawable.shape_withdraw_tips_normal):
                    context.getDrawable(R.drawable.shape_withdraw_tips_normal)
            );
        }else {
            holder.titleText.setBackground(null);
            holder.titleText.setText("");
        }
        // Example: A is selected and C is clicked. A is unset, C is set, and selectedId becomes
        // C's id. notifyDataSetChanged then rebinds every cell, and binding C writes C's amount
        // into selectedAmount.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for(MoneyListBean.ListBean info:items){
                    if(info!=item && info.isSelected()){
                        //取消其他所有选择
                        info.setSelected(false);
                    }
                }
                if(!item.isSelected()){
                    //选中此项目
                    item.setSelected(true);
                }
                selectedId=item.getId();//选中Id
                notifyDataSetChanged();//刷新列表
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five child views once per inflated cell, so onBindViewHolder only reads these
     * fields.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView moneyText;
        public TextView yuanText;
        public ImageView tipIcon;
        public TextView titleText;
        public GridViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.rl_container);
            moneyText=itemView.findViewById(R.id.tv_money);
            yuanText=itemView.findViewById(R.id.tv_yuan);
            tipIcon=itemView.findViewById(R.id.iv_tip);
            titleText=itemView.findViewById(R.id.tv_title);
        }
    }
}
