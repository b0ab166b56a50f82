/*
 * Shown after WeChat login, with the stored avatar and nickname and two choices. Linking an
 * existing account opens BindMobileActivity; creating a new account calls createNewUser.
 * createNewUser builds request parameters from preferences and calls presenter.createUser under a
 * lazily inflated loading overlay. The presenter answers with onBindSuccess, which clears the
 * stack and opens the main screen, or onBindFailed, which hides the overlay. The new-user button
 * pulses with an endless scale animation until onDestroy cancels it.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import java.util.HashMap;

import unnamed.AppManager;
import unnamed.BasePresenter;
import unnamed.BindOldApi;
import unnamed.BindOldPresenter;
import unnamed.BindOldPresenterImpl;
import unnamed.BindOldView;
import unnamed.SpUtils;
import unnamed.ToastUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 绑定老用户页面
 */

public class BindOldActivity extends BaseMVPCompatActivity<BindOldPresenter, BindOldApi>
        implements BindOldView, View.OnClickListener {
    /**
     * Kept across calls, so each put overwrites its key. An "e" entry from an earlier call stays
     * when the clipboard value is now empty.
     */
    public HashMap<String, String> requestParams = new HashMap<>();

    public ImageView avatarView;
    public TextView nicknameView;
    public Button relevanceButton; // 关联
    public Button newUserButton; // 新用户
    public FrameLayout rootLayout;
    public View loadingView;
    public ImageView backIcon;
    /**
     * Kept in a field so onDestroy can cancel the endlessly repeating animation.
     */
    public AnimatorSet pulseAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindold;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed while the creating overlay is visible.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        avatarView = findViewById(R.id.iv_bindold_usericon);
        nicknameView = findViewById(R.id.tv_bindold_nickname);
        relevanceButton = findViewById(R.id.btn_bindold_relevance);
        newUserButton = findViewById(R.id.btn_bindold_newuser);
        rootLayout = findViewById(R.id.fl_bindold_root);
        backIcon = findViewById(R.id.iv_bindold_back);

        startAvatarAnimation();
        setClickListeners();
    }

    public final void createNewUser() {
        String clipboardContent = SpUtils.getString(this, "clipboardcontent");
        String weChatId = SpUtils.getString(this, "user_we_chat_id");

        // Without a WeChat id no request is made and the overlay is never shown.
        if (TextUtils.isEmpty(weChatId)) {
            ToastUtils2.show("暂未获取微信信息");
            return;
        }

        if (!TextUtils.isEmpty(clipboardContent)) {
            requestParams.put("e", clipboardContent);
        }

        requestParams.put("user_we_chat_id", weChatId);

        if (loadingView == null) {
            loadingView = getLayoutInflater().inflate(R.layout.loading, getRootLayout(), false);
            getRootLayout().addView(loadingView);
        }

        loadingView.setVisibility(View.VISIBLE);
        ((TextView) ButterKnife.findById(loadingView, R.id.tv_info)).setText("正在创建...");
        // The overlay stays visible until the presenter calls onBindSuccess or onBindFailed.
        presenter.createUser(requestParams);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return BindOldPresenterImpl.newInstance();
    }

    public final void setClickListeners() {
        relevanceButton.setOnClickListener(this);
        newUserButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }


    public final void startAvatarAnimation() {
        String imageUrl = SpUtils.getString(this, "headimgurl");
        String nickname = SpUtils.getString(this, "wx_nickname");

        // 设置头像
        if (imageUrl != null) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                    .placeholder(R.drawable.team_head_url);//占位图片
            Glide.with(MyApplication.getContext()).load(imageUrl).apply(options).into(avatarView);
        }

        // 设置昵称
        if (nickname != null) {
            nicknameView.setText(nickname);
        } else {
            nicknameView.setText("暂无昵称");
        }


        // Posted so it runs after layout, when the width and height are known. For a width of 200
        // the pivot is at 100, so the button scales around its centre.
        newUserButton.post(new Runnable() {
            @Override
            public void run() {
                // 设置动画中心点
                newUserButton.setPivotX(newUserButton.getWidth() / 2);
                newUserButton.setPivotY(newUserButton.getHeight() / 2);
            }
        });

        /**
         * 设置一个X轴方向放大1.2倍，下面对属性所对应下标解释下，1.0f为动画开始之前View控件的
         * 初始大小比例，1.2f为属性动画开始之后View控件放大的最大比例，1.0f为属性动画结束之后控件的大小比例
         */
        final ObjectAnimator scaleFrontX = ObjectAnimator.ofFloat(newUserButton, "scaleX", 1.0f, 1.2f, 1.0f);

        /**
         * 属性动画播放开始位置或者结束位置，ValueAnimator.RESTART表示从开始位置播放，
         * ValueAnimator.REVERSE表示从结束位置播放
         */
        scaleFrontX.setRepeatMode(ValueAnimator.REVERSE);
        scaleFrontX.setRepeatCount(ValueAnimator.INFINITE);//设置属性动画循环的次数，INFINITE是无限循环
        // Each pass takes 1000 ms going 1.0 to 1.2 to 1.0, and REVERSE replays the same values
        // backwards, so the pulse is seamless.
        scaleFrontX.setDuration(1000);
        // 设置一个Y轴方向放大1.2倍
        final ObjectAnimator scaleFrontY = ObjectAnimator.ofFloat(
                newUserButton, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleFrontY.setRepeatMode(ValueAnimator.REVERSE);
        scaleFrontY.setRepeatCount(ValueAnimator.INFINITE);
        scaleFrontY.setDuration(1000);

        // Playing both axes together keeps X and Y scaling in step, so the button grows uniformly.
        pulseAnimator = new AnimatorSet();
        pulseAnimator.playTogether(scaleFrontX, scaleFrontY);
        pulseAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关联
            case R.id.btn_bindold_relevance:
                // Linking an existing account continues through the phone binding screen.
                startActivity(BindMobileActivity.class);
                break;
            // 创建新用户
            case R.id.btn_bindold_newuser:
                createNewUser();
                break;
            // 返回
            case R.id.iv_bindold_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindSuccess() {
        ToastUtils2.show("成功");
        // Every activity is finished before MainActivity starts, so the login screens cannot be
        // returned to.
        AppManager.getInstance().finishAllActivity();
        startActivity(MainActivity.class);
    }

    @Override
    public void onBindFailed() {
        ToastUtils2.show("失败");

        // Hiding the overlay lets the user tap again or leave with back.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
