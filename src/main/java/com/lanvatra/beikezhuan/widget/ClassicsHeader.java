/*
 * Pull-to-refresh header for the SmartRefresh layout that shows a looping two-frame animation
 * above an inflated m_refresh_header layout. Every constructor calls initViews, which builds the
 * AnimationDrawable and the ImageView showing it. The layout library then drives the callbacks:
 * onStartAnimator starts the frames and onFinish stops them. Drag progress, horizontal drags and
 * colour changes are ignored.
 */
package com.lanvatra.beikezhuan.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvatra.dazhongzixun.R;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public ImageView frameImage;
    /**
     * Created in initViews, so the start and finish callbacks depend on a constructor having run
     * first.
     */
    public AnimationDrawable animation;

    public ClassicsHeader(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these three states touch the view, and each one makes the animated image visible.
        // Every other state leaves the view unchanged.
        switch (newState) {
            case PullDownToRefresh:
            case Refreshing:
            case None:
                frameImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        animation.start();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        animation.stop();
        // The returned value is the delay in milliseconds that the refresh layout waits before
        // closing the header, so the stopped frame stays on screen for half a second.
        return 500;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With FixedBehind, the header stays in place behind the content, and the content slides
        // away to reveal it.
        return SpinnerStyle.FixedBehind;
    }

    public final void initViews(final Context context) {
        setGravity(Gravity.CENTER);
        animation = new AnimationDrawable();
        // Each drawable becomes one frame shown for 100 ms. With two frames, the image alternates
        // every 100 ms, which makes a 200 ms cycle.
        int[] rocketNums = new int[]{R.drawable.kf_ic_launcher, R.drawable.ic_course};
        for (int i = 0; i < rocketNums.length; i++) {
            Drawable drawable = getResources().getDrawable(rocketNums[i]);
            animation.addFrame(drawable, 100);
        }
        frameImage = new ImageView(context);
        frameImage.setImageDrawable(animation);
        addView(frameImage);
        // Inflated without a parent, then added after the image so that it comes second, taking
        // the full width and only the height it needs.
        View inflate = View.inflate(context, R.layout.m_refresh_header, null);
        addView(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {}

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {}

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {}

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {}

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @NonNull
    @Override
    public View getView() {
        // The header is itself the view that the refresh layout places.
        return this;
    }

}
