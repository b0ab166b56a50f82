/*
 * Confirms an order for one goods item. It parses the goods detail JSON from the "json" extra with
 * Gson and fills in the image, title, unit price, quantity, delivery method and total. At startup
 * it asks the presenter for the default address, and showDefaultAddress shows either the address
 * block or an add-address prompt. Address changes return through onActivityResult: request 999
 * carries a chosen address in its extras, and request 998 reloads the default address. submitOrder
 * needs an address id, a goods id and a quantity before it calls the presenter. onSubmitResult
 * then opens the order detail and closes both this screen and MainActivity.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.DefaultAddress;
import com.lanvatra.beikezhuan.presenter.bean.GoodsDetailBean;
import com.lanvatra.beikezhuan.presenter.bean.SubmitSuccessBean;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;

import unnamed.AppManager;
import unnamed.ArithUtil;
import unnamed.BasePresenter;
import unnamed.ConfirmOrderModel;
import unnamed.ConfirmOrderPresenter;
import unnamed.ConfirmOrderPresenterImpl;
import unnamed.ConfirmOrderView;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;

public class ComfirmOrderActivity extends BaseMVPCompatActivity<ConfirmOrderPresenter, ConfirmOrderModel> implements ConfirmOrderView, View.OnClickListener {
    public String json;
    public Toolbar toolbar;
    public GoodsDetailBean goodsDetail;
    public TextView addressNameView;
    public TextView addressDetailView;
    public ImageView goodsImageView;
    public TextView orderTitleView;
    public EditText remarkEdit;

    public TextView priceView;
    public TextView price2View;
    public TextView deliveryMethodView;
    public TextView phoneView;
    public TextView numberView;
    public TextView addAddressView;
    public ConstraintLayout addressInfoLayout;
    /**
     * An empty addressId means no address is chosen, and submitOrder refuses to submit until
     * showDefaultAddress or request 999 sets it.
     */
    public String addressId = "";

    /**
     * The goods JSON goes under the "json" key, which is the key initViews reads back.
     */
    public static void start(Context context, String goodsInfo) {
        Intent intent = new Intent(context, ComfirmOrderActivity.class);
        intent.putExtra("json", goodsInfo);
        context.startActivity(intent);
    }


    public Button submitButton;


    @Override
    public void showDefaultAddress(DefaultAddress defaultAddress, Boolean result) {
        // A null address means there is no default, so the info block is hidden and the
        // add-address text is shown instead.
        if (defaultAddress != null) {
            addressInfoLayout.setVisibility(View.VISIBLE);
            addAddressView.setVisibility(View.GONE);


            addressNameView.setText(TextUtils.isEmpty(defaultAddress.name) ? "" : defaultAddress.name);
            phoneView.setText(TextUtils.isEmpty(defaultAddress.mobile) ? "" : defaultAddress.mobile);

            Logger.wtf("设置地址成功");
            String province = defaultAddress.province;
            String city = defaultAddress.city;
            String area = defaultAddress.area;
            // The id is taken even when it is empty or null; TextUtils.isEmpty treats both as
            // empty, so submitting stays blocked.
            addressId = defaultAddress.id;


            // The detail line is set only when all three parts are non-empty, and they are joined
            // without separators: "A", "B" and "C" give "ABC". Otherwise the previous text stays.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(area)) {
                addressDetailView.setText(TextUtils.concat(province, city, area).toString());
            }


        } else {
            addressInfoLayout.setVisibility(View.GONE);
            addAddressView.setVisibility(View.VISIBLE);
        }

    }

    public ConstraintLayout addressLayout;
    /**
     * 下单成功 回调
     */
    @Override
    public void onSubmitResult(Boolean result, SubmitSuccessBean data) {
        // Navigation happens only for a true result with a non-empty order id; any other result
        // leaves the screen open with no message from this method.
        if (result) {
            String orderId = data.id;
            if (!TextUtils.isEmpty(orderId)) {
                // MainActivity is closed through AppManager before the order detail opens with the
                // status text "等待发货" and this screen finishes.
                AppManager.getInstance().finishActivity(MainActivity.class);
                OrderDetailActivity.actionStartActivity(this, orderId, "等待发货");
                finish();
            }
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return ConfirmOrderPresenterImpl.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent intent) {
        super.onActivityReenter(resultCode, intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as backing out of the address list, leaves the
        // current address and addressId unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                //获取新收货地址
                addressInfoLayout.setVisibility(View.VISIBLE);
                addAddressView.setVisibility(View.GONE);
                Logger.wtf("返回了页面");
                String name = data.getStringExtra("name");
                String phone = data.getStringExtra("mobile");
                String detailAddress = data.getStringExtra("address");
                // The returned "id" replaces addressId even when it is missing; submitOrder then
                // treats the missing id as no address.
                addressId = data.getStringExtra("id");

                addressNameView.setText(TextUtils.isEmpty(name) ? "" : name);
                phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
                addressDetailView.setText(TextUtils.isEmpty(detailAddress) ? "" : detailAddress);
            } else if (requestCode == 998) {
                //添加新收货地址
                presenter.loadDefaultAddress();

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交订单
                submitOrder();
                break;
            case R.id.cl_address:
                //选择收货地址
                AddressActivity.startForResult(ComfirmOrderActivity.this, 999);
                break;
            // The value 998 is passed twice to AddAddressActivity.startForResult. Its result is
            // not read from the extras; it only triggers a reload of the default address.
            case R.id.tv_add_address:
                //添加新的收货地址
                AddAddressActivity.startForResult(ComfirmOrderActivity.this, 998, 998);

                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        addressInfoLayout = (ConstraintLayout) findViewById(R.id.cl_address_info);
        addAddressView = (TextView) findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(this);

        remarkEdit = (EditText) findViewById(R.id.et_remark);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        addressNameView = (TextView) findViewById(R.id.tv_address_name);
        addressDetailView = (TextView) findViewById(R.id.tv_address_detail);
        goodsImageView = (ImageView) findViewById(R.id.iv_icon);
        orderTitleView = (TextView) findViewById(R.id.tv_order_title);
        priceView = (TextView) findViewById(R.id.tv_price);
        price2View = (TextView) findViewById(R.id.tv_price2);
        deliveryMethodView = (TextView) findViewById(R.id.tv_delivery_method);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        numberView = (TextView) findViewById(R.id.tv_number);
        addressLayout = findViewById(R.id.cl_address);
        addressLayout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //左上角添加返回箭头
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarUtils.fitToolbar(this, toolbar);
        json = getIntent().getStringExtra("json");

        // Without JSON the goods views stay blank and goodsDetail stays null, so submitOrder
        // returns silently. The default address is still requested below.
        if (!TextUtils.isEmpty(json)) {
            //初始化订单商品详情
          goodsDetail = new Gson().fromJson(json, GoodsDetailBean.class);

            if (goodsDetail != null) {
                GoodsDetailBean.DetailBean detail = goodsDetail.detail;
                if (detail != null) {
                    List<String> goodsImageLinks = detail.cover;
                    // Only the first cover link is loaded; an empty or null list leaves the image
                    // view as it is in the layout.
                    if (goodsImageLinks != null && !goodsImageLinks.isEmpty()) {
                        Glide.with(goodsImageView)
                                .load(goodsDetail.detail.cover.get(0))
                                .into(goodsImageView);
                    }


                    //商品标题
                    orderTitleView.setText(TextUtils.isEmpty(goodsDetail.detail.title) ? "" : goodsDetail.detail.title);

                    //单个商品价格
                    priceView.setText(TextUtils.isEmpty(goodsDetail.detail.price) ? "" : goodsDetail.detail.price);

                    //总价
                    if (TextUtils.isEmpty(goodsDetail.detail.price) || TextUtils.isEmpty(goodsDetail.num)) {
                        // When the price or the quantity is missing, a zero total is shown instead
                        // of calling ArithUtil.
                        price2View.setText("0.00元");
                    } else {
                        //商品总价=单个商品的价格乘以数量
                        String totalPrice = ArithUtil.multiply(goodsDetail.detail.price, goodsDetail.num, 2);
                        // An empty result from ArithUtil.multiply falls back to "0.00", and "元" is
                        // appended in both cases.
                        price2View.setText(TextUtils.concat
                                (TextUtils.isEmpty(totalPrice) ? "0.00" : totalPrice, "元")
                        );


                    }


                    numberView.setText(TextUtils.isEmpty(goodsDetail.num) ? "" : goodsDetail.num);

                    String distribution = goodsDetail.detail.distribution;

                    deliveryMethodView.setText(TextUtils.isEmpty(distribution) ? "" : distribution);

                }

            }
        }

        //获取默认收货地址
        presenter.loadDefaultAddress();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }


    /**
     * 提交订单
     */
    public final void submitOrder() {
        // The address check comes first so the user gets a prompt. Missing goods data then returns
        // without any toast.
        if (TextUtils.isEmpty(addressId)) {
            ToastUtils2.show("请填写地址");
            return;
        }
        if (goodsDetail == null || TextUtils.isEmpty(goodsDetail.goodId) || TextUtils.isEmpty(goodsDetail.num)) {
            return;
        }
        // The remark is trimmed and may be empty; it is sent as it is.
        String note = remarkEdit.getText().toString().trim();

        Logger.wtf("地址id为:" + addressId);

        // The outcome of the request comes back through onSubmitResult.
        presenter.submitOrder(goodsDetail.goodId, goodsDetail.num, addressId, note);


    }


}
