/*
 * Back-arrow image button that shows the title_back drawable and, when tapped, finishes the
 * Activity hosting it. Every constructor funnels into the three-argument one, which stores the
 * context and then calls initBackButton.
 */
package com.lanvatra.beikezhuan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.lanvatra.dazhongzixun.R;

public class BackArrow extends AppCompatImageButton {

    /**
     * Read by the click listener at tap time, and assigned in the three-argument constructor.
     */
    public Context context;

    public BackArrow(Context context) {
        this(context, null);
    }

    public BackArrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化回退按钮
     */
    public final void initBackButton() {
        setImageResource(R.drawable.title_back);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity, for example a wrapping context, the tap
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public BackArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initBackButton();
    }

}
