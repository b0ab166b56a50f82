// Stand-in for Fragmentation (not served): the animations of a fragment that is started (enter,
// exit) or popped (popEnter, popExit); null means no animation.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class FragmentAnimator {

    public Animation createEnter() {
        return null;
    }

    public Animation createExit() {
        return null;
    }

    public Animation createPopEnter() {
        return null;
    }

    public Animation createPopExit() {
        return null;
    }
}
