/*
 * Shows a dialog announcing an amount credited to the user. On dismissal it clears a stored flag
 * and may close the screen that hosts it. The factory puts a title and an amount into the
 * arguments, and onCreate copies the amount into a field that onViewCreated displays. The show and
 * dismiss overrides let the dialog be shown and closed even after the host has saved its state.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.SpUtils;

public class RedPackageNewFragment extends BaseDialogFragment {

    /**
     * Comes from the arguments; when it is null or empty, the coin text stays as the layout
     * defines it.
     */
    public String amount;

    public static RedPackageNewFragment createWithTitleAndAmount(String title, String amount) {
        RedPackageNewFragment dialogFragment = new RedPackageNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("amount", amount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }



    /**
     * Returns silently when the fragment is not attached to a FragmentManager; otherwise it
     * dismisses with state loss allowed.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getArguments().getString("title");
        amount = getArguments().getString("amount");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.layout_red_package_auto_dissmiss, container, false);
    }

    /**
     * After the base handling, writes false under "is_show_red" in shared preferences. It then
     * finishes the host only if the host is a WithdrawActivity that is not already finishing, so
     * closing this dialog also leaves the withdraw screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        SpUtils.putBoolean(MyApplication.getContext(),"is_show_red",false);
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof WithdrawActivity) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);   //touch out is invalid
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mTvDialogType = view.findViewById(R.id.tv_dialog_type);
        TextView mTvCoin = view.findViewById(R.id.tv_coin);
        if (!TextUtils.isEmpty(amount)) {
            // Adds a plus sign in front, so an amount of "0.3" reads "+0.3".
            mTvCoin.setText("+" + amount);
        }


    }

    /**
     * Sets the private mDismissed and mShownByMe flags to false by reflection, then adds the
     * fragment in a transaction committed with state loss allowed. A reflection error is only
     * printed, and the add still happens.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            @SuppressLint("PrivateApi")
            Class dialogfragment = Class.forName("android.support.v4.app.DialogFragment");
            Field mdismiss = dialogfragment.getDeclaredField("mDismissed");
            mdismiss.setAccessible(true);
            mdismiss.set(this, false);
            Field mshownByMe = dialogfragment.getDeclaredField("mShownByMe");
            mshownByMe.setAccessible(true);
            mshownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
