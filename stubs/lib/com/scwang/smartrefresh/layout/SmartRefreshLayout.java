// Stand-in for SmartRefreshLayout 1.1 (not served): a ViewGroup around one content view, with an
// optional header (a child that is a RefreshHeader) above it and footer (a RefreshFooter) below.
// Pulling the content down past the header height refreshes, pulling it up past the footer height
// loads more; autoRefresh / autoLoadMore do the same from code. The listeners are called when a
// refresh or load starts, and the finish calls move the content back and end it. With auto load
// more on, scrolling the content to its end starts loading more too.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** 最大拖动距离是头部（底部）高度的倍数 */
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final long REBOUND_DURATION = 250;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private RefreshState state = RefreshState.None;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    /** 调用过 setEnableLoadMore 后，设置加载监听不再自动打开加载更多 */
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableScrollContentWhenLoaded = true;
    private float dragRate = 0.5f;
    private int headerHeight = DensityUtil.dp2px(100);
    private int footerHeight = DensityUtil.dp2px(60);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    /** 内容的偏移：下拉为正，上拉为负 */
    private int spinner;
    private ValueAnimator reboundAnimator;
    /** autoRefresh 等到下一帧才开始的刷新；与原库一样，离开窗口时还没开始的就丢掉 */
    private final Runnable autoRefreshStart = new Runnable() {
        @Override
        public void run() {
            startRefresh();
        }
    };
    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // 内容被滚到底部（且确实滚动过）时自动加载更多
            if (enableAutoLoadMore && state == RefreshState.None && enableLoadMore && !noMoreData
                    && canContentScroll(-1) && !canContentScroll(1)) {
                autoLoadMore();
            }
        }
    };

    private final RefreshKernel kernel = new RefreshKernel() {
        @NonNull
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        initializeHeader();
        initializeFooter();
    }

    private void initializeHeader() {
        if (refreshHeader != null) {
            refreshHeader.onInitialized(kernel, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
    }

    private void initializeFooter() {
        if (refreshFooter != null) {
            refreshFooter.onInitialized(kernel, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
    }

    // ---------------------------------------------------------------- 测量与布局

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            contentWidth = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (refreshHeader != null) {
            refreshHeader.getView().measure(innerWidth, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (refreshFooter != null) {
            refreshFooter.getView().measure(innerWidth, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        layoutHeaderAndFooter();
    }

    /**
     * 头部跟随内容下移（Scale 时拉伸到露出的高度），FixedBehind 时固定在顶部、被内容盖住；底部同理
     */
    private void layoutHeaderAndFooter() {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        if (refreshHeader != null) {
            View header = refreshHeader.getView();
            SpinnerStyle style = refreshHeader.getSpinnerStyle();
            int top;
            int bottom;
            if (style == SpinnerStyle.FixedBehind) {
                top = getPaddingTop();
                bottom = top + headerHeight;
            } else {
                bottom = getPaddingTop() + Math.max(spinner, 0);
                top = bottom - (style == SpinnerStyle.Scale ? Math.max(headerHeight, spinner) : headerHeight);
            }
            header.layout(left, top, right, bottom);
        }
        if (refreshFooter != null) {
            View footer = refreshFooter.getView();
            int bottomEdge = getHeight() - getPaddingBottom();
            int top;
            int bottom;
            if (refreshFooter.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                bottom = bottomEdge;
                top = bottom - footerHeight;
            } else {
                top = bottomEdge + Math.min(spinner, 0);
                bottom = top + (refreshFooter.getSpinnerStyle() == SpinnerStyle.Scale ? Math.max(footerHeight, -spinner) : footerHeight);
            }
            footer.layout(left, top, right, bottom);
        }
    }

    /**
     * 头部只在内容下移时画出，且只画露出的部分；底部同理
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean isHeader = refreshHeader != null && child == refreshHeader.getView();
        boolean isFooter = refreshFooter != null && child == refreshFooter.getView();
        if (!isHeader && !isFooter) {
            return super.drawChild(canvas, child, drawingTime);
        }
        if (isHeader ? spinner <= 0 : spinner >= 0) {
            return false;
        }
        canvas.save();
        if (isHeader) {
            canvas.clipRect(0, getPaddingTop(), getWidth(), getPaddingTop() + spinner);
        } else {
            int bottom = getHeight() - getPaddingBottom();
            canvas.clipRect(0, bottom + spinner, getWidth(), bottom);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    // ---------------------------------------------------------------- 拖动

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接收按下时由自己接收后续事件
                downY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev.getY());
                }
                if (dragging) {
                    drag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float y) {
        if (state != RefreshState.None) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && enableRefresh && !canContentScroll(-1)) {
            dragging = true;
            dragStartY = downY + touchSlop;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !canContentScroll(1)) {
            dragging = true;
            dragStartY = downY - touchSlop;
            setState(RefreshState.PullUpToLoad);
        }
        if (dragging) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drag(float y) {
        float distance = (y - dragStartY) * dragRate;
        if (state.isHeader) {
            int offset = (int) Math.min(Math.max(distance, 0), headerHeight * MAX_DRAG_RATE);
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(offset, true);
        } else {
            int offset = (int) Math.max(Math.min(distance, 0), -footerHeight * MAX_DRAG_RATE);
            setState(-offset >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            moveSpinner(offset, true);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            if (refreshHeader != null) {
                refreshHeader.onReleased(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            }
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            if (refreshFooter != null) {
                refreshFooter.onReleased(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
            }
            startLoadMore();
        } else {
            animateSpinner(0, RefreshState.None);
        }
    }

    private boolean canContentScroll(int direction) {
        View scrollable = findScrollable(contentView);
        return scrollable != null && scrollable.canScrollVertically(direction);
    }

    private static View findScrollable(View view) {
        if (view == null || view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        layoutHeaderAndFooter();
        if (refreshHeader != null && offset >= 0) {
            refreshHeader.onMoving(isDragging, offset / (float) headerHeight, offset, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (refreshFooter != null && offset <= 0) {
            refreshFooter.onMoving(isDragging, -offset / (float) footerHeight, -offset, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
    }

    /**
     * 内容回弹到 target，结束后进入 endState（null 表示不改状态）
     */
    private void animateSpinner(int target, @Nullable final RefreshState endState) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        if (spinner == target) {
            if (endState != null) {
                setState(endState);
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(REBOUND_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((int) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (reboundAnimator == animator) {
                    reboundAnimator = null;
                }
                if (!canceled && endState != null) {
                    setState(endState);
                }
            }
        });
        reboundAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    // ---------------------------------------------------------------- 刷新与加载

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /**
     * 空闲且允许刷新时，不经拖动直接开始刷新
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        // 与原库一样，刷新监听在下一帧（头部展开后）才回调，不在调用者的方法里同步回调
        post(autoRefreshStart);
        return true;
    }

    /**
     * 空闲、允许加载且还有更多数据时，不经拖动直接开始加载
     */
    @Override
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore || noMoreData) {
            return false;
        }
        setState(RefreshState.PullUpToLoad);
        setState(RefreshState.ReleaseToLoad);
        startLoadMore();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * 结束刷新；刷新后重新允许加载更多
     */
    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setNoMoreData(false);
        setState(RefreshState.RefreshFinish);
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
        finishAfter(delay);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        setState(RefreshState.LoadFinish);
        int delay = refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
        if (enableScrollContentWhenLoaded && success) {
            scrollContentAfter(delay);
        }
        finishAfter(delay);
        return this;
    }

    /**
     * 结束加载并标记没有更多数据：之后上拉和 autoLoadMore 不再加载，直到下一次刷新结束
     */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore(true);
    }

    private void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
    }

    /**
     * 收起底部时把内容向上滚动同样的距离，新加载的条目留在原处可见
     */
    private void scrollContentAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View scrollable = findScrollable(contentView);
                int distance = -spinner;
                if (scrollable != null && distance > 0 && scrollable.canScrollVertically(1)) {
                    if (scrollable instanceof AbsListView) {
                        ((AbsListView) scrollable).scrollListBy(distance);
                    } else {
                        scrollable.scrollBy(0, distance);
                    }
                }
            }
        }, Math.max(delay, 0));
    }

    private void finishAfter(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(delay, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (state == RefreshState.ReleaseToRefresh) {
            removeCallbacks(autoRefreshStart);
            setState(RefreshState.None);
        }
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
    }

    // ---------------------------------------------------------------- 设置

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        this.enableScrollContentWhenLoaded = enabled;
        return this;
    }

    /**
     * 内容移动距离与手指移动距离之比
     */
    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        this.dragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        this.headerHeight = DensityUtil.dp2px(dp);
        initializeHeader();
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setFooterHeight(float dp) {
        this.footerHeight = DensityUtil.dp2px(dp);
        initializeFooter();
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(@ColorInt int... primaryColors) {
        for (RefreshInternal internal : new RefreshInternal[]{refreshHeader, refreshFooter}) {
            if (internal != null) {
                internal.setPrimaryColors(primaryColors);
            }
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /**
     * 没有调用过 setEnableLoadMore 时，设置监听即打开加载更多
     */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    @Nullable
    @Override
    public RefreshFooter getRefreshFooter() {
        return refreshFooter;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
