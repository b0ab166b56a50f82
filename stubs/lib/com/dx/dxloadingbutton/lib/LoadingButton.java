// Stand-in for DxLoadingButton (not served): a rounded button (filled with the background shader,
// its text from android:text) that startLoading shrinks to a circle with a spinning arc;
// loadingSuccessful then shows a tick, and loadingFailed a cross before the button comes back.
package com.dx.dxloadingbutton.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingButton extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAILED = 3;
    private static final long SHRINK_DURATION = 300;
    private static final long FAILED_SHOW_DURATION = 1000;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private CharSequence text;
    private int state = STATE_IDLE;
    /** 0 为完整按钮，1 为缩成圆形 */
    private float shrink;
    private float spinAngle;
    private ValueAnimator shrinkAnimator;
    private final ValueAnimator spinAnimator = ValueAnimator.ofFloat(0f, 360f);

    private final Runnable resetAfterFailed = new Runnable() {
        @Override
        public void run() {
            state = STATE_IDLE;
            animateShrink(0f);
        }
    };

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = array.getText(0);
        array.recycle();
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xff3f51b5);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(0xffffffff);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2.5f * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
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

    public void setBackgroundShader(Shader shader) {
        backgroundPaint.setShader(shader);
        invalidate();
    }

    /**
     * 缩成圆形并转圈，直到 loadingSuccessful / loadingFailed
     */
    public void startLoading() {
        removeCallbacks(resetAfterFailed);
        state = STATE_LOADING;
        animateShrink(1f);
        spinAnimator.start();
    }

    public void loadingSuccessful() {
        spinAnimator.cancel();
        state = STATE_SUCCESS;
        invalidate();
    }

    /**
     * 显示叉号，片刻后恢复成按钮
     */
    public void loadingFailed() {
        spinAnimator.cancel();
        state = STATE_FAILED;
        invalidate();
        postDelayed(resetAfterFailed, FAILED_SHOW_DURATION);
    }

    private void animateShrink(float target) {
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
        shrinkAnimator = ValueAnimator.ofFloat(shrink, target);
        shrinkAnimator.setDuration(SHRINK_DURATION);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shrink = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        shrinkAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int textWidth = text == null ? 0 : (int) textPaint.measureText(text, 0, text.length());
        int width = Math.max(textWidth + (int) (48 * density), (int) (120 * density));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float visibleWidth = width - (width - height) * shrink;
        float left = (width - visibleWidth) / 2;
        rect.set(left, 0, left + visibleWidth, height);
        backgroundPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);

        float cx = width / 2;
        float cy = height / 2;
        float r = height / 4;
        switch (state) {
            case STATE_IDLE:
                if (text != null && shrink == 0f) {
                    float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
                    canvas.drawText(text, 0, text.length(), cx, baseline, textPaint);
                }
                break;
            case STATE_LOADING:
                if (shrink == 1f) {
                    rect.set(cx - r, cy - r, cx + r, cy + r);
                    canvas.drawArc(rect, spinAngle, 270f, false, markPaint);
                }
                break;
            case STATE_SUCCESS:
                path.reset();
                path.moveTo(cx - r, cy);
                path.lineTo(cx - r / 3, cy + r * 2 / 3);
                path.lineTo(cx + r, cy - r / 2);
                canvas.drawPath(path, markPaint);
                break;
            case STATE_FAILED:
                canvas.drawLine(cx - r * 0.7f, cy - r * 0.7f, cx + r * 0.7f, cy + r * 0.7f, markPaint);
                canvas.drawLine(cx + r * 0.7f, cy - r * 0.7f, cx - r * 0.7f, cy + r * 0.7f, markPaint);
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(resetAfterFailed);
        spinAnimator.cancel();
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
    }
}
