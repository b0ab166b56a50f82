package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static com.lanvatra.beikezhuan.AppTestSupport.loggedIn;
import static com.lanvatra.beikezhuan.AppTestSupport.waitUntil;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.addAddress;
import static com.lanvatra.beikezhuan.ui.activity.ShopTestSupport.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lanvatra.backend.BackendState;
import com.lanvatra.backend.GoodsState;
import com.lanvatra.beikezhuan.presenter.bean.AddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Add or edit a delivery address (province.json picker, api/pintuan/add_address, update_address). */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    private BackendState.User user;
    private int addressEvents;

    @Before
    public void setUp() {
        user = loggedIn("13800138101");
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Subscribe
    public void onAddress(AddressEvent event) {
        addressEvents++;
    }

    @Test
    public void pickedRegionAndFieldsAreSavedAndTheListIsToldToReload() {
        AddAddressActivity screen = launch(AddAddressActivity.class, null);
        waitUntil("province.json read", () -> screen.areaNames.size() == screen.provinceList.size() && !screen.provinceList.isEmpty());
        screen.nameEdit.setText("张三");
        screen.phoneEdit.setText("13900001111");
        screen.detailAddressEdit.setText("天河路 1 号");
        screen.addressText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the picker's 确定: the first province, city and district
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("北京市 北京市 东城区", screen.addressText.getText().toString());

        EventBus.getDefault().register(this);
        try {
            screen.addButton.performClick();
            waitUntil("saved", screen::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        List<GoodsState.Address> saved = goods().addresses(user.id);
        assertEquals(1, saved.size());
        assertEquals("张三", saved.get(0).name);
        assertEquals("东城区", saved.get(0).area);
        assertEquals("天河路 1 号", saved.get(0).detail);
        // the first address becomes the default one
        assertTrue(saved.get(0).isDefault);
        assertEquals(1, addressEvents);
    }

    @Test
    public void editingSendsTheIdAndTheChangedFields() {
        String id = addAddress(user, "天河区", true);

        // what the address list's edit button sends
        Intent edit = new Intent().putExtra("isUpdate", true).putExtra("id", id).putExtra("name", "王五")
                .putExtra("mobile", "13700001111").putExtra("province", "广东省").putExtra("city", "广州市")
                .putExtra("area", "天河区").putExtra("detail", "体育西路 1 号").putExtra("isDefault", true);
        AddAddressActivity editor = launch(AddAddressActivity.class, edit);
        assertEquals("修改收货地址", editor.titleText.getText().toString());
        assertEquals("广东省 广州市 天河区", editor.addressText.getText().toString());
        editor.detailAddressEdit.setText("科技园 8 栋");
        editor.addButton.performClick();
        waitUntil("updated", editor::isFinishing);

        assertEquals(1, goods().addresses(user.id).size());
        assertEquals("科技园 8 栋", goods().addresses(user.id).get(0).detail);
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheScreen() {
        AddAddressActivity screen = launch(AddAddressActivity.class, null);
        screen.nameEdit.setText("张三");
        screen.phoneEdit.setText("13900001111");
        screen.detailAddressEdit.setText("   ");
        screen.province = "北京市";
        screen.city = "北京市";
        screen.area = "海淀区";
        screen.addButton.performClick();

        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        assertTrue(goods().addresses(user.id).isEmpty());
        assertEquals(false, screen.isFinishing());
    }

    static void clickText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
