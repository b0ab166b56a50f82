/*
 * Shows a dialog with a remote image that acts as a share prompt. The factory stores an image url
 * and an id in the arguments. onViewCreated loads the url into the image view and wires two taps:
 * the image asks a NewsDetailActivity host to fetch share info for the id, and the close icon only
 * dismisses. The show and dismiss overrides let the dialog be shown and closed even after the host
 * has saved its state.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import com.bumptech.glide.Glide;

public class ShareDialogFragment extends BaseDialogFragment {


    public static ShareDialogFragment createWithUrlAndId(String url, String id) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("id", id);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    /**
     * Does nothing when the fragment is not attached to a FragmentManager; otherwise it dismisses
     * with state loss allowed.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_fragment_make_money, container, false);
    }

    /**
     * Removes every child of the root view before the base teardown runs, so the detached root is
     * left empty.
     */
    @Override
    public void onDestroyView() {
        if (getView() instanceof ViewGroup) {
            ((ViewGroup) getView()).removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);   //touch out is invalid
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView tipsView = view.findViewById(R.id.iv_make_money_tips);
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than this fragment's.
        String url = getArguments().getString("url");
        Glide
                .with(MyApplication.getContext())
                .load(url)
                .into(tipsView);
        ImageView closeImage = view.findViewById(R.id.iv_make_money_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // Only a NewsDetailActivity host gets the share request, with the id argument and
                // the fixed value 1. Any other host only sees the dialog close.
                if (activity != null && activity instanceof NewsDetailActivity) {
                    ((NewsDetailActivity) activity).getShareAppInfo(getArguments().getString("id"), 1);
                }
                dismiss();
            }
        });
    }

    /**
     * Sets the private mDismissed and mShownByMe flags to false by reflection, then adds the
     * fragment with commitAllowingStateLoss. If the reflection fails, the trace is printed and the
     * add still runs.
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
