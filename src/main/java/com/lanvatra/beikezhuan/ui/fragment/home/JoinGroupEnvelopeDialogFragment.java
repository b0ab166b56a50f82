/*
 * Red-envelope dialog: tapping the open button spins it and plays a rewarded video ad taken from
 * global ad position 10. When the ad reports completion, or at once when no usable ad is
 * configured, getOrderEnvelope is requested with the id given to newInstance. A result with data
 * hides the cover, shows the amount and posts a RefreshItemEvent carrying the returned status on
 * the default EventBus. The subscription and rotateAnimator fields are shared by the click
 * handlers, the network callbacks and onDismiss, which disposes the request and cancels the spin.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.OrderEnvelopeBean;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.AppNavigator;
import unnamed.ErrorReporter;
import unnamed.GlobalAds;
import unnamed.RefreshItemEvent;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

public class JoinGroupEnvelopeDialogFragment extends BaseDialogFragment {

    public String envelopeId;
    public ConstraintLayout coverLayout;
    public ImageView getButton;
    public TextView moneyView;

    public JoinGroupEnvelopeDialogFragment() {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)))
                .placeholder(R.drawable.team_head_url)
                .error(R.drawable.team_head_url);
    }

    /**
     * Holds the pending getOrderEnvelope request; requestEnvelope will not start another while it
     * is live.
     */
    public Disposable subscription;

    /**
     * Created lazily on the first open tap and reused afterwards, so its listener is built only
     * once.
     */
    public VideoAdManager adLoader;

    public static JoinGroupEnvelopeDialogFragment newInstance(String id) {
        JoinGroupEnvelopeDialogFragment fragment = new JoinGroupEnvelopeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Closes with state loss allowed, then disposes any pending request; it does nothing when the
     * fragment is not attached.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must come from newInstance; getArguments() is dereferenced without a null check.
        envelopeId = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_join_group_envelope, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Back presses and outside touches also end up here, so the spin stops and a late response
        // is dropped.
        super.onDismiss(dialog);
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the install dialog, an outside touch closes this one.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        coverLayout = view.findViewById(R.id.cl_envelope_cover);
        ImageView openBtn = view.findViewById(R.id.iv_open);
        ConstraintLayout resultLayout = view.findViewById(R.id.cl_open);
        getButton = view.findViewById(R.id.iv_get);
        ImageView closeBtn = view.findViewById(R.id.iv_close);

        // The get button only closes the dialog; the reward was already requested earlier.
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        moneyView = view.findViewById(R.id.tv_money);

        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once on the tapped open button: it turns 0 to 360 degrees about the Y axis
                // every 800 ms and repeats without end (-1) until a response or onDismiss cancels
                // it.
                if (rotateAnimator == null) {
                    rotateAnimator = ObjectAnimator.ofFloat(v, "rotationY", new float[]{0.0F, 360F});
                    rotateAnimator.setDuration(800);
                    rotateAnimator.setRepeatCount(-1);
                    rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
                }
                // Repeated taps do not restart the spin, but showAd runs on every tap;
                // requestEnvelope's own guard prevents duplicate network calls.
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                }
                showAd();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same reflective reset of mDismissed and mShownByMe as the install dialog, followed by a
        // state-loss-tolerant add.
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
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public ObjectAnimator rotateAnimator;

    public final void requestEnvelope() {
        // A disposed subscription counts as finished, so a new request may start after the dialog
        // has disposed the old one.
        if (subscription != null && !subscription.isDisposed()) return;
        subscription = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getOrderEnvelope(envelopeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<OrderEnvelopeBean>>() {
                               @Override
                               public void accept(HttpResult<OrderEnvelopeBean> result) {
                                   // The spin stops on any response, even one with no data.
                                   subscription = null;
                                   if (rotateAnimator != null) {
                                       rotateAnimator.cancel();
                                   }
                                   // The success toast shows and the cover is hidden only when
                                   // data is present.
                                   if (result != null) {
                                       OrderEnvelopeBean resultBean = result.getData();
                                       if (resultBean != null) {
                                           ToastUtils2.show("领取成功");
                                           //领取成功 隐藏红包背景显示钱
                                           coverLayout.setVisibility(View.GONE);
                                           // A null or empty amount shows blank text; status is
                                           // forwarded unchanged in the RefreshItemEvent.
                                           moneyView.setText(TextUtils.isEmpty(resultBean.amount) ? "" : resultBean.amount);
                                           Logger.wtf("准备刷新条目");
                                           EventBus.getDefault().post(new RefreshItemEvent(resultBean.status));
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // When the spin exists it is stopped and the dialog closes; in
                                // every case the error then goes to AppNavigator.handleError.
                                subscription = null;
                                if (rotateAnimator != null) {
                                    rotateAnimator.cancel();
                                    dismiss();
                                }
                                AppNavigator.handleError(throwable);
                            }
                        }
                );
    }

    public final void showAd() {
        // Routing: with no ad bean, or with an empty adId, the envelope is requested at once.
        // Resource 1 uses showPrimarySourceVideo, and any other value uses
        // showSecondarySourceVideo. For example, resource 1 with adId "" skips the ad and calls
        // requestEnvelope immediately.
        GlobalAdBean.LsitBean adBean = GlobalAds.getAdPosition10();
        if (adBean != null) {
            if (adLoader == null) adLoader = new VideoAdManager(requireContext(), null, new VideoAdManager.Listener() {
                @Override
                public void onVideoComplete() {
                    // A finished video reports code "5002" through ErrorReporter and then requests
                    // the envelope.
                    ErrorReporter.reportError("5002");
                    Logger.wtf("广告......");
                    requestEnvelope();
                }

                @Override
                public void onLoadingVideoFinish(int videoType) {
                    // Only videoType 2 triggers the request from this callback; other values just
                    // log.
                    if (videoType == 2) {
                        requestEnvelope();

                    }
                    Logger.wtf("广告...onLoadingVideoFinish");
                }

                @Override
                public void onAdShow() {

                }
            });

            if (adBean.resource == 1) {
                if (!TextUtils.isEmpty(adBean.adId)) {
                    Logger.wtf("穿山甲广告位ID:" + adBean.adId);
                    adLoader.showPrimarySourceVideo(adBean.adId);
                } else {
                    //直接
                    requestEnvelope();
                }
            } else {
                if (!TextUtils.isEmpty(adBean.adId)) {
                    adLoader.showSecondarySourceVideo(adBean.adId);
                } else {
                    //直接
                    requestEnvelope();
                }
            }
        } else {
            //直接
            requestEnvelope();
        }
    }

}
