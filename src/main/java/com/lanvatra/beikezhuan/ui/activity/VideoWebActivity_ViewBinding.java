/*
 * Binds the views of a VideoWebActivity. The constructor looks up seven views by id in the source
 * view and assigns each to the matching activity field. unbind nulls those fields and the stored
 * target, and a second call to unbind throws.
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

import com.lanvatra.beikezhuan.widget.BackArrow;
import com.lanvatra.dazhongzixun.R;

public class VideoWebActivity_ViewBinding implements Unbinder {
  public VideoWebActivity target;

  @UiThread
  public VideoWebActivity_ViewBinding(VideoWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing from
    // the source view or has the wrong view type, so every one of these views must exist in the
    // layout.
    target.webTvTitle = Utils.findRequiredViewAsType(source, R.id.web_tv_title, "field 'webTvTitle'", TextView.class);
    target.mRLWebRoot = Utils.findRequiredViewAsType(source, R.id.rl_video_web_root, "field 'mRLWebRoot'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.rl_web_root, "field 'mRoot'", RelativeLayout.class);
    target.mTvEsoterica = Utils.findRequiredViewAsType(source, R.id.tv_esoterica, "field 'mTvEsoterica'", TextView.class);
    target.mErrorRoot = Utils.findRequiredViewAsType(source, R.id.ll_error_root, "field 'mErrorRoot'", LinearLayout.class);
    target.mBtRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'mBtRetry'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.ba_back, "field 'mBackBtn'", BackArrow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWebActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity once
    // unbind returns.
    this.target = null;
    target.webTvTitle = null;
    target.mRLWebRoot = null;
    target.mRoot = null;
    target.mTvEsoterica = null;
    target.mErrorRoot = null;
    target.mBtRetry = null;
    target.mBackBtn = null;
  }
}
