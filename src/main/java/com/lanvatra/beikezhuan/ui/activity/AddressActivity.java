/*
 * Shows the user's saved addresses in a list loaded through the presenter and lets the caller pick
 * one. Tapping a row sends the chosen name, mobile, id and a joined address string back as a
 * RESULT_OK result and finishes. Tapping a child view inside a row opens the edit screen with that
 * row's fields, and the add button opens the add screen. The activity is registered with EventBus
 * from onCreate to onDestroy, and each AddressEvent posted in that span makes the presenter
 * reload, whose answer arrives in showAddresses.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvatra.beikezhuan.presenter.bean.AddressEvent;
import com.lanvatra.beikezhuan.presenter.bean.AddressesBean;
import com.lanvatra.beikezhuan.ui.adapter.AddressesAdapter;
import com.lanvatra.dazhongzixun.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressModel;
import unnamed.AddressPresenter;
import unnamed.AddressView;
import unnamed.AddressPresenterImpl;
import org.greenrobot.eventbus.EventBus;
import unnamed.StatusBarUtils;
import unnamed.BasePresenter;

public class AddressActivity extends BaseMVPCompatActivity<AddressPresenter, AddressModel> implements AddressView, View.OnClickListener {
    /**
     * Tapping it reaches onClick, which routes btn_add to AddAddressActivity.start2.
     */
    public Button addButton;
    /**
     * Inflated once, the first time a successful load leaves the adapter empty, and reused on
     * later empty loads.
     */
    public View emptyView;
    /**
     * A new error view is inflated on each failed load that finds the adapter empty.
     */
    public View errorView;


    public AddressesAdapter adapter;
    public RecyclerView addressList;
    public Toolbar toolbar;

    /**
     * The caller gets back the four extras set in the row click handler: name, mobile, address and
     * id.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity,AddressActivity.class),requestCode);
    }

    /**
     * Rows are replaced by any non-null list, so a successful but empty response clears the
     * rows already shown. The empty or error view appears only when the adapter holds no rows.
     */
    @Override
    public void showAddresses(AddressesBean bean, boolean success) {
        if (success) {
            if (null != bean) {
                List<AddressesBean.ListBean> list = bean.list;
                if (null != list)
                    adapter.setNewData(list);
            }
            // Checked after the optional replacement, so a null bean or null list keeps any
            // earlier rows and shows the empty view only if there were none.
            if (adapter.getData().isEmpty()) {
                if (emptyView == null)
                    emptyView = getLayoutInflater().inflate(R.layout.view_empty, null);
                adapter.setEmptyView(emptyView);
            }
        } else {
            if (adapter.getData().isEmpty()) {
                // Its ll_error_view retries by calling presenter.loadData, whose answer comes back
                // through showAddresses again.
                errorView = getLayoutInflater().inflate(R.layout.error_view, null);
                errorView.findViewById(R.id.ll_error_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadData();
                    }
                });
                adapter.setEmptyView(errorView);
            }
        }
    }
    /**
     * Runs on the main thread for each AddressEvent posted while this activity is registered, and
     * reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAddressEvent(AddressEvent event) {
        presenter.loadData();
    }
    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // Supplies the presenter whose loadData fills the list through showAddresses.
        return AddressPresenterImpl.newInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                AddAddressActivity.start2(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate has returned; the matching unregister in onDestroy
        // stops EventBus from keeping a reference to the destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        setSupportActionBar(toolbar);
        // The toolbar shows no title, and its back arrow finishes without setResult, so the caller
        // receives a cancelled result.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarUtils.fitToolbar(this, toolbar);

        // The list and the add button come from activity_address, which the base class puts into
        // the window before initViews runs.
        addressList =  findViewById(R.id.rv_addresses);
        addButton =  findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        adapter = new AddressesAdapter();
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                // Ignores positions past the last row; with 3 rows, position 3 gives 3 - 1 < 3 and
                // returns.
                if (data.size() - 1 < position) {
                    return;
                }
                //修改地址
                AddressesBean.ListBean item = (AddressesBean.ListBean) data.get(position);
                String addressId = item.id;
                String receiver = item.name;
                String phone = item.mobile;
                String province = item.province;
                String city = item.city;
                String county = item.area;
                String detail = item.detail;
                int defaultAddress = item.isDefault;

                // Empty or null fields are passed as "", so the editor never gets null strings;
                // isDefault becomes true only when it equals 1.
                AddAddressActivity.startForUpdate(AddressActivity.this,
                        TextUtils.isEmpty(addressId) ? "" : addressId,
                        TextUtils.isEmpty(receiver) ? "" : receiver,
                        TextUtils.isEmpty(phone) ? "" : phone,
                        TextUtils.isEmpty(province) ? "" : province,
                        TextUtils.isEmpty(city) ? "" : city,
                        TextUtils.isEmpty(county) ? "" : county,
                        TextUtils.isEmpty(detail) ? "" : detail,
                        defaultAddress == 1);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressesBean.ListBean item = (AddressesBean.ListBean) adapter.getData().get(position);
                String id = item.id;
                String name = item.name;
                String mobile = item.mobile;

                String province = item.province;
                String city = item.city;
                String county = item.area;
                String detail = item.detail;

                String address = "";
                // The joined address is built only when province, city and county are all
                // non-empty, with no separators, and detail is added only if present. For example
                // "P", "C", "D" and a null detail give "PCD". If any of the three is missing, ""
                // is returned.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(county))
                    address = TextUtils.concat(province,city,county,TextUtils.isEmpty(detail)?"":detail).toString();


               // Reuses the intent that started this screen as the result intent, so its own
               // extras go back with these four.
               Intent intent = getIntent();
                    intent.putExtra("name", name);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("address", address);
                    intent.putExtra("id", id);
                    setResult(RESULT_OK, intent);
                    finish();
            }
        });
        // The first load is made last, after the adapter exists, because showAddresses writes to
        // the adapter.
        presenter.loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }
}
