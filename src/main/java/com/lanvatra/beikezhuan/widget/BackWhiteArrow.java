/*
 * White back-arrow image button that shows the back_arrow_white drawable and finishes the hosting
 * Activity when tapped. Both shorter constructors delegate down to the three-argument one, which
 * saves the context and installs the image and the listener through initBackButton.
 */
package com.lanvatra.beikezhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.lanvatra.dazhongzixun.R;

public class BackWhiteArrow extends AppCompatImageButton {

    /**
     * Read by the listener only when a tap arrives.
     */
    public Context context;

    public BackWhiteArrow(Context context) {
        this(context, null);
    }

    public BackWhiteArrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化回退按钮
     */
    public final void initBackButton() {
        setImageResource(R.drawable.back_arrow_white);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any context that is not an Activity makes the click a no-op.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public BackWhiteArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBackButton();
    }

}
