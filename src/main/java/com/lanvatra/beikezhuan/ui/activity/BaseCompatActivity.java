/*
 * Base for the app's screens, assembling every window in one fixed order. onCreate optionally
 * wraps the window in a sliding layout, then initActivity sets the status bar and inflates the
 * subclass layout into base_layout. It adds an optional floating view and binds ButterKnife, then
 * creates the loading dialog, sets fields, calls initViews and registers with AppManager. The
 * inBackground flag follows the lifecycle, and back and key presses are swallowed while it is set.
 * The startActivity variants and finish play zoom transitions when transitionAnim is set.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.FloatBean;
import com.lanvatra.beikezhuan.widget.SlidingLayout;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import unnamed.ToastUtils2;
import unnamed.LoadingDialog;
import unnamed.AppNavigator;
import unnamed.SpUtils;
import unnamed.ScreenUtil;
import unnamed.AppManager;

public abstract class BaseCompatActivity extends SupportActivity {
    /**
     * Null until initFields runs inside initActivity.
     */
    public Context appContext;
    /**
     * False until initFields sets it true, so transitions apply only after initActivity has run.
     */
    public boolean transitionAnim;
    /**
     * Created in initActivity, so showLoading must not be called before that point.
     */
    public LoadingDialog loadingDialog;

    //延伸布局到statusbar
    public boolean setStatusBar() {
        return true;
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 数据初始化，子类按需重写（MVP 基类在这里创建 Presenter）
     */
    public void initData() {
    }

    /**
     * Stays null unless setFloatView finds a non-empty stored string.
     */
    public View floatView;
    public ImageView mIvFloat;

    public static View getFloatView(BaseCompatActivity activity) {
        return activity.floatView;
    }

    @Override
    public void finish() {
        super.finish();
        // The finish animation runs after super.finish, which pairs it with the zoom-in used by
        // the startActivity variants.
        if (transitionAnim)
            overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Does nothing when no view has focus, since there is no window token to hide from.
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Set true by onSaveInstanceState (API 11 and up) and onStop, and cleared by onCreate, onStart
     * and onResume. While it is true, back and key presses are consumed without acting.
     */
    public boolean inBackground;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            inBackground = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        inBackground = false;
        Logger.wtf("悬浮状态_start");
    }

    @Override
    public void onStop() {
        super.onStop();
        inBackground = true;
        Logger.wtf("悬浮状态_stop");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        Logger.wtf("悬浮状态_pause");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        inBackground = false;
        if(null!=floatView){
            // Visibility follows the shared MyApplication.cryptoEnabled flag on each resume, so
            // closing the float in one screen hides it in the others when they come back.
            floatView.setVisibility(MyApplication.cryptoEnabled?View.VISIBLE:View.GONE);
        }
        Logger.wtf("悬浮状态_resume");
    }

    /**
     * Final, so subclasses cannot change the order of these steps.
     */
    public final void initActivity(Bundle savedInstanceState) {
        if (setStatusBar())
            setTransparentStatusBar();
        setContentView(R.layout.base_layout);
        FrameLayout llParent = findViewById(R.id.base_fl);
        // The subclass layout is inflated straight into base_fl.
        View.inflate(this, getLayoutId(), llParent);
        // The float view is added after the subclass content, so the FrameLayout draws it on top.
        setFloatView(llParent);
        // Binding comes after both inflations, so ButterKnife can find views from the subclass
        // layout.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this, R.style.BDAlertDialog);
        initFields();
        // initViews runs after the dialog and fields exist, so subclasses can use them there.
        initViews(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }
    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and up lays content out under the status bar and makes the bar transparent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
        }
    }
    /**
     * Check if slide is enabled or not.
     */
    public boolean isSlidingEnabled() {
        // Returning true makes onCreate wrap the activity in a SlidingLayout before any content is
        // set.
        return false;
    }
    @Override
    public void onBackPressedSupport() {
        if (!inBackground)
            super.onBackPressedSupport();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so nothing happens while inBackground is set.
        if (!inBackground)
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inBackground = false;
        if (isSlidingEnabled()) {
            // The sliding layout is attached before initActivity sets the content.
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.attachToActivity(this);
        }
        initActivity(savedInstanceState);
        // Screen adjustment runs only after the full content is in place.
        ScreenUtil.adjustForScreen(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the activity from AppManager, cancels any pending toast and closes the loading
        // dialog if one exists.
        AppManager.getInstance().removeActivity(this);
        ToastUtils2.cancel();
        dismissLoading();
    }

    public void initFields() {
        appContext = AppNavigator.getContext();
        transitionAnim = true;
    }

    public void showLoading(String message) {
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void setFloatView(FrameLayout frameLayout) {
        // The float view is built only when this stored string is non-empty.
        String s = unnamed.SpUtils.getString(this, "id", "WoWifiPreference");
        if (!TextUtils.isEmpty(s)) {
            // Inflated with attachToRoot false so it gets frameLayout's layout params; it is
            // attached later by addView.
            floatView = LayoutInflater.from(this).inflate(R.layout.floatlayout, frameLayout, false);
            floatView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFloatView(BaseCompatActivity.this).setVisibility(View.GONE);
                    // Clearing the shared flag makes every other screen hide its float view on its
                    // next resume.
                    MyApplication.cryptoEnabled = false;
                }
            });
            mIvFloat = (ImageView) floatView.findViewById(R.id.iv_content);
            Bitmap cachedBitmap = MyApplication.cachedBitmap;
            // With no cached bitmap, the image keeps whatever the layout defines.
            if (null != cachedBitmap)
                mIvFloat.setImageBitmap(cachedBitmap);
            mIvFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatBean.DataBean floatConfig = MyApplication.floatConfig;
                    // Navigates only when a float config is loaded; otherwise the tap does
                    // nothing.
                    if (null != floatConfig) {
                        AppNavigator.jumpTo(floatConfig.jumpType, floatConfig.jumpUrl, floatConfig.type,  BaseCompatActivity.this, 0);
                    }
                }
            });
            frameLayout.addView(floatView);

        }
    }

    /**
     * 跳转路由
     *
     * @param toActivity
     */
    public void startActivity(Class<?> toActivity) {
        Intent intent = new Intent(this, toActivity);
        startActivity(intent);
        if (transitionAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
    }

    /**
     * 跳转路由（带响应码）
     *
     * @param toActivity  跳转目的地
     * @param bundle      传递bundle
     * @param requestCode 响应码
     */
    public void startActivityForResult(Class<?> toActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, toActivity);
        // A null bundle is allowed and simply adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        if (transitionAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
        }
    }

    public void startActivity(Class<?> toActivity, Intent intent) {
        // The caller's intent is reused, so its extras and flags are kept; only its target class
        // is set.
        intent.setClass(this, toActivity);
        startActivity(intent);
        if (transitionAnim)
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
    }

    public void startActivity(Class<?> toActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (transitionAnim) {
            overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments loaded through Fragmentation use vertical transitions.
        return new DefaultVerticalAnimator();
    }
}
