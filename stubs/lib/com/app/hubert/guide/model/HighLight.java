// Stand-in for NewbieGuide (not served): an area of the screen that a guide page leaves uncovered.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

public interface HighLight {

    /**
     * 高亮区域，相对 guideLayout 的坐标
     */
    RectF getRectF(View guideLayout);

    /**
     * 圆角半径（像素）
     */
    int getRound();

    @Nullable
    HighlightOptions getOptions();

    /**
     * 高亮形状（只有矩形，圆角由 round 给出）
     */
    enum Shape {
        RECTANGLE
    }
}
