/*
 * Screen for creating or editing a shipping address, with a three-level province, city and area
 * picker fed from a bundled province.json asset. initViews reads the launch extras to choose add
 * or edit mode and to prefill the form, while initData parses the asset on a background thread and
 * swaps the picker lists in on the UI thread. Tapping the address field opens the picker, whose
 * choice fills province, city and area; the add button validates every field and calls the
 * presenter's add or update method. The presenter reports back through onSaveSuccess or
 * onSaveSuccessForResult, which post an AddressEvent on EventBus and close the screen.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.beikezhuan.presenter.bean.AddressEvent;
import com.lanvatra.beikezhuan.presenter.bean.JsonBean;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.AddAddressContract;
import unnamed.AddAddressPresenter;
import unnamed.AddressView;
import unnamed.AssetFileReader;
import unnamed.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import unnamed.OnOptionsSelectListener;
import unnamed.OptionsPickerBuilder;
import unnamed.OptionsPickerView;
import unnamed.PresenterProvider;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils2;

/**
 * Acts as its own click listener for the address field and the add button, which onClick tells
 * apart by view id.
 */
public class AddAddressActivity extends BaseMVPCompatActivity<AddAddressPresenter, AddressView> implements AddAddressContract, View.OnClickListener {

    public Toolbar toolbar;
    public TextView titleText;
    public EditText nameEdit;
    public EditText phoneEdit;
    public TextView addressText;
    public EditText detailAddressEdit;
    public Switch defaultSwitch;
    public Button addButton;

    /**
     * True only when launched through startForUpdate; it selects updateAddress over addAddress in
     * submitAddress and the edit-mode texts in initViews.
     */
    public boolean isUpdate;
    /**
     * Id of the edited address from the id extra; stays null in add mode and is passed only to
     * updateAddress.
     */
    public String addressId;

    /**
     * Selected region parts, filled from the launch extras or the picker; submitAddress refuses to
     * save while any of them is null or empty.
     */
    public String province, city, area;
    /**
     * Empty until loadCityData publishes its results, so a picker opened earlier is given three
     * empty lists.
     */
    public List<JsonBean> provinceList = new ArrayList<>();
    public ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

    /**
     * Opens the screen in add mode; with no formCode extra, a successful save sets no activity
     * result.
     */
    public static void start2(Context context) {
        context.startActivity(new Intent(context, AddAddressActivity.class));
    }

    /**
     * Opens in edit mode; the extra keys written here are the ones initViews reads back, so
     * renaming a key on one side alone drops that field from the prefill.
     */
    public static void startForUpdate(Context context, String addressId, String name, String
            phone, String province, String city, String area, String detailAddress,
                                      boolean
                                              isDefaultAddress) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("isUpdate", true);
        intent.putExtra("id", addressId);
        intent.putExtra("name", name);
        intent.putExtra("mobile", phone);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("detail", detailAddress);
        intent.putExtra("isDefault", isDefaultAddress);
        context.startActivity(intent);
    }

    /**
     * A nonzero formCode makes onSaveSuccessForResult return RESULT_OK to the caller; 0 is also
     * the default read back, so passing 0 yields no result.
     */
    public static void startForResult(Activity activity, int requestCode, int formCode) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        intent.putExtra("formCode", formCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reading and parsing the asset happens off the UI thread; loadCityData hands the results back
     * through runOnUiThread.
     */
    @Override
    public void initData() {
        super.initData();
        // 在子线程中加载省市区数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCityData();
            }
        }).start();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_base_activity);
        titleText = (TextView) findViewById(R.id.tv_title);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.editTextPhone);
        addressText = (TextView) findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        detailAddressEdit = (EditText) findViewById(R.id.etDetailAddress);
        defaultSwitch = (Switch) findViewById(R.id.switch1);
        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        // 设置Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 设置Toolbar返回按钮
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_16);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        StatusBarUtils.fitToolbar(this, toolbar);

        // Edit mode depends only on the isUpdate extra; every other launch falls through to add
        // mode.
        Intent intent = getIntent();
        isUpdate = intent.getBooleanExtra("isUpdate", false);
        if (isUpdate) {
            addButton.setText("确认修改地址");
            titleText.setText("修改收货地址");
            addressId = intent.getStringExtra("id");
            String nameStr = intent.getStringExtra("name");
            String phoneStr = intent.getStringExtra("mobile");
            String provinceStr = intent.getStringExtra("province");
            String cityStr = intent.getStringExtra("city");
            String detailStr = intent.getStringExtra("detail");
            String areaStr = intent.getStringExtra("area");
            boolean isDefaultAddress = intent.getBooleanExtra("isDefault", false);
            defaultSwitch.setChecked(isDefaultAddress);
            if (!TextUtils.isEmpty(nameStr)) {
                nameEdit.setText(nameStr);
            }
            if (!TextUtils.isEmpty(phoneStr)) {
                phoneEdit.setText(phoneStr);
            }
            // The region is prefilled only when all three parts are present, in the same
            // space-joined form the picker writes; otherwise province, city and area stay null and
            // the user must pick before saving.
            if (!TextUtils.isEmpty(provinceStr) && !TextUtils.isEmpty(cityStr) && !TextUtils
                    .isEmpty(areaStr)) {
                province = provinceStr;
                city = cityStr;
                area = areaStr;
                String address = TextUtils.concat(provinceStr, " ", cityStr, " ", areaStr)
                        .toString();
                addressText.setText(address);
            }
            if (!TextUtils.isEmpty(detailStr)) {
                detailAddressEdit.setText(detailStr);
            }
        } else {
            titleText.setText("新增收货地址");
            addButton.setText("添加收货地址");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                submitAddress();
                break;
            case R.id.tv_address:
                // Hides the soft keyboard first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(addressText.getWindowToken(), 0);
                }
                showAddressPicker();
                break;
            default:
        }
    }

    /**
     * On success the launching intent itself is returned as result data, then an AddressEvent lets
     * other screens refresh before the screen closes; on false nothing happens and the form stays
     * open.
     */
    @Override
    public void onSaveSuccessForResult(Boolean success) {
        if (success) {
            Intent intent = getIntent();
            int formCode = intent.getIntExtra("formCode", 0);
            if (formCode != 0) {
                setResult(RESULT_OK, intent);
            }
            EventBus.getDefault().post(new AddressEvent());
            finish();
        }
    }


    /**
     * Parses the asset text as a JSON array of province objects, one JsonBean each in file order.
     * Any exception ends parsing and returns what was collected so far, so broken data gives a
     * shorter or empty list instead of a crash.
     */
    public ArrayList<JsonBean> parseProvinces(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }

    /**
     * Supplies the presenter that submitAddress calls for adding or updating.
     */
    @Override
    @NonNull
    public BasePresenter initPresenter() {
        return PresenterProvider.createAddAddressPresenter();
    }

    /**
     * Same success handling as onSaveSuccessForResult, except that no activity result is ever set.
     */
    @Override
    public void onSaveSuccess(Boolean success) {
        if (success) {
            EventBus.getDefault().post(new AddressEvent());
            finish();
        }
    }

    /**
     * Builds two lists parallel to provinceList, which is the shape the three-level picker
     * expects. cityNames[i] holds the city names of province i, and areaNames[i][c] holds the
     * areas of city c in province i. For example, a province with 2 cities gives cityNames[i] of
     * size 2 and areaNames[i] with 2 lists. The order must match provinceList, or picker indexes
     * point at the wrong entries. The three lists are built aside and handed to the screen together
     * on the UI thread, so a picker opened during the load never sees them half filled.
     */
    public final void loadCityData() {
        // An empty or unreadable asset gives an empty provinceList, so the loops below add nothing
        // and the picker receives three empty lists.
        String cityJson = new AssetFileReader().readAssetText(this, "province.json");
        final List<JsonBean> provinceList = parseProvinces(cityJson);
        final ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

        for (int i = 0; i < provinceList.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            //遍历该省份的所有城市
            for (int c = 0; c < provinceList.get(i).getCityList().size(); c++) {
                //添加城市
                String cityName = provinceList.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                //添加该城市所有地区数据
                ArrayList<String> areaList = new ArrayList<>(provinceList.get(i)
                        .getCityList().get(c).getArea());
                //添加地区列表（第三级）
                provinceAreaList.add(areaList);//添加该省所有地区数据
            }
            cityNames.add(cityList);//添加城市
            areaNames.add(provinceAreaList);//添加地区
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddAddressActivity.this.provinceList = provinceList;
                AddAddressActivity.this.cityNames = cityNames;
                AddAddressActivity.this.areaNames = areaNames;
            }
        });
    }

    /**
     * Builds a fresh picker on each tap from whatever lists the fields hold at that moment; the
     * chosen parts are stored in the region fields and shown in the address text.
     */
    public final void showAddressPicker() {
        OptionsPickerView pvOptions;
        pvOptions = new OptionsPickerBuilder(AddAddressActivity.this, new OnOptionsSelectListener
                () {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinceList.size() > 0 ? provinceList.get(options1).getPickerViewText
                        () : "";
                city = cityNames.size() > 0 && cityNames.get(options1).size() > 0 ? cityNames.get
                        (options1).get
                        (options2) : "";
                // The area needs entries at both the city level and the area level of the chosen
                // province before the option index is read.
                area = cityNames.size() > 0 && areaNames.get(options1).size() > 0 && areaNames
                        .get(options1).get(options2).size() > 0 ? areaNames.get(options1).get
                        (options2).get(options3) : "";
                // Joined with single spaces, the same format initViews uses when prefilling.
                String result = TextUtils.concat(province, " ", city, " ", area).toString();
                Toast.makeText(AddAddressActivity.this, result, Toast.LENGTH_SHORT).show();
                addressText.setText(result);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();//创建

        // The option positions map back correctly only because the three lists are index-aligned
        // as built in loadCityData.
        pvOptions.setPicker(provinceList, cityNames, areaNames);//三级选择器
        pvOptions.show();
    }

    /**
     * Trims name, phone and detail, then requires them and all three region parts to be non-empty;
     * the default switch is sent as 1 when on and 0 when off.
     */
    public final void submitAddress() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String detailAddress = detailAddressEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty
                (detailAddress) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) &&
                !TextUtils.isEmpty(area)) {
            boolean isDefaultAddress = defaultSwitch.isChecked();
            if (isUpdate) {
                // The update call carries addressId from the launch extras; the add call has no
                // id.
                presenter.updateAddress(addressId, name, phone, province, city, area, detailAddress, isDefaultAddress ? 1 : 0);
            } else {
                presenter.addAddress(name, phone, province, city, area, detailAddress, isDefaultAddress ? 1 : 0);
            }
        } else {
            ToastUtils2.show("请填写完整信息");
        }
    }
}
