// Stand-in for SmartRefreshLayout 1.1 (not served): a small view that draws a pull arrow
// (a shaft and a head pointing down), scaled to its size.
package com.scwang.smartrefresh.header.internal.pathview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PathsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PathsView(Context context) {
        this(context, null);
    }

    public PathsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff666666);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2;
        float top = getPaddingTop() + h * 0.1f;
        float bottom = getPaddingTop() + h * 0.9f;
        paint.setStrokeWidth(Math.max(1f, w / 10));
        path.reset();
        path.moveTo(cx, top);
        path.lineTo(cx, bottom);
        path.moveTo(cx - w * 0.3f, bottom - h * 0.3f);
        path.lineTo(cx, bottom);
        path.lineTo(cx + w * 0.3f, bottom - h * 0.3f);
        canvas.drawPath(path, paint);
    }
}
