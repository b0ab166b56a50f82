/*
 * Wires four views of WebActivity's layout into its fields when constructed, and clears them again
 * in unbind. The target reference is the only state. Unbinding nulls it, so a second unbind throws
 * IllegalStateException instead of silently repeating.
 */
package com.lanvatra.beikezhuan.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvatra.dazhongzixun.R;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.webTvTitle = Utils.findRequiredViewAsType(source, R.id.web_tv_title, "field 'webTvTitle'", TextView.class);
    target.mRLWebRoot = Utils.findRequiredViewAsType(source, R.id.rl_web_root, "field 'mRLWebRoot'", RelativeLayout.class);
    target.mBtRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'mBtRetry'", Button.class);
    target.mErrorRoot = Utils.findRequiredViewAsType(source, R.id.ll_error_root, "field 'mErrorRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Guards against a double unbind, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTvTitle = null;
    target.mRLWebRoot = null;
    target.mBtRetry = null;
    target.mErrorRoot = null;
  }
}
