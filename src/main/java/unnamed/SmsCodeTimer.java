package unnamed;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.dazhongzixun.R;

import java.lang.ref.WeakReference;

/**
 * 类描述 : 获取验证码按钮的倒计时
 */

public class SmsCodeTimer {
    public CountDownTimer timer;
    /**
     * A weak reference lets the TextView be collected; every callback checks it for null first.
     */
    public WeakReference<TextView> textView;

    public SmsCodeTimer(TextView textView, String phone) {
        this.textView = new WeakReference<>(textView);
    }

    public void startCountDown() {
        // A countdown started again (a code sent, then a wrong code) replaces the running one.
        stopCountDown();
        // Runs 60.5 s with 1 s ticks. The extra 500 ms makes the first tick show 60500/1000 = 60,
        // so the label reads "60S", not "59S".
        timer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (textView.get() != null) {
                    // The button stays disabled for every tick, not just the first.
                    textView.get().setClickable(false);
                    textView.get().setEnabled(false);
                    textView.get().setText(millisUntilFinished / 1000 + "S");
                    textView.get().setTextColor(Color.parseColor("#FF333333"));
                }
            }

            @Override
            public void onFinish() {
                if (textView.get() != null) {
                    textView.get().setText("获取验证码");
                    textView.get().setTextColor(MyApplication.getContext().getResources().getColor(R.color.colorAccent));
                    textView.get().setClickable(true);
                    textView.get().setEnabled(true);
                }
                cancel();
            }
        }.start();
    }


    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later startCountDown create a fresh timer.
            timer = null;
        }
    }

}
