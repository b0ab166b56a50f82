package com.lanvatra.beikezhuan.ui.activity;

import static com.lanvatra.beikezhuan.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvatra.dazhongzixun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-user red packet page: the amount, and "更多" on to the task centre. */
@RunWith(RobolectricTestRunner.class)
public class NewUserRedPaperActivityTest {

    @Test
    public void amountShowsAndMoreOpensTheTasks() {
        NewUserRedPaperActivity.actionStartActivity(RuntimeEnvironment.getApplication(), "新人红包", "1.00");
        NewUserRedPaperActivity screen = Robolectric.buildActivity(NewUserRedPaperActivity.class,
                nextStarted(NewUserRedPaperActivity.class)).setup().get();
        assertEquals("1.00", ((TextView) screen.findViewById(R.id.tv_red_paper_number)).getText().toString());
        assertEquals("新人红包", ((TextView) screen.findViewById(R.id.tv_red_paper_type)).getText().toString());

        screen.findViewById(R.id.btn_red_paper_more).performClick();
        assertNotNull(nextStarted(TaskActivity.class));
        assertTrue(screen.isFinishing());
    }
}
