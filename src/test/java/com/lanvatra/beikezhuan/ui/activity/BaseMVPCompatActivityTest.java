package com.lanvatra.beikezhuan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lanvatra.dazhongzixun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppManager;
import unnamed.BaseModel;
import unnamed.BasePresenter;

/** The MVP base: presenter made and attached before initViews, detached on destroy (MyApplication from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class BaseMVPCompatActivityTest {

    static final List<String> calls = new ArrayList<>();

    static class TestModel implements BaseModel {
    }

    public static class TestPresenter extends BasePresenter<TestModel, HookActivity> {
        final TestModel ownModel = new TestModel();

        @Override
        public TestModel getModel() {
            return ownModel;
        }

        @Override
        public void onStart() {
            calls.add("attach");
        }

        @Override
        public void detach() {
            super.detach();
            calls.add("detach");
        }
    }

    public static class HookActivity extends BaseMVPCompatActivity<TestPresenter, TestModel> {
        @Override
        public int getLayoutId() {
            calls.add("getLayoutId");
            return R.layout.view_empty;
        }

        @Override
        public BasePresenter initPresenter() {
            calls.add("initPresenter");
            return new TestPresenter();
        }

        @Override
        public void initData() {
            calls.add("initData");
            super.initData();
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            // the presenter is usable here
            calls.add("initViews:" + (presenter.view == this));
        }
    }

    @Test
    public void hooksRunInOrderAndThePresenterLivesWithTheScreen() {
        calls.clear();
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity activity = controller.get();

        assertEquals(Arrays.asList("getLayoutId", "initData", "initPresenter", "attach", "initViews:true"), calls);
        TestPresenter presenter = activity.presenter;
        assertSame(presenter.ownModel, presenter.model);
        assertTrue(AppManager.getInstance().activities.contains(activity));

        controller.pause().stop().destroy();
        assertEquals("detach", calls.get(calls.size() - 1));
        assertNull(presenter.view);
        assertTrue(!AppManager.getInstance().activities.contains(activity));
    }
}
