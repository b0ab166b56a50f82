package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.app;
import static com.lanvatra.beikezhuan.AppTestSupport.closeAll;
import static com.lanvatra.beikezhuan.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huxq17.handygridview.HandyGridView;

import com.lanvatra.dazhongzixun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Re-ordering the video channels (ChannelActivity): a fixed channel stays, the result is the new order. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

    @After
    public void tearDown() {
        closeAll();
    }

    private ChannelActivity open(String... names) {
        ArrayList<Integer> flags = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            flags.add(i == 0 ? 2 : 1);
        }
        Intent intent = new Intent(app(), ChannelActivity.class)
                .putStringArrayListExtra("strings", new ArrayList<>(Arrays.asList(names)))
                .putIntegerArrayListExtra("isChange", flags);
        return launch(ChannelActivity.class, intent);
    }

    /** The user long-presses the channel at from, drags it onto the channel at to and lets go. */
    private static void drag(HandyGridView grid, int from, int to) {
        View item = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));
        float toX = target.getLeft() + target.getWidth() / 2f;
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChannelDraggedToAnEarlierPlaceIsSavedThere() {
        ChannelActivity screen = open("推荐", "搞笑", "美食", "旅行");
        drag(screen.gridView, 3, 1);

        screen.findViewById(R.id.btn_channel_save).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList("推荐", "旅行", "搞笑", "美食"),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("strings"));
    }

    @Test
    public void theFixedChannelCannotBePickedUp() {
        ChannelActivity screen = open("推荐", "搞笑");

        assertTrue(screen.adapter.isFixed(0));
        assertFalse(screen.adapter.isFixed(1));
        assertFalse(screen.gridView.getOnItemLongClickListener().onItemLongClick(screen.gridView, null, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.gridView.getOnItemLongClickListener().onItemLongClick(screen.gridView, screen.gridView.getChildAt(1), 1, 1));
    }
}
