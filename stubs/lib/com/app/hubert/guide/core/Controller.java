// Stand-in for NewbieGuide (not served): shows the pages of a guide one at a time as an overlay on
// the activity's decor view: the page's background colour with its highlighted views cut out, and
// the page's layout on top. A tap on a highlight with a click listener calls it; any other tap on
// an everywhere-cancelable page goes to the next page, or removes the guide after the last one.
// Unless alwaysShow is set, a label is shown once (counted in SharedPreferences).
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {
    private static final String PREFS_NAME = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences preferences;
    private GuideLayout guideLayout;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.preferences = builder.activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    void show() {
        String label = builder.label == null ? "" : builder.label;
        int shownCount = preferences.getInt(label, 0);
        if ((!builder.alwaysShow && shownCount >= 1) || builder.guidePages.isEmpty()) {
            return;
        }
        showPage(0);
        if (!TextUtils.isEmpty(label)) {
            preferences.edit().putInt(label, shownCount + 1).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    /**
     * 显示第 position 页（从 0 开始）
     */
    public void showPage(int position) {
        if (position < 0 || position >= builder.guidePages.size()) {
            return;
        }
        if (guideLayout == null) {
            guideLayout = new GuideLayout(builder.activity);
            ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
            decor.addView(guideLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        current = position;
        guideLayout.setPage(builder.guidePages.get(position));
    }

    /**
     * 移除引导（只回调一次 onRemoved）
     */
    public void remove() {
        if (guideLayout == null || guideLayout.getParent() == null) {
            return;
        }
        ((ViewGroup) guideLayout.getParent()).removeView(guideLayout);
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void showNextOrRemove() {
        if (current < builder.guidePages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage page;

        GuideLayout(Activity activity) {
            super(activity);
            setWillNotDraw(false);
            setClickable(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setPage(GuidePage page) {
            this.page = page;
            removeAllViews();
            if (page.getLayoutResId() != 0) {
                View view = LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, false);
                addView(view);
                for (int id : page.getClickToDismissIds()) {
                    View dismissView = view.findViewById(id);
                    if (dismissView != null) {
                        dismissView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showNextOrRemove();
                            }
                        });
                    }
                }
                if (page.getOnLayoutInflatedListener() != null) {
                    page.getOnLayoutInflatedListener().onLayoutInflated(view, Controller.this);
                }
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (page == null) {
                return;
            }
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                float round = highLight.getRound();
                canvas.drawRoundRect(rect, round, round, clearPaint);
            }
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && page != null) {
                for (HighLight highLight : page.getHighLights()) {
                    if (highLight.getOptions() != null && highLight.getOptions().onClickListener != null
                            && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                        highLight.getOptions().onClickListener.onClick(this);
                        return true;
                    }
                }
                if (page.isEverywhereCancelable()) {
                    showNextOrRemove();
                }
            }
            // 引导显示时吞掉所有触摸
            return true;
        }
    }
}
