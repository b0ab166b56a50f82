/*
 * Shows a dialog that downloads one image by URL, reports download progress, and then lets the
 * user share the decoded bitmap to WeChat. Progress comes from an ImageDownloader listener keyed
 * by imageUrl. Glide loads the same URL into a target whose callback stores the bitmap and enables
 * both share controls. Either share control calls requestShareInfo, whose response feeds
 * sendImageToWx, which builds the WeChat API from the returned app map and then dismisses. The
 * bitmap and disposable fields are shared by these callbacks, and onDestroy disposes any pending
 * request and cancels the progress listener.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
import android.widget.TextView;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.ShareAppInfo;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.beikezhuan.widget.CirclePercentView;
import com.lanvatra.dazhongzixun.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.BitmapEncoder;
import unnamed.DownloadProgressListener;
import unnamed.ImageDownloader;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;
import unnamed.WeChatShareUtils;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.functions.Consumer;

/**
 * 图片下载分享弹窗
 */
public class LoadImageDialogFragment extends BaseDialogFragment {

    /**
     * Read from the "url" argument in onCreate; it is also the key used to register and cancel the
     * progress listener.
     */
    public String imageUrl;
    /**
     * Stays null until Glide delivers the image; sendImageToWx will not share while it is null.
     */
    public Bitmap bitmap;
    public IWXAPI wxApi;
    /**
     * Holds the pending share-info request; either result callback sets it back to null, and
     * onDestroy disposes it.
     */
    public Disposable disposable;

    public LoadingButton loadingButton;
    public CirclePercentView progressView;
    public TextView progressText;
    public TextView tipsView;
    public TextView shareWxText;

    /**
     * Puts the URL in the arguments bundle so onCreate can read it back, including after the
     * fragment is recreated.
     */
    public static LoadImageDialogFragment newInstance(String url) {
        final LoadImageDialogFragment dialog = new LoadImageDialogFragment();
        final Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, as newInstance does; without them getArguments() is null
        // and this line throws.
        imageUrl = getArguments().getString("url");
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.dialog_load_image, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        // Stops progress callbacks for this URL, so they no longer reach the views of a destroyed
        // fragment.
        ImageDownloader.cancel(imageUrl);
    }

    @Override
    public void dismiss() {
        // With no fragment manager the fragment is not attached, so there is nothing to dismiss.
        if (getFragmentManager() == null) {
            return;
        }
        // Allows dismissal after the host has saved its state, where a plain dismiss would throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog takes 85% of the screen width. For example, a 1080-pixel display gives
            // (int) 918.0 = 918 pixels, and the height wraps the content.
            int width = (int) (dm.widthPixels * 0.85);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingButton = view.findViewById(R.id.loading_btn);
        // A gradient from (0,0) to (1000,100) between two fixed ARGB colors; CLAMP extends the end
        // colors beyond that span.
        loadingButton.setBackgroundShader(new LinearGradient(0, 0, 1000, 100, -12482817, -14782209, Shader.TileMode.CLAMP));
        loadingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingButton.startLoading();
                // Both share controls pass true, so the request uses share type 1 and the group
                // app list.
                requestShareInfo(true);
            }
        });

        progressView = view.findViewById(R.id.circle_percent_progress);
        tipsView = view.findViewById(R.id.tv_tips);
        progressText = view.findViewById(R.id.tv_progress);

        shareWxText = view.findViewById(R.id.tv_share_wx);
        tipsView.setText(getResources().getString(R.string.app_name));
        shareWxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWxText.setText("正在请求链接...");
                requestShareInfo(true);
            }
        });

        // Until the image arrives, both share controls are disabled and shown grey;
        // onResourceReady enables them again.
        tipsView.setText("下载中，请稍后");
        shareWxText.setEnabled(false);
        shareWxText.setBackgroundResource(R.drawable.shape_8r_gray_bg);
        loadingButton.setEnabled(false);
        // 监听图片下载进度
        ImageDownloader.download(imageUrl, new DownloadProgressListener() {
            @Override
            public void onProgress(final int progress) {
                String message = "onProgress: " + progress;
                // Progress can arrive after the fragment is detached; a null activity means there
                // is no UI to update, so that tick is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // View updates are posted to the UI thread so the listener can be called from any
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        progressView.setPercentage(progress);
                        progressText.setText(progress + "%");
                    }
                });
            }
        });

        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The load has finished, so progress listening ends here, and the text is pinned
                // to 100% whatever the last reported tick was.
                ImageDownloader.cancel(imageUrl);
                tipsView.setText("下载成功！请到系统相册查看");
                progressText.setText("100%");
                shareWxText.setEnabled(true);
                shareWxText.setBackgroundResource(R.drawable.shape_8r_blue_bg);
                loadingButton.setEnabled(true);
                // Converted once here and reused by every share attempt.
                bitmap = BitmapEncoder.toBitmap(resource);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };

        // 加载图片，跳过内存缓存
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(target);
    }

    /**
     * Clears the private mDismissed and mShownByMe fields of the support DialogFragment by
     * reflection so the same instance can be added again. If that fails, the exception is only
     * printed and the add still goes ahead.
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
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Maps isGroup true to share type 1 and false to 2, then requests share info. On success it
     * passes the matching app list to sendImageToWx. For example, isGroup=true gives shareType 1
     * and selects mGroup; false gives 2 and selects mCircle.
     */
    public final void requestShareInfo(boolean isGroup) {
        int shareType = 1;
        if (!isGroup) {
            shareType = 2;
        }
        final int selectedType = shareType;
        disposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getAppShareInfo(shareType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<ShareAppInfo>>() {
                    @Override
                    public void accept(HttpResult<ShareAppInfo> shareAppInfoHttpResult) {
                        // The request is finished, so the reference is dropped before handing off.
                        disposable = null;
                        LinkedHashMap<String, String> appMap = null;
                        String androidShare = "";
                        ShareAppInfo shareAppInfo = shareAppInfoHttpResult.getData();
                        // With no data, appMap stays null and androidShare stays empty, and both
                        // are still passed to sendImageToWx.
                        if (shareAppInfo != null) {
                            appMap = toAppMap(selectedType == 1 ? shareAppInfo.mGroup : shareAppInfo.mCircle);
                            androidShare = shareAppInfo.mAndroidShare;
                        }
                        sendImageToWx(isGroup, appMap, androidShare);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        disposable = null;
                        // Restores the label that the share-text click handler replaced with the
                        // loading text.
                        shareWxText.setText("打开微信分享");
                        ToastUtils2.show("获取分享信息错误");
                    }
                });
    }

    /**
     * Builds a map from bag name to app id in list order; null or empty input gives an empty map.
     * A repeated bag name keeps its first position in the map but takes the last app id.
     */
    public final LinkedHashMap<String, String> toAppMap(List<ShareAppInfo.GroupBean> groups) {
        LinkedHashMap<String, String> appMap = new LinkedHashMap<>();
        if (groups == null || groups.isEmpty()) {
            return appMap;
        }

        for (ShareAppInfo.GroupBean group : groups) {
            appMap.put(group.mBagName, group.mAppId);
        }

        return appMap;
    }

    public final void sendImageToWx(boolean groupOrCircle, LinkedHashMap<String, String> appMap, String androidShare) {
        if (bitmap == null) {
            // With no decoded image yet, the button shows failure and the dialog stays open.
            loadingButton.loadingFailed();
            ToastUtils2.show("图片下载错误");
            return;
        }

        final String encode = BitmapEncoder.encode(bitmap);

        wxApi = WeChatShareUtils.createApi(appMap, androidShare);

        // When createApi returns null, the share step is skipped; the success state and dismissal
        // below run in both cases.
        if (wxApi != null) {
            WeChatShareUtils.shareImage(bitmap, encode, groupOrCircle, wxApi);
        }

        loadingButton.loadingSuccessful();
        dismiss();
    }
}
