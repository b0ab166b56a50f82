// Stand-in for hjq Toast (not served): shows text in one android.widget.Toast, styled by the
// IToastStyle and placed at the gravity given; a new text replaces the one shown, and a call from
// another thread is posted to the main thread. Empty text shows nothing.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static IToastStyle style;
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset;
    private static int yOffset;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void initStyle(IToastStyle toastStyle) {
        style = toastStyle;
    }

    public static void setGravity(int toastGravity, int x, int y) {
        gravity = toastGravity;
        xOffset = x;
        yOffset = y;
    }

    /**
     * 需先调用 init
     */
    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(application);
        TextView textView = new TextView(application);
        textView.setText(text);
        if (style != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(style.getCornerRadius());
            textView.setBackground(background);
            textView.setTextColor(style.getTextColor());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
            textView.setPadding(style.getPaddingHorizontal(), style.getPaddingVertical(),
                    style.getPaddingHorizontal(), style.getPaddingVertical());
        }
        toast.setView(textView);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
