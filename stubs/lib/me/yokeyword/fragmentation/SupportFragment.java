// Stand-in for Fragmentation (not served): a support-library Fragment that reports when it becomes
// visible to the user (resumed, not hidden, its ViewPager page selected, its parent visible):
// onLazyInitView the first time for each view, then onSupportVisible / onSupportInvisible. It also
// takes part in Back handling and keeps its activity in _mActivity.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!supportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden && supportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !supportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (!isVisibleToUser && supportVisible) {
            dispatchSupportVisible(false);
        } else if (isVisibleToUser && !supportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图重建后再次可见时重新懒加载
        lazyInitDone = false;
        supportVisible = false;
    }

    /**
     * 第一次对用户可见时调用（每个视图一次），在 onSupportVisible 之前
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 对用户可见时调用
     */
    public void onSupportVisible() {
    }

    /**
     * 对用户不可见时调用
     */
    public void onSupportInvisible() {
    }

    /**
     * 返回键先到这里；返回 true 表示已处理
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * 出栈：弹出所在 FragmentManager 回退栈的栈顶
     */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).getFragmentAnimator() : new DefaultVerticalAnimator();
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return enter ? animator.createEnter() : animator.createExit();
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return enter ? animator.createPopEnter() : animator.createPopExit();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private boolean isShownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        return parent instanceof SupportFragment ? ((SupportFragment) parent).supportVisible : parent.isVisible();
    }

    private void dispatchSupportVisible(boolean visible) {
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        }
        // 父 Fragment 的可见性变化传给已恢复的子 Fragment
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment && child.isResumed()) {
                    SupportFragment fragment = (SupportFragment) child;
                    if (visible && !fragment.supportVisible && fragment.isShownToUser()) {
                        fragment.dispatchSupportVisible(true);
                    } else if (!visible && fragment.supportVisible) {
                        fragment.dispatchSupportVisible(false);
                    }
                }
            }
        }
        if (!visible) {
            onSupportInvisible();
        }
    }

    /**
     * 从上到下把返回键交给可见的 Fragment（先子后父），有一个处理了就返回 true
     */
    static boolean dispatchBackPressed(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && ((SupportFragment) fragment).supportVisible) {
                if (dispatchBackPressed(fragment.getChildFragmentManager())
                        || ((SupportFragment) fragment).onBackPressedSupport()) {
                    return true;
                }
            }
        }
        return false;
    }
}
