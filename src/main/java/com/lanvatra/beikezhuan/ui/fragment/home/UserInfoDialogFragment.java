/*
 * Shows a simpler profile dialog built only from arguments, with no network request. newInstance
 * takes a name, an avatar URL and a phone number, onCreate reads them, and onViewCreated binds
 * them. The open button closes the dialog, copies the number to the clipboard and tries to launch
 * an external app; the close icon only closes it. dismiss and show are overridden so they can be
 * called after the host has saved its state.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import com.bumptech.glide.Glide;
import unnamed.ToastUtils2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 个人详情
 */
public class UserInfoDialogFragment extends BaseDialogFragment {

    /**
     * All three fields are copied from the arguments in onCreate, under the same keys newInstance
     * writes.
     */
    public String title;//标题
    public String avatarUrl;//头像地址
    public String phoneNumber;//电话号码

    public static UserInfoDialogFragment newInstance(String url, String title, String phoneNumber) {
        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("phoneNumber", phoneNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Does nothing when detached; otherwise dismissAllowingStateLoss avoids the exception a
        // plain dismiss raises after state is saved.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        title = getArguments().getString("title");
        avatarUrl = getArguments().getString("url");
        phoneNumber = getArguments().getString("phoneNumber");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets a zero-alpha background on the dialog window so only the inflated layout is drawn.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_userinfo, container, false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside the dialog no longer close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleTextView = view.findViewById(R.id.tv_dialoguserinfo_title);
        TextView phoneNumberTextView = view.findViewById(R.id.tv_dialoguserinfo_wx);
        Button wechatButton = view.findViewById(R.id.btn_dialoguserinfo_open);
        ImageView iv = view.findViewById(R.id.iv_dialoguserinfo_icon);
        ImageView closeTextView = view.findViewById(R.id.iv_dialoguserinfo_close);
        // A null or empty title or number gets a fixed fallback text rather than the layout's
        // default.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText("暂无昵称");
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumberTextView.setText(phoneNumber);
        } else {
            phoneNumberTextView.setText("暂无号码");
        }
        // The avatar is cropped to a circle, with the default head drawable shown while it loads.
        Glide.with(MyApplication.getContext())
                .load(avatarUrl)
                .apply(
                        RequestOptions
                                .bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.team_head_url)
                ).into(iv);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before either branch runs, so it closes whether or not a
                // number exists.
                dismiss();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    copyPhoneToClipboard();
                    openWechat();
                }else{
                    ToastUtils2.show("未获取手机号码");
                }
            }
        });
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialogFragment.this.dismiss();
            }
        });
    }

    /**
     * 复制手机号码到剪切板
     */
    public final void copyPhoneToClipboard() {
        // Called only after the click handler has checked that phoneNumber is non-empty.
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copyContent", phoneNumber);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 打开微信
     */
    public final void openWechat() {
        try {
            // An explicit component with the launcher category and the NEW_TASK flag targets the
            // launcher activity of the com.tencent.mm package. If that app is absent, the thrown
            // ActivityNotFoundException becomes a toast.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * 不会抛出异常的show()
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show without calling super. Two private support-library flags
        // are set to false by reflection; if that fails, the error is printed and the dialog is
        // still added with commitAllowingStateLoss.
        try {
            Class c = Class.forName("android.support.v4.app.DialogFragment");
            Field dismissed = c.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = c.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
