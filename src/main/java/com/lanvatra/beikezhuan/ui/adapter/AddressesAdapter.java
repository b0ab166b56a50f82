/*
 * Shows each saved address in an item_address row with a default tag, name, mobile number and the
 * full address, and exposes the replace icon as a child click.
 */
package com.lanvatra.beikezhuan.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;
import com.lanvatra.dazhongzixun.R;

public class AddressesAdapter extends BaseQuickAdapter<AddressesBean.ListBean, BaseViewHolder> {

    public AddressesAdapter() {
        super(R.layout.item_address);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AddressesBean.ListBean item) {
        // The default tag is shown only when isDefault is 1.
        helper.setVisible(R.id.tv_normal_address, item.isDefault == 1);

        String name = TextUtils.isEmpty(item.name) ? "" : item.name;
        helper.setText(R.id.tv_name, name);

        String mobile = TextUtils.isEmpty(item.mobile) ? "" : item.mobile;
        helper.setText(R.id.tv_mobile, mobile);

        // Missing parts become empty strings and are joined with no separator, so parts A, B, C
        // and D give "ABCD".
        String province = TextUtils.isEmpty(item.province) ? "" : item.province;
        String city = TextUtils.isEmpty(item.city) ? "" : item.city;
        String area = TextUtils.isEmpty(item.area) ? "" : item.area;
        String detail = TextUtils.isEmpty(item.detail) ? "" : item.detail;
        CharSequence address = TextUtils.concat(province, city, area, detail);
        helper.setText(R.id.tv_address, address.toString());

        // Taps on iv_replace reach the adapter's item-child click listener, not the row click
        // listener.
        helper.addOnClickListener(R.id.iv_replace);
    }
}
