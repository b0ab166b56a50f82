// Stand-in for Fragmentation (not served): the new fragment slides up from the bottom, and slides
// back down when it is popped; the fragment below stays in place.
package me.yokeyword.fragmentation.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DefaultVerticalAnimator extends FragmentAnimator {
    private static final long DURATION = 300;

    @Override
    public Animation createEnter() {
        return slide(1f, 0f);
    }

    @Override
    public Animation createExit() {
        return stay();
    }

    @Override
    public Animation createPopEnter() {
        return stay();
    }

    @Override
    public Animation createPopExit() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    // 下层页面保持不动，但动画时长一致，离场页面不会先被移除
    private static Animation stay() {
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
