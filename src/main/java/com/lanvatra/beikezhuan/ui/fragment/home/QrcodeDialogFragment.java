/*
 * Shows a dialog that loads an image from the url argument and lets the user save it to the
 * gallery. The factory puts the url in the arguments, and onCreate reads it back into the url
 * field. onViewCreated then starts an asynchronous bitmap load whose success callback fills
 * qrcodeBitmap, the state the save button depends on. onStart sizes the window once the dialog
 * exists, and the show and dismiss overrides let the dialog be shown and closed even after the
 * host has saved its state.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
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

import unnamed.ImageSaveUtil;
import unnamed.ToastUtils2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;

public class QrcodeDialogFragment extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreate and handed to Glide as given.
     */
    public String url;
    /**
     * Stays null until the Glide load succeeds, and a failed load leaves it null, so saving is
     * then skipped.
     */
    public Bitmap qrcodeBitmap;

    /**
     * Passes the url through the arguments Bundle, so it comes back with the fragment when it is
     * recreated.
     */
    public static QrcodeDialogFragment createWithUrl(String url) {
        QrcodeDialogFragment dialogFragment = new QrcodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }



    /**
     * Does nothing when the fragment is not attached to a FragmentManager; otherwise it dismisses
     * with state loss allowed, so a call after the host saved its state does not throw.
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
        url = getArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_qrcode, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);   //touch out is invalid

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            //宽度可以根据dm得到，单位是px
            int width = dm.widthPixels;

            // The window is 85% of the screen width in pixels, truncated by the cast: a 1080 px
            // display gives 918 px and a 720 px one gives 612 px. The height wraps the content.
            int dialogWidth = (int) (width * 0.85);

            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;    //高度设置为自适应
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView closeView = view.findViewById(R.id.iv_close);
        TextView tvAppName = view.findViewById(R.id.tv_app_name);
        Button btnSave = view.findViewById(R.id.btn_save);
        ImageView qrcodeImage = view.findViewById(R.id.iv_qrcode);

        String appName = getResources().getString(R.string.app_name);
        tvAppName.setText(appName);

        // Loads the url as a Bitmap into a custom target instead of straight into the ImageView,
        // so the decoded bitmap can be kept for saving. The request is bound to the application
        // context, not to this fragment.
        Glide.with(MyApplication.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            // On failure the app logo is decoded and shown instead, but qrcodeBitmap is not set,
            // so the save button then only closes the dialog.
            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                super.onLoadFailed(drawable);

                Resources resources = MyApplication.getInstance().getResources();
                Bitmap resource = BitmapFactory.decodeResource(resources, R.mipmap.ic_logo);
                qrcodeImage.setImageBitmap(resource);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                qrcodeBitmap = resource;
                qrcodeImage.setImageBitmap(qrcodeBitmap);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every tap. The image is saved and the toast shown only when
                // a load has already succeeded.
                dismiss();

                if (qrcodeBitmap != null) {
                    ImageSaveUtil.saveBitmap(qrcodeBitmap, "qrcode", getActivity());
                    ToastUtils2.show("成功保存到相册!");
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Sets the support DialogFragment's private mDismissed and mShownByMe flags to false by
     * reflection, then adds this fragment with commitAllowingStateLoss, so showing it after a
     * state save does not throw. If the reflection fails, the stack trace is printed and the
     * fragment is still added.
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
