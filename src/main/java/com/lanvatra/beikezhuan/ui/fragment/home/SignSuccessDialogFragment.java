/*
 * Shows a sign-in success dialog with an amount, an optional title, an ad container and a button
 * that either plays a rewarded video or asks for sharing. The factory methods store num, title and
 * flag in the arguments, and onCreate copies them into fields. onViewCreated then binds the views,
 * builds the VideoAdManager, loads the container ad and wires the buttons. show() adds the
 * fragment through a transaction that tolerates saved state. onDismiss posts two EventBus events,
 * closing a video posts another, and onDestroy disposes the subscriptions and destroys the ad
 * controller.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.FinishVideoEventBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.PopShareModeEvent;
import com.lanvatra.beikezhuan.presenter.bean.ReportSuccessBeanEventBean;
import com.lanvatra.beikezhuan.presenter.bean.SignSuccessBeanEventBean;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlobalAds;
import unnamed.ToastUtils2;
import unnamed.VideoAdManager;

public class SignSuccessDialogFragment extends BaseDialogFragment {
    /**
     * Created in onViewCreated and destroyed in onDestroy; its listener hides the progress dialog
     * when loading ends and dismisses this dialog after a video closes.
     */
    public VideoAdManager mAdController;

    public String num, title;
    /**
     * A value of 1 selects share mode. Any other value, including the default 0 when createWithNum
     * left it unset, keeps video mode.
     */
    public int flag;

    public TextView titleText, numText, getText, viewVideoText;
    public ImageView closeIcon;
    public FrameLayout adContainer;

    /**
     * Both ads are read from GlobalAds in onViewCreated. A null ad hides the container, and a null
     * videoAd makes the video button show a toast instead.
     */
    public GlobalAdBean.LsitBean ad;
    public GlobalAdBean.LsitBean videoAd;

    /**
     * Disposed in onDestroy when non-null; nothing in this class assigns either subscription.
     */
    public Disposable adSubscription;
    public Disposable videoSubscription;

    /**
     * Leaves title and flag out of the arguments, so onCreate reads null and 0: the layout's own
     * title stays and the dialog is in video mode.
     */
    public static SignSuccessDialogFragment createWithNum(String num) {
        SignSuccessDialogFragment fragment = new SignSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static SignSuccessDialogFragment createWithNumTitleFlag(String num, String title, int flag) {
        SignSuccessDialogFragment fragment = new SignSuccessDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        bundle.putString("title", title);
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every dismiss call in this class goes through here, including the button clicks and the
     * delayed dismiss after a video. dismissAllowingStateLoss does not throw if the activity state
     * was already saved.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        num = getArguments().getString("num");

        title = getArguments().getString("title");
        flag = getArguments().getInt("flag");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_sign_success, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adSubscription != null) {
            adSubscription.dispose();
        }
        if (videoSubscription != null) {
            videoSubscription.dispose();
        }

        if (mAdController != null) {
            mAdController.destroy();
        }

    }

    /**
     * Both events are posted on every dismissal, whichever button or video path closed the dialog,
     * so listeners cannot tell which one was used.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        EventBus.getDefault()
                .post(new SignSuccessBeanEventBean());
        EventBus.getDefault()
                .post(new ReportSuccessBeanEventBean());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Outside taps do not close this dialog; only the close, get and video or share buttons
        // do.
        getDialog().setCanceledOnTouchOutside(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is three quarters of the screen, so a 1080 px wide display gives an 810 px
            // dialog. The height follows the content.
            dialog.getWindow()
                    .setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_title);
        closeIcon = view.findViewById(R.id.iv_close);
        numText = view.findViewById(R.id.tv_num);
        viewVideoText = view.findViewById(R.id.tv_view_video);
        getText = view.findViewById(R.id.tv_get);
        adContainer = view.findViewById(R.id.fl_ad_view);

        if (!TextUtils.isEmpty(num)) {
            numText.setText(num);
        }

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        // Share mode relabels the video button and hides the get button.
        if (flag == 1) {
            viewVideoText.setText("立即分享");
            getText.setVisibility(View.GONE);
        }

        mAdController = new VideoAdManager(getActivity(), adContainer, new VideoAdManager.Listener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                // The dismiss runs one second later, while FinishVideoEventBean is posted at once.
                // Listeners therefore receive it before the two events from onDismiss.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SignSuccessDialogFragment.this.dismiss();
                    }
                }, 1000);
                EventBus
                        .getDefault()
                        .post(new FinishVideoEventBean());
            }

            @Override
            public void onLoadingVideoFinish(int reason) {
                // Hides the progress dialog shown by the video button, whatever reason code is
                // passed.
                SignSuccessDialogFragment.this.dismissProgressDialog();
            }
        });

        ad = GlobalAds.getAdPosition6();
        videoAd = GlobalAds.getAdPosition7();
        if (ad == null) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            // A resource value of 1 selects the primary source loader; any other value selects the
            // secondary loader, with 255 passed unchanged.
            if (ad.resource == 1) {
                mAdController.loadPrimaryAd(ad.adId, 255);
            } else {
                mAdController.loadSecondaryAd(ad.adId, 255);
            }
        }

        viewVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In share mode the dialog is dismissed before PopShareModeEvent is posted, so
                // subscribers also see the two dismissal events.
                if (flag == 1) {
                    dismiss();
                    EventBus
                            .getDefault()
                            .post(new PopShareModeEvent());
                } else {
                    if (videoAd != null) {
                        // The progress dialog stays up until the controller reports
                        // onLoadingVideoFinish.
                        showProgressDialog("视频加载中...");
                        if (videoAd.resource == 1) {
                            mAdController.showPrimarySourceVideo(videoAd.adId);
                        } else {
                            mAdController.showSecondarySourceVideo(videoAd.adId);
                        }
                    } else {
                        ToastUtils2.show("暂无广告数据");
                    }
                }
            }
        });

        getText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Both reflective fields are cleared before the fragment is added. If reflection fails, the
     * stack trace is printed and the transaction still runs.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets mDismissed and mShownByMe on this DialogFragment instance via reflection
        try {
            Class dialogFragmentClass = Class.forName("android.support.v4.app.DialogFragment");

            Field mDismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);

            Field mShownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction mFragmentTransaction = manager.beginTransaction();
        mFragmentTransaction.add(this, tag);
        // Unlike the stock commit, this does not throw when the manager has already saved its
        // state.
        mFragmentTransaction.commitAllowingStateLoss();
    }
}
