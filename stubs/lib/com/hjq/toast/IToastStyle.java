// Stand-in for hjq Toast (not served): the look of the toasts ToastUtils shows.
package com.hjq.toast;

public interface IToastStyle {

    int getBackgroundColor();

    int getTextColor();

    /**
     * 文字大小（sp）
     */
    float getTextSize();

    /**
     * 圆角半径（px）
     */
    int getCornerRadius();

    int getPaddingHorizontal();

    int getPaddingVertical();
}
