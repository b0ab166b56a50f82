/*
 * Shows a red-packet dialog with a title and an amount read from arguments. The open icon launches
 * the new-user red-packet screen with both values, and the close icon only dismisses. Every
 * dismissal stores false under "is_show_red" through SpUtils and finishes the host when it is the
 * withdraw screen.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.ui.activity.NewUserRedPaperActivity;
import com.lanvatra.beikezhuan.ui.activity.NewsDetailActivity;
import com.lanvatra.beikezhuan.ui.activity.WithdrawActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.SpUtils;

/**
 * 红包弹窗
 */
public class MyDialogFragment extends BaseDialogFragment {

    /**
     * There is no factory method, so callers must put "title" and "amount" into the arguments
     * before showing; onCreate reads them from getArguments().
     */
    public String title;
    public String amount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        amount = getArguments().getString("amount");
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.dialog, container, false);
        return rootView;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the open icon, the close icon or the back key.
        SpUtils.put(MyApplication.getContext(), "is_show_red", false);
        Activity activity = getActivity();
        if (activity instanceof WithdrawActivity) {
            // 当前在提现页面
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps do not close this dialog, unlike the other dialogs here.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv_dialog_type = view.findViewById(R.id.tv_dialog_type);
        ImageView iv_dialog_open = view.findViewById(R.id.iv_dialog_open);
        ImageView iv_dialog_close = view.findViewById(R.id.iv_dialog_close);

        if (!TextUtils.isEmpty(title)) {
            tv_dialog_type.setText(title);
        }

        iv_dialog_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here also triggers onDismiss, so a withdraw-screen host is finished as
                // well.
                dismiss();
                Activity activity = getActivity();
                if (activity instanceof NewsDetailActivity) {
                    // 当前在新闻详情页面
                    activity.finish();
                }
                // Started from the application context, which stays valid when the host activity
                // has just been finished. The title and amount arguments are passed on.
                NewUserRedPaperActivity.actionStartActivity(MyApplication.getContext(), title, amount);
            }
        });

        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears the private mDismissed and mShownByMe fields of the support DialogFragment by
     * reflection so the instance can be added again; failures are printed and the add still
     * happens.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // 通过反射重置 DialogFragment 的显示状态标记
        try {
            Class mDismissEx = Class.forName("android.support.v4.app.DialogFragment");
            Field f = mDismissEx.getDeclaredField("mDismissed");
            f.setAccessible(true);
            f.set(this, false);
            Field s = mDismissEx.getDeclaredField("mShownByMe");
            s.setAccessible(true);
            s.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
