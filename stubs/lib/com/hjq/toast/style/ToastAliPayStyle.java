// Stand-in for hjq Toast (not served): a dark grey rounded toast with white text.
package com.hjq.toast.style;

import android.content.Context;

import com.hjq.toast.IToastStyle;

public class ToastAliPayStyle implements IToastStyle {
    private final float density;

    public ToastAliPayStyle(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getBackgroundColor() {
        return 0xEA4A4A4A;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 16;
    }

    @Override
    public int getCornerRadius() {
        return (int) (10 * density);
    }

    @Override
    public int getPaddingHorizontal() {
        return (int) (24 * density);
    }

    @Override
    public int getPaddingVertical() {
        return (int) (16 * density);
    }
}
