/*
 * Lets the user close the current activity by swiping its whole content to the right from the left
 * edge. attachToActivity moves the decor view's content into this layout. Touch handling then
 * scrolls it with a negative scrollX, and on release the Scroller animates it either back to 0 or
 * out to minus the width, after which computeScroll finishes the activity. A shadow is drawn just
 * left of the sliding content.
 */
package com.lanvatra.beikezhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.lanvatra.dazhongzixun.R;

/**
 * 滑动关闭页面：布局
 */
public class SlidingLayout extends FrameLayout {

    //标记拖动的状态
    public boolean isDragging = false;

    /**
     * Set only by attachToActivity; computeScroll calls finish on it, so it must be attached
     * before a swipe can close the page.
     */
    public Activity activity;
    public Scroller scroller;
    public Drawable shadowDrawable;
    public VelocityTracker velocityTracker;

    public int shadowWidth;
    public int touchDownX;
    public int touchLastX;
    public int touchLastY;
    public int interceptDownX;
    public int interceptLastX;
    public int interceptLastY;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Reparents the decor view's first child into this layout and puts this layout in its place,
     * so scrolling this layout moves the entire window content.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decorView.getChildAt(0);
        decorView.removeView(decorChild);
        addView(decorChild);
        decorView.addView(this);
    }

    /**
     * 画阴影
     *
     * @param canvas
     */
    public final void drawShadow(Canvas canvas) {
        // The shadow occupies the strip just left of the content's x 0, so it only becomes visible
        // once the content has scrolled right.
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        canvas.translate(-shadowWidth, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    public final void init(Context context) {
        scroller = new Scroller(context);
        shadowDrawable = getResources().getDrawable(R.drawable.left_shadow);
        // 16 dp converted to px: 1.5 gives 24 px, 2.75 gives 44 px.
        shadowWidth = (int) (16 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void computeScroll() {
        // Once the animation has ended with the content scrolled at least a full width to the
        // right, the page is closed.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            //滚动未结束，继续重绘
            postInvalidate();
        } else if (-getScrollX() >= getWidth()) {
            activity.finish();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawShadow(canvas);
    }

    /**
     * 平滑关闭页面
     */
    public final void smoothScrollToClose() {
        // The scroll ends at minus the width after 300 ms. From a scrollX of -300 with a width of
        // 1080, the delta is -780.
        int startX = getScrollX();
        //establish shutdown
        int deltaX = -getScrollX() - getWidth();
        scroller.startScroll(startX, 0, deltaX, 0, 300);
        invalidate();
    }

    /**
     * 平滑开启页面
     */
    public final void smoothScrollToOpen() {
        int startX = getScrollX();
        //establish opened
        int deltaX = -getScrollX();
        scroller.startScroll(startX, 0, deltaX, 0, 300);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        boolean isIntercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = x;
                interceptLastX = x;
                interceptLastY = y;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                // onTouchEvent uses the tracker created here, so it relies on the down event
                // having passed through this method first. The tracker is recycled there on UP or
                // CANCEL.
                velocityTracker = VelocityTracker.obtain();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - interceptLastX;
                int deltaY = y - interceptLastY;
                // Takes over the gesture only when it started in the left tenth of the width (108
                // px for a 1080 px layout) and moves more sideways than vertically.
                if (interceptDownX < getWidth() / 10 && Math.abs(deltaX) > Math.abs(deltaY)) {
                    isIntercepted = true;
                }
                interceptLastX = x;
                interceptLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                interceptDownX = interceptLastX = interceptLastY = 0;
                break;
        }

        return isIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchLastX = x;
                touchLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - touchLastX;
                int deltaY = y - touchLastY;
                if (!isDragging && touchDownX < getWidth() / 10 && Math.abs(deltaX) > Math.abs(deltaY)) {
                    isDragging = true;
                }
                if (isDragging) {
                    //获取当前滑动距离
                    int offset = touchLastX - (int) event.getX();
                    // Dragging right gives a negative offset, so scrollX goes negative. A move
                    // that would push scrollX above 0 snaps back to 0, which keeps the content
                    // from sliding left past its open position.
                    if (getScrollX() + offset >= 0) {
                        scrollTo(0, 0);
                    } else {

                        scrollBy(offset, 0);
                    }
                }
                touchLastX = x;
                touchLastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Units of 10000 give pixels per 10 seconds, so the 25000 threshold below equals
                // 2500 px per second.
                velocityTracker.computeCurrentVelocity(10 * 1000);
                isDragging = false;
                touchDownX = touchLastX = touchLastY = 0;

                // With less than half the width revealed, only a fast rightward fling closes the
                // page; at half or more, it always closes.
                if (-getScrollX() < getWidth() / 2) {
                    if ((int) velocityTracker.getXVelocity() > 25 * 1000) {
                        smoothScrollToClose();
                    } else {
                        smoothScrollToOpen();
                    }
                } else {
                    smoothScrollToClose();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Always consumes the event so that the rest of the gesture keeps arriving here.
        return true;
    }

}
