/*
 * Shows a full-screen dialog that promotes another app with its icon, name and reward amount.
 * newInstance packs these values into the argument bundle, and onCreate reads them back. Tapping
 * download first reports the package name through reportExternalStat. Only when that call succeeds
 * does the dialog close and pass the download URL to whatever app handles an ACTION_VIEW intent.
 * The subscription field blocks duplicate taps while a request is pending, and it is disposed when
 * the dialog closes through dismiss or onDismiss.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.Glide;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.RequestBuilder;

public class InstallAppDialogFragment extends BaseDialogFragment {

    public String url;
    public String price;

    /**
     * Picks the status prefix of the price label; it travels in the bundle under the key
     * "isGeted".
     */
    public boolean hasObtained;

    public TextView tipsText;
    public ImageView iconView;
    public TextView nameView;
    public TextView priceTypeView;
    public TextView downloadView;
    public ImageView closeView;

    public String downloadUrl;
    public String pkgName;
    public String appName;

    /**
     * Non-null only while a reportExternalStat request is pending; both callbacks reset it to
     * null, and dismiss and onDismiss dispose it.
     */
    public Disposable subscription;

    /**
     * The bundle keys here must match those read in onCreate; a key that differs leaves the
     * matching field null.
     */
    public static InstallAppDialogFragment newInstance(String url, String price, boolean hasObtained, String downloadUrl,
                                                       String pkgName, String appName) {
        InstallAppDialogFragment fragment = new InstallAppDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("price", price);
        args.putBoolean("isGeted", hasObtained);
        args.putString("download_url", downloadUrl);
        args.putString("pkg_name", pkgName);
        args.putString("app_name", appName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Disposing before closing keeps a late success callback from launching the download
        // intent after the user has left.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        // Returns when the fragment is not attached; dismissAllowingStateLoss avoids the exception
        // a normal dismiss throws after the state has been saved.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            price = getArguments().getString("price");
            hasObtained = getArguments().getBoolean("isGeted");
            downloadUrl = getArguments().getString("download_url");
            pkgName = getArguments().getString("pkg_name");
            appName = getArguments().getString("app_name");
        } else {
            // Without arguments there is nothing to show, so the dialog closes at once.
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_install_app, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissals that bypass dismiss(), such as a back press, still cancel the pending request
        // here.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to fill the screen, in both width and height, each time the
        // fragment resumes.
        if (getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only outside touches are blocked; the back key can still cancel the dialog.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsText = view.findViewById(R.id.tv_tips);
        iconView = view.findViewById(R.id.iv_icon);
        nameView = view.findViewById(R.id.name);
        priceTypeView = view.findViewById(R.id.tv_price_type);
        downloadView = view.findViewById(R.id.tv_download);
        closeView = view.findViewById(R.id.iv_close);
        nameView.setText(appName);

        // With a null or empty price, both labels keep their layout text. For price "5" and
        // hasObtained true, the tip reads "5毛" and the label reads "已获得5毛".
        if (!TextUtils.isEmpty(price)) {
            tipsText.setText(price + "毛");
            priceTypeView.setText((hasObtained ? "已获得" : "未获得") + price + "毛");
        }
        ((RequestBuilder) Glide.with(MyApplication.getContext())
                .load(url)
                .placeholder(R.drawable.ic_other_app_icon))
                .into(iconView);

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report call is keyed by package name, so without one the dialog only shows a
                // toast and closes.
                if (!TextUtils.isEmpty(pkgName)) {
                    requestDownload(pkgName, downloadUrl);
                } else {
                    ToastUtils2.show("包名为空");
                    dismiss();
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Closing by the X also clears the shared static ApiConfig.enabled flag, after
                // dismissing.
                ApiConfig.enabled = false;
            }
        });
    }

    public final void requestDownload(String pkgName, String downloadUrl) {
        // Only one report request at a time; taps made while one is pending are ignored.
        if (subscription != null) {
            return;
        }
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .reportExternalStat(pkgName)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                               @Override
                               public void accept(HttpResult result) {
                                   // Cleared first so the dismiss() call below finds no active
                                   // request to dispose.
                                   subscription = null;
                                   dismiss();
                                   if (!TextUtils.isEmpty(downloadUrl)) {
                                       try {
                                           // ACTION_VIEW on the download URL lets any capable app,
                                           // such as a browser, open it; if none exists, a toast
                                           // appears instead of a crash.
                                           Intent intent = new Intent();
                                           intent.setAction("android.intent.action.VIEW");
                                           intent.setData(Uri.parse(downloadUrl));
                                           startActivity(intent);
                                       } catch (ActivityNotFoundException exception) {
                                           ToastUtils2.show("未找到可打开下载地址的应用");
                                       }
                                   } else {
                                       ToastUtils2.show("下载地址为空");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // On failure the dialog shows the error message and closes;
                                   // nothing retries.
                                   subscription = null;
                                   ToastUtils2.show(throwable.getMessage());
                                   dismiss();
                               }
                           }
                );
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the support DialogFragment's private mDismissed and mShownByMe back to false, then
        // adds the fragment itself. Reflection errors are only printed, so showing still goes
        // ahead.
        try {
            //通过反射重置本DialogFragment实例的显示状态字段
            Class clazz = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismissed = clazz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = clazz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitAllowingStateLoss lets show be called even after the host has saved its state,
        // without throwing.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
