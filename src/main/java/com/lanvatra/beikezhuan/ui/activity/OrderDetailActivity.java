/*
 * Shows one order's details together with the user's default address. actionStartActivity passes
 * an order id and a status message as extras. initViews shows the status at once and issues two
 * presenter requests. Their results come back separately through showOrderDetail and
 * showDefaultAddress, which fill disjoint groups of views except that both may run in either
 * order. The copy action puts the displayed order number on the clipboard.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.OrderDetailBean;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import unnamed.OrderDetailPresenterImpl;
import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import unnamed.AppNavigator;
import unnamed.OrderDetailModel;
import unnamed.OrderDetailPresenter;
import unnamed.OrderDetailView;
import unnamed.StatusBarUtils;
import unnamed.BasePresenter;

/**
 * 功能：订单详情
 */
public class OrderDetailActivity extends BaseMVPCompatActivity<OrderDetailPresenter, OrderDetailModel>
		implements OrderDetailView, View.OnClickListener {

	public Toolbar toolbar;
	//地址
	public TextView addressNameView;//地址姓名
	public TextView addressDetailView;//地址详情
	//商品信息
	public ImageView iconView;
	public TextView titleView;
	public TextView priceView;
	public TextView price2View;
	public TextView deliveryMethodView;
	public TextView payPriceView;

	//订单信息
	public TextView orderNumberView;
	public TextView timeView;
	public TextView copyButton;
	public TextView remarkView;//备注信息
	public TextView phoneView;
	public TextView statusMsgView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	/**
	 * Extras: an order id that is passed unchanged to the presenter, and a status message that is
	 * shown as is.
	 */
	public static void actionStartActivity(Context context, String id, String statusMsg) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("statusMsg", statusMsg);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initFields() {
		super.initFields();

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);

		this.addressNameView = (TextView) this.findViewById(R.id.tv_address_name);
		this.addressDetailView = (TextView) this.findViewById(R.id.tv_address_detail);

		this.iconView = (ImageView) this.findViewById(R.id.iv_icon);
		this.titleView = (TextView) this.findViewById(R.id.tv_order_title);
		this.priceView = (TextView) this.findViewById(R.id.tv_price);
		this.price2View = (TextView) this.findViewById(R.id.tv_price2);
		this.deliveryMethodView = (TextView) this.findViewById(R.id.tv_delivery_method);
		this.payPriceView = (TextView) this.findViewById(R.id.tv_pay_price);

		this.timeView = (TextView) this.findViewById(R.id.tv_time);
		this.copyButton = (TextView) this.findViewById(R.id.tv_copy);
		copyButton.setOnClickListener(this);
		this.orderNumberView = (TextView) this.findViewById(R.id.tv_order_number);

		this.remarkView = (TextView) this.findViewById(R.id.tv_remark);
		this.phoneView = (TextView) this.findViewById(R.id.tv_phone);
		this.statusMsgView = (TextView) this.findViewById(R.id.tv_status_msg);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StatusBarUtils.fitToolbar(this, toolbar);

		String id = getIntent().getStringExtra("id");
		String statusMsg = getIntent().getStringExtra("statusMsg");
		// A missing status message shows empty text instead of the layout default.
		this.statusMsgView.setText(
				TextUtils.isEmpty(statusMsg) ? "" : statusMsg);
		// Both requests go out together; neither result handler depends on the other having run.
		presenter.getOrderDetail(id);
		presenter.getDefaultAddress();
	}

	@NonNull
	@Override
	public BasePresenter initPresenter() {
		return OrderDetailPresenterImpl.newInstance();
	}

	@Override
	public void showOrderDetail(OrderDetailBean bean, Boolean hasDefaultAddress) {
		// A null bean leaves every view as it was; each empty field is shown as an empty string
		// rather than left at its layout default.
		if (bean != null) {
			Glide.with(iconView).load(bean.cover).into(iconView);
			titleView.setText(TextUtils.isEmpty(bean.title) ? "" : bean.title);
			priceView.setText(TextUtils.isEmpty(bean.tuanPrice) ? "" : bean.tuanPrice);
			// The second price view appends the yuan unit: tuanPrice "9.9" shows "9.9" in
			// priceView and "9.9元" in price2View.
			price2View.setText(TextUtils.isEmpty(bean.tuanPrice) ? "" : TextUtils.concat(bean.tuanPrice, "元"));
			payPriceView.setText(TextUtils.isEmpty(bean.payPrice) ? "" : bean.payPrice);
			orderNumberView.setText(TextUtils.isEmpty(bean.id) ? "" : bean.id);
			// The copy action is hidden when there is no order id, which matches onClick copying
			// nothing for empty text.
			copyButton.setVisibility(TextUtils.isEmpty(bean.id) ? View.GONE : View.VISIBLE);
			timeView.setText(TextUtils.isEmpty(bean.createdAt) ? "" : bean.createdAt);
			remarkView.setText(TextUtils.isEmpty(bean.remark) ? "" : bean.remark);
			deliveryMethodView.setText(TextUtils.isEmpty(bean.distribution) ? "" : bean.distribution);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_copy) {
			// Copies the text currently displayed rather than bean data, so it works only after
			// showOrderDetail has filled the view.
			String str = orderNumberView.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				AppNavigator.copyToClipboard(str);
				ToastUtils2.show("复制成功");
			}
		}
	}

	@Override
	public void showDefaultAddress(DefaultAddress defaultAddress, Boolean hasDefaultAddress) {
		// A null address leaves the name, phone and detail views untouched.
		if (defaultAddress != null) {
			this.addressNameView.setText(
					TextUtils.isEmpty(defaultAddress.name) ? "" : defaultAddress.name);
			this.phoneView.setText(
					TextUtils.isEmpty(defaultAddress.mobile) ? "" : defaultAddress.mobile);
			Logger.wtf("设置地址成功");
			String province = defaultAddress.province;
			String city = defaultAddress.city;
			String area = defaultAddress.area;
			// The detail line is written only when province, city and area are all non-empty,
			// otherwise it keeps its previous text; "A", "B", "C" gives "ABC" with no separators.
			if (!(TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(area))) {
				String detail = TextUtils.concat(province, city, area).toString();
				this.addressDetailView.setText(detail);
			}
		}
	}
}
