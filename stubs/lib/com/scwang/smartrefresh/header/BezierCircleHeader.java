// Stand-in for SmartRefreshLayout 1.1 (not served): a header filled with the first primary colour
// whose lower edge bulges as it is pulled past its height; a circle in the second colour grows with
// the pull, spins its arc while refreshing and fills in when the refresh ends.
package com.scwang.smartrefresh.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class BezierCircleHeader extends View implements RefreshHeader {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF arcRect = new RectF();
    private final ValueAnimator spinAnimator = ValueAnimator.ofFloat(0f, 360f);
    private int headerHeight = DensityUtil.dp2px(100);
    private int offset;
    private boolean refreshing;
    private boolean finished;
    private float spinAngle;

    public BezierCircleHeader(Context context) {
        this(context, null);
    }

    public BezierCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0xff11bbff);
        frontPaint.setColor(0xffffffff);
        frontPaint.setStrokeWidth(DensityUtil.dp2px(2));
        spinAnimator.setDuration(800);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 露出部分在视图底部
        int visible = Math.min(Math.max(offset, 0), height);
        if (visible == 0) {
            return;
        }
        float top = height - visible;
        float bulge = offset > headerHeight ? Math.min(offset - headerHeight, headerHeight) / 4f : 0f;
        path.reset();
        path.moveTo(0, top);
        path.lineTo(width, top);
        path.lineTo(width, height - bulge);
        path.quadTo(width / 2f, height + bulge, 0, height - bulge);
        path.close();
        canvas.drawPath(path, backPaint);

        float maxRadius = Math.min(headerHeight, width) / 6f;
        float radius = refreshing || finished ? maxRadius : maxRadius * Math.min(1f, offset / (float) headerHeight);
        float cx = width / 2f;
        float cy = height - Math.min(visible, headerHeight) / 2f;
        if (finished) {
            frontPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius, frontPaint);
        } else if (refreshing) {
            frontPaint.setStyle(Paint.Style.STROKE);
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcRect, spinAngle, 270f, false, frontPaint);
        } else {
            frontPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, frontPaint);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /**
     * 第一个颜色为背景色，第二个为前景（圆圈）色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            backPaint.setColor(colors[0]);
        }
        if (colors.length > 1) {
            frontPaint.setColor(colors[1]);
        }
        invalidate();
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        headerHeight = height;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        refreshing = true;
        spinAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        spinAnimator.cancel();
        refreshing = false;
        finished = true;
        invalidate();
        return 400;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.None) {
            spinAnimator.cancel();
            refreshing = false;
            finished = false;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spinAnimator.cancel();
    }
}
