/*
 * Pull-to-refresh header for the SmartRefresh layout that lays out a spinner, an arrow, a spacer
 * and a status text in a row. onStateChanged switches between the arrow and the spinner, and
 * rotates the arrow when releasing would trigger a refresh. onStartAnimator starts the spinner,
 * while onFinish stops it and shows a success or failure message during the 500 ms the layout
 * keeps the header open. pullDownText is the prompt that the reset states and each animation start
 * write back into titleText, so a custom prompt set through setText comes back after every
 * refresh.
 */
package com.lanvatra.beikezhuan.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.dazhongzixun.R;
import com.scwang.smartrefresh.header.internal.pathview.PathsView;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader2 extends LinearLayout implements RefreshHeader {

    public ImageView arrowImage;
    public PathsView arrowPaths;
    public TextView titleText;
    public ImageView refreshingImage;
    public ProgressDrawable progressDrawable;
    /**
     * The default prompt, which setText replaces.
     */
    public String pullDownText = "下拉开始刷新";

    public ClassicsHeader2(Context context) {
        super(context);
        initViews(context);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Both reset states restore the prompt, show the arrow, hide the spinner and animate
            // the arrow back to rotation 0.
            case None:
            case PullDownToRefresh:
                titleText.setText(pullDownText);
                arrowPaths.setVisibility(VISIBLE);
                arrowImage.setVisibility(VISIBLE);
                refreshingImage.setVisibility(GONE);
                arrowPaths.animate().rotation(0);
                arrowImage.animate().rotation(0);
                break;
            case Refreshing:
                // Refreshing shows only the spinner and leaves the current text as it is.
                refreshingImage.setVisibility(VISIBLE);
                arrowPaths.setVisibility(GONE);
                arrowImage.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                // The arrow turns half a turn with an animated rotation to 180 degrees, which the
                // reset cases undo. States without a case leave the views untouched.
                arrowPaths.animate().rotation(180);
                arrowImage.animate().rotation(180);
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        progressDrawable.start();
        // Resetting the text here stops a result message from staying visible.
        titleText.setText(pullDownText);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        progressDrawable.stop();
        // The result message stays until the next reset state or onStartAnimator writes
        // pullDownText back.
        if (success) {
            titleText.setText("刷新完成");
        } else {
            titleText.setText("刷新失败");
        }
        // The delay in milliseconds before the layout closes the header, which keeps the result
        // message readable.
        return 500;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Scale makes the header stretch with the pull distance instead of sitting fixed behind
        // the content.
        return SpinnerStyle.Scale;
    }

    public final void initViews(final Context context) {
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.color_ff0d01));
        titleText.setTextSize(12);
        // Used as the spinner image. It animates only between the start call in onStartAnimator
        // and the stop call in onFinish.
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(getResources().getColor(R.color.colorPrimary));
        arrowPaths = new PathsView(context);
        arrowImage = new ImageView(context);
        arrowImage.setImageResource(R.drawable.jiantou_svg);
        refreshingImage = new ImageView(context);
        refreshingImage.setImageDrawable(progressDrawable);
        // Children are added from left to right: spinner, arrow, a blank 20 dp spacer, then the
        // text. dp2px converts to pixels, so 20 dp becomes 60 px at density 3. The state handling
        // shows only one of the spinner and the arrow at a time.
        addView(refreshingImage, DensityUtil.dp2px(20.0F), DensityUtil.dp2px(20.0F));
        addView(arrowImage, DensityUtil.dp2px(20.0F), DensityUtil.dp2px(20.0F));
        addView(new View(context), DensityUtil.dp2px(20.0F), DensityUtil.dp2px(20.0F));
        addView(titleText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The header is never shorter than 60 dp, which is 180 px at density 3.
        setMinimumHeight(DensityUtil.dp2px(60.0F));
    }

    /**
     * The new text appears only at the next reset state or call to onStartAnimator, not immediately.
     */
    public void setText(String str){
        pullDownText = str;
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

    public ClassicsHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClassicsHeader2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @NonNull
    @Override
    public View getView() {
        // The header is itself the view that the refresh layout adds.
        return this;
    }
}
