// Stand-in for NewbieGuide (not served): one page of a guide: the views it highlights, its
// background colour, the layout shown on it and how it is dismissed.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int backgroundColor = 0xb2000000;
    private int layoutResId;
    private int[] clickToDismissIds = new int[0];
    private boolean everywhereCancelable = true;
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round) {
        highLights.add(new ViewHighLight(view, round, null));
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        return addHighLightWithOptions(view, HighLight.Shape.RECTANGLE, options);
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        highLights.add(new ViewHighLight(view, 0, options));
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * 页面上显示的布局；点击 id 在 clickToDismissIds 中的视图进入下一页
     */
    public GuidePage setLayoutRes(@LayoutRes int layoutResId, int... clickToDismissIds) {
        this.layoutResId = layoutResId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    /**
     * true 时点击任意处进入下一页（最后一页时移除引导）
     */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    private static class ViewHighLight implements HighLight {
        private final View view;
        private final int round;
        private final HighlightOptions options;

        ViewHighLight(View view, int round, HighlightOptions options) {
            this.view = view;
            this.round = round;
            this.options = options;
        }

        @Override
        public RectF getRectF(View guideLayout) {
            int[] target = new int[2];
            int[] parent = new int[2];
            view.getLocationInWindow(target);
            guideLayout.getLocationInWindow(parent);
            float left = target[0] - parent[0];
            float top = target[1] - parent[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        public int getRound() {
            return round;
        }

        @Nullable
        @Override
        public HighlightOptions getOptions() {
            return options;
        }
    }
}
