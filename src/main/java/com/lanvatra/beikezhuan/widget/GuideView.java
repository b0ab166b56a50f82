/*
 * Draws a dimmed layer over the current activity with a transparent hole around a target view, and
 * places a text guide view, a custom guide view or both above or below that hole. Builder2 fills
 * in the settings on one shared instance. show() checks a per-target flag in SharedPreferences,
 * registers for layout callbacks on the target and adds the overlay to the window's decor view.
 * onGlobalLayout waits until the target has a nonzero size, derives the center and radius in
 * window coordinates and calls layoutViews; onDraw then paints the mask from those values. dismiss
 * detaches the overlay, and reset clears the measured state so a later show recomputes it.
 */
package com.lanvatra.beikezhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public Context context;
    public final String TAG = getClass().getSimpleName();
    public OnGuideListener listener;
    /**
     * Hit area for onTargetTouch. drawMask creates it only when shape is set, and only the
     * RECTANGULAR case gives it nonzero bounds. For CIRCULAR it stays all zero, and the strict
     * comparisons in the touch listener never match an empty rect.
     */
    public RectF targetRect;
    /**
     * Copied from the target once it has a nonzero size; layoutViews and drawMask use these for
     * the hole and the guide positions.
     */
    public int targetHeight;
    public int targetWidth;
    public boolean isNotShown = true; // 是否尚未显示


    public int layoutGravity = Gravity.CENTER_HORIZONTAL;

    public View targetView; //高亮目标View
    public View textGuideView; //文字说明View
    public View customGuideView;//自定义文字说明View

    /**
     * Set by onGlobalLayout once the target has a nonzero size. Until then onDraw draws nothing
     * and onGlobalLayout keeps retrying. Clearing it, either through the guide view setters after
     * show or through reset, forces a new measure and layout pass.
     */
    public boolean isTargetMeasured;

    public Shape shape; //高亮图形

    /**
     * Zero is treated as unset: drawMask then uses the colorPrimary resource, so a fully
     * transparent color 0 cannot be chosen here.
     */
    public int bgColor; // 背景色
    public Direction direction; // 方向
    public boolean dismissOnClick; // 点击任意位置消失
    /**
     * Zero means derive it from the target, and onGlobalLayout then sets it to half the target's
     * diagonal. It is also the corner radius of the RECTANGULAR hole.
     */
    public int radius; // 半径
    public int offsetX; // x轴偏移量
    public int offsetY; // y轴偏移量
    /**
     * Target center as {x, y} in window coordinates, which line up with this overlay because it
     * fills the decor view. onGlobalLayout computes it only when it is null, so a value from
     * setCenter wins.
     */
    public int[] center; // 中心
    /**
     * Target's top-left corner from getLocationInWindow, filled in together with center. Only
     * location[0] is read later, for the left and right edges of the RECTANGULAR hole.
     */
    public int[] location;
    public int shapePaddingLeft, shapePaddingTop, shapePaddingRight, shapePaddingBottom;

    public Paint paint;

    public Bitmap maskBitmap;

    public Canvas maskCanvas;

    public PorterDuffXfermode xfermode;

    //获取目标View的半径
    private int getTargetViewRadius() {
        // Half the diagonal, so a circle of this radius around the center encloses the whole
        // target. For example, 100x60 gives sqrt(13600)/2 = 58.3, truncated to 58. Returns -1
        // before the target is measured.
        if (isTargetMeasured) {
            int[] size = getTargetViewSize();
            int width = size[0];
            int height = size[1];
            double val = width * width + height * height;
            return (int) (Math.sqrt(val) / 2);
        }
        return -1;
    }

    //获取目标View的比大小
    private int[] getTargetViewSize() {
        // Both entries stay -1 until the target is measured.
        int[] size = new int[2];
        size[0] = -1;
        size[1] = -1;
        if (isTargetMeasured) {
            size[0] = targetView.getWidth();
            size[1] = targetView.getHeight();
        }
        return size;
    }

    //创建需要放置的view的位置

    public final void layoutViews() {
        // These defaults put the top margin at the center plus radius plus 10. They are kept for
        // LEFT, RIGHT and the corner directions, which the switch below does not handle.
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLp.setMargins(0, center[1] + radius + 10, 0, 0);


        RelativeLayout.LayoutParams customLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        customLp.setMargins(0, center[1] + radius + 10, 0, 0);

        // With no guide view or no direction the method returns before removeAllViews, so nothing
        // is added or replaced.
        if ((textGuideView == null && customGuideView == null) || direction == null) {
            return;
        }
        int left = center[0] - targetWidth / 2;
        int right = center[0] + targetWidth / 2; // 计算右边
        // Target edges on the vertical axis; for example, a center y of 200 and a height of 80
        // give 160 and 240.
        int top = center[1] - targetHeight / 2;
        int bottom = center[1] + targetHeight / 2;

        setGravity(layoutGravity);
        switch (direction) {
            case BOTTOM:

                if (textGuideView != null) {
                    // The guide's top edge sits offsetY below the target, and the negative right
                    // and bottom margins mirror left and top. A custom view shown together with a
                    // text view goes 3 offsetY down instead. With bottom 240 and offsetY 20, the
                    // text starts at 260 and the custom view at 300.
                    textLp.setMargins(offsetX, bottom + offsetY, -offsetX, -bottom - offsetY); //计算下边
                    customLp.setMargins(offsetX, bottom + offsetY * 3, -offsetX, -bottom - offsetY * 3);
                } else {
                    customLp.setMargins(offsetX, bottom + offsetY, -offsetX, -bottom - offsetY);
                }
                break;
            case TOP:
                if (textGuideView != null) {
                    // With a text view, the text's top edge goes offsetY above the target's top
                    // and the custom view's top edge 3 offsetY above it. Both are placed by their
                    // top edge, not their bottom.
                    textLp.setMargins(offsetX, top - offsetY, -offsetX, -top + offsetY); // 计算上边
                    customLp.setMargins(offsetX, top - offsetY * 3, -offsetX, -top + offsetY * 3);
                } else {
                    // Without a text view, the custom view is measured first so that its bottom
                    // edge lands offsetY above the target. For example, top 160, height 100 and
                    // offsetY 20 give a top margin of 40.
                    int measuredHeight = measureView(customGuideView)[1];

                    Logger.wtf("高度为:" + "top" + top + "botom" + bottom + "屏幕尺寸为:" + measuredHeight);
                    customLp.setMargins(offsetX, top - measuredHeight - offsetY, -offsetX, 0);
                }
                break;

        }

        // Clears the earlier guide views so that a repeated layout pass does not add duplicates.
        // Re-adding a view that still has a parent would throw.
        removeAllViews();
        if (textGuideView != null) {
            addView(textGuideView, textLp);
        }
        if (customGuideView != null) {
            addView(customGuideView, customLp);
        }
    }

    /**
     * Measures with UNSPECIFIED specs in both directions, so the view reports its natural size and
     * the zero sizes are ignored. Returns {width, height}, which also remain as the view's
     * measured dimensions.
     */
    public int[] measureView(View view) {
        int[] widthAndHeight = new int[2];

        // 宽不限制大小
        int widthSpecMode = View.MeasureSpec.UNSPECIFIED;
        int widthSpecSize = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSpecSize, widthSpecMode);

        // 高不限制大小
        int heightSpecMode = View.MeasureSpec.UNSPECIFIED;
        int heightSpecSize = 0;
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode);

        view.measure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        widthAndHeight[0] = measuredWidth;
        widthAndHeight[1] = measuredHeight;

        return widthAndHeight;

    }


    //根据view创建bitmap 并且绘制遮罩效果

    public final void drawMask(Canvas canvas) {
        // A new bitmap the size of the canvas is built on every draw. It is filled with the
        // background color, the hole is cleared out of it, and it is recycled once copied onto the
        // view's canvas.
        maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        Paint bgPaint = new Paint();
        // 背景色
        if (bgColor != 0) {
            bgPaint.setColor(bgColor);
        } else {
            bgPaint.setColor(getResources().getColor(R.color.colorPrimary));
        }
        maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), bgPaint);
        if (paint == null) {
            paint = new Paint();
        }
        // 擦除效果
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // CLEAR turns every pixel the shape covers fully transparent in the bitmap, which is what
        // lets the target show through.
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);
        if (shape != null) {
            targetRect = new RectF();
            switch (shape) {
                case RECTANGULAR:

                    // Horizontal edges come from the target's left edge in the window plus its
                    // width, and vertical edges from the center and height, each widened by its
                    // padding. For example, location x 40 with left padding 8 puts the left edge
                    // at 32.
                    targetRect.left = location[0] - shapePaddingLeft;
                    targetRect.top = center[1] - targetHeight / 2 - shapePaddingTop;
                    targetRect.right = location[0] + targetWidth + shapePaddingRight;
                    targetRect.bottom = center[1] + targetHeight / 2 + shapePaddingBottom;
                    maskCanvas.drawRoundRect(targetRect, radius, radius, paint);
                    break;
                case CIRCULAR:

                    maskCanvas.drawCircle(center[0], center[1], radius, paint);
                    break;
            }
        } else {

            // With no shape set, the hole is a circle, the same as CIRCULAR.
            maskCanvas.drawCircle(center[0], center[1], radius, paint);
        }
        // bgPaint has no xfermode, so the bitmap, hole included, is drawn over the view normally.
        canvas.drawBitmap(maskBitmap, 0, 0, bgPaint);
        maskBitmap.recycle();
    }

    public final String getGuideKey(View view) {
        // Keys the shown flag by the view's id, so views that share an id share one flag.
        return "show_guide" + view.getId();
    }

    /**
     * A null target counts as shown, so show() does nothing without one. Otherwise it reads the
     * key's boolean, defaulting to false, from a preferences file named after the class's simple
     * name.
     */
    public final boolean isGuideShown() {
        boolean result = false;
        if (targetView == null) {
            result = true;
        } else {
            SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            String key = getGuideKey(targetView);
            if (sp.getBoolean(key, false)) {
                result = true;
            }
        }
        return result;
    }

    public int[] getCenter() {
        return center;

    }

    public int[] getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public void dismiss() {
        // Without guide views the overlay is left attached. Otherwise the layout listener is
        // removed before the view leaves the window, so onGlobalLayout stops firing for this
        // overlay.
        if (customGuideView == null && textGuideView == null) {
            return;
        }
        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        removeAllViews();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
        reset();
    }

    public void reset() {

        // Clearing center and radius makes the next onGlobalLayout recompute them from the target,
        // even if they were set by hand. Direction, shape, colors and guide views are kept.
        isTargetMeasured = false;
        center = null;
        xfermode = null;
        maskBitmap = null;
        maskCanvas = null;
        paint = null;
        radius = 0;
        offsetX = 0;
        offsetY = 0;

    }

    public final void setListeners() {
        // dismissOnClick is copied here, so changing it after this call has no effect on the
        // listeners.
        final boolean dismiss = dismissOnClick;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuideClick();
                }
                if (dismiss) {
                    dismiss();
                }
            }
        });
        // Returning false leaves the event unconsumed, so the click listener set above still
        // receives the tap.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float rx = event.getX();
                    float ry = event.getY();
                    // The comparisons are strict, so a touch exactly on the hole's edge does not
                    // count as a target touch.
                    if (targetRect != null && rx > targetRect.left && rx < targetRect.right && ry > targetRect.top && ry < targetRect.bottom) {
                        if (listener != null) {
                            listener.onTargetTouch();
                        }
                    }
                }
                if (dismiss) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public void setShapePadding(int shapePaddingLeft, int shapePaddingTop, int shapePaddingRight, int shapePaddingBottom) {
        this.shapePaddingLeft = shapePaddingLeft;
        this.shapePaddingTop = shapePaddingTop;
        this.shapePaddingRight = shapePaddingRight;
        this.shapePaddingBottom = shapePaddingBottom;
    }

    public void show() {
        if (isGuideShown()) {
            return;
        }
        // This listener drives the measuring and is removed again in dismiss.
        if (targetView != null) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // Giving the layout a background also makes the framework call onDraw on it, which the
        // mask depends on.
        setBackgroundResource(R.color.transparent);
        bringToFront();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this);
        // From here on, swapping a guide view makes the next layout pass lay out again.
        isNotShown = false;
    }

    public GuideView(Context ctx) {
        super(ctx);
        this.context = ctx;

    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setCenter(int[] center) {
        this.center = center;
    }

    public void setContain(boolean dismissOnClick) {

    }

    /**
     * After show, clearing isTargetMeasured makes the still-registered layout listener measure
     * and lay out again.
     */
    public void setCustomGuideView(View view) {
        this.customGuideView = view;
        if (!isNotShown) {
            isTargetMeasured = false;
        }
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * This and setOnclickListener store the same single listener, so the last call wins for both
     * callbacks.
     */
    public void setOnTouchListener(OnGuideListener listener) {
        this.listener = listener;
    }

    public void setOnclickListener(OnGuideListener listener) {
        this.listener = listener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public void setTextGuideView(View view) {
        textGuideView = view;
        if (!isNotShown) {
            isTargetMeasured = false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until onGlobalLayout has measured the target there is no center or radius to draw with.
        if (!isTargetMeasured) {
            return;
        }
        if (targetView == null) {
            return;
        }
        drawMask(canvas);

    }

    @Override
    public void onGlobalLayout() {
        // Does its work once per measurement; clearing isTargetMeasured lets it run again on the
        // next layout pass.
        if (isTargetMeasured) {
            return;
        }

        int height = targetView.getHeight();
        int width = targetView.getWidth();
        // A zero-size target leaves isTargetMeasured false so the next layout pass retries. The
        // center and layout steps below wait until then.
        if (height > 0 && width > 0) {
            isTargetMeasured = true;
            targetWidth = targetView.getWidth();
            targetHeight = targetView.getHeight();
        }
        if (!isTargetMeasured) {
            return;
        }
        // A center from setCenter is kept. Otherwise location and center are both taken in window
        // coordinates: location (40, 160) and size 100x80 give center (90, 200).
        if (center == null) {
            location = new int[2];
            targetView.getLocationInWindow(location);
            center = new int[2];
            center[0] = location[0] + targetView.getWidth() / 2;
            center[1] = location[1] + targetView.getHeight() / 2;
        }
        if (radius == 0) {
            radius = getTargetViewRadius();
        }
        layoutViews();
    }

    public enum Direction {LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM}

    public enum Shape {CIRCULAR, RECTANGULAR}

    public static class Builder2 {
        /**
         * Static state: create() replaces guideView and every method returns the same shared
         * builder, so only the most recently created overlay can be configured.
         */
        public static GuideView guideView;
        public static Builder2 builder = new Builder2();

        public static Builder2 create(Context ctx) {
            guideView = new GuideView(ctx);
            return builder;
        }

        public Builder2() {

        }

        // 显示
        public GuideView show() {
            // Installs the click and touch listeners and returns the overlay without attaching it;
            // the caller still has to call GuideView.show().
            initListeners(guideView);
            return guideView;
        }

        public Builder2 bgColor(int bgColor) {
            guideView.setBgColor(bgColor);
            return builder;
        }

        public Builder2 contain(boolean isContain) {
            guideView.setContain(isContain);
            return builder;
        }

        public Builder2 customView(View view) {
            guideView.setCustomGuideView(view);
            return builder;
        }

        public Builder2 direction(Direction direction) {
            guideView.setDirection(direction);
            return builder;
        }

        public Builder2 layoutGravity(int gravity) {
            guideView.setLayoutGravity(gravity);
            return builder;
        }

        public Builder2 offset(int x, int y) {
            guideView.setOffsetX(x);
            guideView.setOffsetY(y);
            return builder;
        }

        public Builder2 onClickListener(OnGuideListener listener) {
            guideView.setOnclickListener(listener);
            return builder;
        }

        public Builder2 radius(int radius) {
            guideView.setRadius(radius);
            return builder;
        }

        public Builder2 shape(Shape shape) {
            guideView.setShape(shape);
            return builder;
        }

        public Builder2 targetView(View targetView) {
            guideView.setTargetView(targetView);
            return builder;
        }

        public Builder2 shapePadding(int shapePaddingLeft, int shapePaddingTop, int shapePaddingRight, int shapePaddingBottom) {
            guideView.setShapePadding(shapePaddingLeft, shapePaddingTop, shapePaddingRight, shapePaddingBottom);
            return builder;
        }

    }

    public static void initListeners(GuideView guideView) {
        guideView.setListeners();

    }

    public static OnGuideListener getListener(GuideView guideView) {
        return guideView.listener;
    }

    public static RectF getTargetRect(GuideView guideView) {
        return guideView.targetRect;
    }

    public interface OnGuideListener {
        void onGuideClick();

        void onTargetTouch();
    }

}
