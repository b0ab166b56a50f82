/*
 * Butter Knife view binding for MainActivity. The constructor looks up three required views in the
 * source view and assigns them to the activity's fields. unbind nulls those fields and may run
 * once; a second call throws.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvatra.dazhongzixun.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another type. The quoted string
    // names the field in that error.
    target.mainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mainFragmentContainer'", FrameLayout.class);
    target.mainBottomeSwitcherContainer = Utils.findRequiredViewAsType(source, R.id.main_bottome_switcher_container, "field 'mainBottomeSwitcherContainer'", LinearLayout.class);
    target.FlRoot = Utils.findRequiredViewAsType(source, R.id.fl_main_root, "field 'FlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared before the fields, so any later unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFragmentContainer = null;
    target.mainBottomeSwitcherContainer = null;
    target.FlRoot = null;
  }
}
