/*
 * Base fragment on the Fragmentation library's SupportFragment: subclasses supply a layout id and
 * an initViews hook, and the base handles the rest of view setup. onAttach stores the host as an
 * Activity, and onCreateView inflates getLayoutId() into rootView. onViewCreated then locks
 * portrait orientation, binds ButterKnife, passes the arguments to initArguments, builds the
 * progress dialog and finally calls initViews. onDestroyView releases the ButterKnife binding.
 */
package com.lanvatra.beikezhuan.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanvatra.dazhongzixun.R;

import me.yokeyword.fragmentation.SupportFragment;

import unnamed.LoadingDialog;

/**
 * A simple {@link Fragment} subclass.
 */
public abstract class BaseCompatFragment extends SupportFragment {

    public View rootView;
    public Activity activity;
    public LoadingDialog progressDialog;
    public Unbinder unbinder;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initViews(View view, @Nullable Bundle savedInstanceState);

    /**
     * Empty by default. It runs before initDialog and initViews, so fields set here are ready when
     * initViews reads them. getArguments() may be null.
     */
    public void initArguments(Bundle arguments) {

    }

    @Override
    public void onAttach(Context context) {
        // bindActivity casts the context, so a host that is not an Activity fails here with
        // ClassCastException.
        bindActivity(context);
        super.onAttach(context);
    }

    /**
     * With more than one back stack entry, the press is consumed after pop(). Otherwise returning
     * false lets the default back handling run.
     */
    @Override
    public boolean onBackPressedSupport() {
        //如果回退栈中fragment的数量大于1,说明不是最后一个fragment
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
            return true;
        } else
            return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the framework adds
        // the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null if onViewCreated never ran, so there is nothing to release.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the activity stored in onAttach. Every screen built on this base is forced to
        // portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        unbinder = ButterKnife.bind(this, view);
        // The order matters: views are bound first, and initViews runs last so it sees bound
        // views, parsed arguments and a ready progressDialog.
        initArguments(getArguments());
        initDialog();
        initViews(view, savedInstanceState);
    }

    public void dismissProgressDialog() {
        if (null != progressDialog)
            progressDialog.dismiss();
    }

    public void initDialog() {
        progressDialog = new LoadingDialog(activity, R.style.BDAlertDialog);
    }

    public final void bindActivity(Context context) {
        this.activity = (Activity) context;
    }

    /**
     *
     * @param message 文本内容
     */
    public void showProgressDialog(String message) {
        // progressDialog must already exist, which initDialog ensures during onViewCreated. A
        // dialog that is already showing is dismissed first, then shown again with the new
        // message.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
