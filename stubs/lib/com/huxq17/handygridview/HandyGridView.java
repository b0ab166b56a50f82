// Stand-in for HandyGridView (not served): a GridView whose items can be dragged to reorder them.
// In TOUCH mode an item is picked up when touched, in LONG_PRESS mode after a long press, in NONE
// mode never. The dragged item follows the finger; when it passes another item that is not fixed,
// the adapter (an OnItemMovedListener) moves it there. Near the top or bottom edge the grid
// scrolls at scrollSpeed pixels per second.
package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.huxq17.handygridview.listener.OnItemCapturedListener;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

public class HandyGridView extends GridView {
    private static final int SCROLL_FRAME_MS = 16;

    public enum MODE {
        NONE, LONG_PRESS, TOUCH
    }

    private MODE mode = MODE.NONE;
    private int scrollSpeed = 750;
    private OnItemCapturedListener onItemCapturedListener;
    private OnItemLongClickListener userLongClickListener;

    private int capturedPosition = INVALID_POSITION;
    private View capturedView;
    private float lastX;
    private float lastY;
    private float dragX;
    private float dragY;

    private final Runnable edgeScroll = new Runnable() {
        @Override
        public void run() {
            if (capturedView == null) {
                return;
            }
            int edge = getHeight() / 8;
            int step = scrollSpeed * SCROLL_FRAME_MS / 1000;
            if (lastY < edge && canScrollVertically(-1)) {
                smoothScrollBy(-step, SCROLL_FRAME_MS);
            } else if (lastY > getHeight() - edge && canScrollVertically(1)) {
                smoothScrollBy(step, SCROLL_FRAME_MS);
            }
            postDelayed(this, SCROLL_FRAME_MS);
        }
    };

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean handled = userLongClickListener != null
                        && userLongClickListener.onItemLongClick(parent, view, position, id);
                // 长按模式下（或长按监听切换了模式后）长按即拿起该条目
                if (mode != MODE.NONE && capturedView == null && !isFixed(position)) {
                    capture(view, position);
                    return true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.userLongClickListener = listener;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public boolean isTouchMode() {
        return mode == MODE.TOUCH;
    }

    public boolean isNoneMode() {
        return mode == MODE.NONE;
    }

    /**
     * true 时列间距随宽度均匀拉伸
     */
    public void setAutoOptimize(boolean autoOptimize) {
        if (autoOptimize) {
            setStretchMode(STRETCH_SPACING_UNIFORM);
        }
    }

    /**
     * 拖到边缘时的滚动速度（像素 / 秒）
     */
    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        this.onItemCapturedListener = listener;
    }

    private boolean isFixed(int position) {
        ListAdapter adapter = getAdapter();
        return position == INVALID_POSITION
                || (adapter instanceof OnItemMovedListener && ((OnItemMovedListener) adapter).isFixed(position));
    }

    private void capture(View view, int position) {
        capturedView = view;
        capturedPosition = position;
        dragX = lastX;
        dragY = lastY;
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onItemCapturedListener != null) {
            onItemCapturedListener.onItemCaptured(view, position);
        }
        post(edgeScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            lastY = ev.getY();
        }
        return capturedView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MODE.TOUCH && capturedView == null) {
                    int position = pointToPosition((int) lastX, (int) lastY);
                    if (!isFixed(position)) {
                        capture(getChildAt(position - getFirstVisiblePosition()), position);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (capturedView != null) {
                    dragTo(lastX, lastY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (capturedView != null) {
                    release();
                    // 结束拖动，不再当作点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void dragTo(float x, float y) {
        // 按条目原位找落点：拖动中的条目随手指平移，不能挡住它经过的条目
        capturedView.setTranslationX(0);
        capturedView.setTranslationY(0);
        int target = pointToPosition((int) x, (int) y);
        if (target != INVALID_POSITION && target != capturedPosition && !isFixed(target)
                && getAdapter() instanceof OnItemMovedListener) {
            ((OnItemMovedListener) getAdapter()).onItemMoved(capturedPosition, target);
            if (getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) getAdapter()).notifyDataSetChanged();
            }
            layoutChildren();
            capturedPosition = target;
            // 条目换了位置：拖动从新位置继续
            dragX = x;
            dragY = y;
        }
        // 滚动或换位后该位置上的视图可能已换成另一个
        View view = getChildAt(capturedPosition - getFirstVisiblePosition());
        if (view != null && view != capturedView) {
            capturedView.setTranslationX(0);
            capturedView.setTranslationY(0);
            // 拖动的条目换了视图：旧视图放下，新视图拿起
            if (onItemCapturedListener != null) {
                onItemCapturedListener.onItemReleased(capturedView, capturedPosition);
                onItemCapturedListener.onItemCaptured(view, capturedPosition);
            }
            capturedView = view;
        }
        capturedView.setTranslationX(x - dragX);
        capturedView.setTranslationY(y - dragY);
    }

    private void release() {
        removeCallbacks(edgeScroll);
        View view = capturedView;
        int position = capturedPosition;
        capturedView = null;
        capturedPosition = INVALID_POSITION;
        view.setTranslationX(0);
        view.setTranslationY(0);
        if (onItemCapturedListener != null) {
            onItemCapturedListener.onItemReleased(view, position);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(edgeScroll);
    }
}
