package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

/**
 * 圆角渐变背景的文字标签：背景从 startColor 横向渐变到 endColor，文字为白色、字号 textSize（px）
 */
public class GradientRoundSpan extends ReplacementSpan {
    public int startColor;
    public int endColor;
    public int radius;
    public int textSize;
    public int padding;

    public GradientRoundSpan(int startColor, int endColor, int radius, int textSize) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.radius = radius;
        this.textSize = textSize;
        this.padding = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(textSize);
        return (int) textPaint.measureText(text, start, end) + padding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText(text, start, end) + padding * 2;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // 背景在行内垂直居中
        float bgTop = top + (bottom - top - textHeight) / 2;
        RectF rect = new RectF(x, bgTop, x + width, bgTop + textHeight);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        canvas.drawText(text, start, end, x + padding, bgTop - metrics.ascent, textPaint);
    }
}
