/*
 * Shows a red-envelope popup for one envelope and lets the user claim it. The factory packs the
 * sender, avatar, status, type and id into arguments, onCreate turns the status into a greeting,
 * and onViewCreated binds the views and decides which of the open and detail buttons appear.
 * Tapping open spins the button and then either plays a reward video first (type 1) or claims at
 * once. Every ad branch that cannot show a video falls back to receiveEnvelope, whose response
 * either updates the popup or opens the history screen, and then posts the resulting status on the
 * event bus. The running request and the spin animator are shared fields, released when the popup
 * is dismissed.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.Toast;

import com.lanvatra.beikezhuan.presenter.bean.EnvelopeReceiveBean;
import com.lanvatra.beikezhuan.presenter.bean.GlobalAdBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.activity.EnvelopeHistoryActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.GlobalAds;
import unnamed.EnvelopeStatusEvent;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.VideoAdManager;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.Glide;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

/**
 * 圈子红包
 */

public class GroupEnvelopeDialogFragment extends BaseDialogFragment {
    /**
     * Incoming envelope state: 0 means it can still be opened, 1 that all shares are gone and 2
     * that it has expired.
     */
    private int status;
    private String senderName;
    private String profilePhotoUrl;
    private int envelopeId;
    /**
     * Type 1 means a reward video is played before the claim; any other value claims directly.
     */
    private int type;

    private String message;
    /**
     * Handle of the claim request; non-null and not disposed means a claim is in flight, which
     * receiveEnvelope uses to drop repeated calls.
     */
    private Disposable disposable;


    private ImageView avatarView;
    private TextView nameView;
    private TextView messageView;
    private ImageView closeView;
    private ImageView openView;
    private ImageView detailView; //详情


    /**
     * Created lazily on the first open tap and reused, so repeated taps act on the same spin
     * instead of stacking animators.
     */
    private ObjectAnimator animator;
    /**
     * Created once on the first reward-ad path and kept for later taps on the same popup.
     */
    private VideoAdManager adView;

    /**
     * The avatar is center-cropped and then given rounded corners of radius 15 pixels; one
     * drawable serves as the placeholder while loading and as the fallback on error.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(15)))
            .placeholder(R.drawable.team_head_url)
            .error(R.drawable.team_head_url);

    /**
     * Stores the values under the keys that onCreate reads, so the fragment should be built
     * through this factory to have its arguments.
     */
    public static GroupEnvelopeDialogFragment newInstance(int status, String senderName, String profilePhotoUrl, int type, int envelopeId) {
        GroupEnvelopeDialogFragment fragment = new GroupEnvelopeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("name", senderName);
        bundle.putString("profile_photo", profilePhotoUrl);
        bundle.putInt("type", type);
        bundle.putInt("id", envelopeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getInt("status");
        type = getArguments().getInt("type");
        senderName = getArguments().getString("name");
        profilePhotoUrl = getArguments().getString("profile_photo");
        envelopeId = getArguments().getInt("id");

        // Only the initial text is chosen here; a later claim response can overwrite the message
        // view. Status 0 shares the default greeting with any unknown code.
        switch (status) {
            case 1:
                message = "手慢了，红包派完了";
                break;
            case 2:
                message = "红包已过期";
                break;
            default:
                message = "恭喜发财，大吉大利";
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own artwork define the visible shape
        // of the popup.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_group_envelope, container, false);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Clears mDismissed and mShownByMe via reflection on this DialogFragment instance
            Class cls = Class.forName("android.support.v4.app.DialogFragment");
            Field mDismissedField = cls.getDeclaredField("mDismissed");
            mDismissedField.setAccessible(true);
            mDismissedField.set(this, false);
            Field mShownByMeField = cls.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);

        } catch (Exception e) {
            // A failed reflection step is only printed; the add below still runs.
            e.printStackTrace();
        }

        // Committing while allowing state loss means showing the popup after the host has saved
        // its state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Returns when the fragment is not attached, since there is no manager to remove it from;
        // otherwise it closes without a state check and stops any running claim so its callback
        // does not reach the views.
        if (getFragmentManager() == null) return;

        super.dismissAllowingStateLoss();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touching outside closes the popup; that path still reaches onDismiss, which does the
        // cleanup.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        avatarView = view.findViewById(R.id.iv_profile_photo);
        nameView = view.findViewById(R.id.tv_name);
        messageView = view.findViewById(R.id.tv_message);
        detailView = view.findViewById(R.id.iv_envelope_detail);
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail button passes false here, unlike the true passed after a successful
                // claim.
                EnvelopeHistoryActivity.start(requireActivity(), envelopeId, false);
                dismiss();
            }
        });
        closeView = view.findViewById(R.id.iv_close);
        openView = view.findViewById(R.id.iv_open);

        Glide.with(avatarView)
                .load(profilePhotoUrl)
                .apply(requestOptions)
                .into(avatarView);

        // A null or empty sender leaves the title blank; otherwise the name is followed by the
        // envelope suffix.
        nameView.setText(TextUtils.isEmpty(senderName) ? "" : TextUtils.concat(senderName, "的红包"));
        messageView.setText(message);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The open button shows only for status 0; the detail button shows only for status 1 and
        // is otherwise INVISIBLE rather than GONE, so it keeps its space in the layout.
        openView.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        detailView.setVisibility(status == 1 ? View.VISIBLE : View.INVISIBLE);

        openView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rotates the tapped button around its vertical axis, one full turn every 800 ms,
                // repeating until a response, an error or dismissal cancels it.
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(v, "rotationY", 0.0F, 360.0F);
                    animator.setDuration(800);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                }

                // A tap during a spin leaves the animation running; duplicate claims are dropped
                // inside receiveEnvelope.
                if (!animator.isRunning())
                    animator.start();

                if (type == 1) {
                    showRewardAd();
                } else {
                    receiveEnvelope();
                }
            }
        });
    }

    /**
     * Plays a reward video for the configured ad position before claiming. A null position or an
     * empty ad id skips the video and claims at once; resource 1 selects the primary video source
     * and any other value the secondary one.
     */
    private void showRewardAd() {
        GlobalAdBean.LsitBean bean = GlobalAds.getAdPosition10();

        if (bean != null) {
            if (adView == null) {
                adView = new VideoAdManager(requireContext(), null, new VideoAdManager.Listener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        Logger.wtf("广告......");
                        // Closing the ad claims the envelope whether or not the video was watched
                        // to the end.
                        receiveEnvelope();
                    }

                    @Override
                    public void onLoadingVideoFinish(int type) {
                        // Here type is the listener's parameter, not the envelope type field; a
                        // loading result of 2 also claims, and if this and the close both fire
                        // while the first request is pending, the in-flight guard drops the second
                        // call.
                        if (type == 2) {
                            receiveEnvelope();
                        }
                        Logger.wtf("广告...onLoadingVideoFinish");
                    }
                });
            }
            if (bean.resource == 1) {
                if (!TextUtils.isEmpty(bean.adId)) {
                    adView.showPrimarySourceVideo(bean.adId);
                } else {
                    receiveEnvelope();
                }
            } else {
                if (!TextUtils.isEmpty(bean.adId)) {
                    adView.showSecondarySourceVideo(bean.adId);
                } else {
                    receiveEnvelope();
                }
            }
        } else {
            receiveEnvelope();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the popup closes; nulling the animator and the request lets a later
        // show build a new animator and send a new claim.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * Sends the claim for envelopeId using the schedulers from RxSchedulers; success maps the
     * server status onto the views, failure shows the error text.
     */
    private void receiveEnvelope() {
        // A tap while a claim is running is ignored, so only one claim is sent.
        if (disposable != null && !disposable.isDisposed()) return;
        disposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .receiveEnvelopeCard(envelopeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<EnvelopeReceiveBean>>() {
                    @Override
                    public void accept(HttpResult<EnvelopeReceiveBean> result) {
                        // Cleared first so a later tap may send a new claim once this one has
                        // answered.
                        disposable = null;
                        if (animator != null) {
                            animator.cancel();
                        }
                        if (result != null) {
                            EnvelopeReceiveBean bean = result.getData();
                            if (bean != null) {
                                // This local status shadows the field, so the popup's initial
                                // status is not changed by the response.
                                int status = bean.status;
                                // Codes: 0 claimed now, 1 all gone, 2 expired, 3 already claimed;
                                // any other code changes nothing on screen but is still posted
                                // below.
                                switch (status) {
                                    case 0: // 领取成功
                                        EnvelopeHistoryActivity.start(requireActivity(), envelopeId, true);
                                        dismiss();
                                        break;
                                    case 1: // 红包领完
                                        openView.setVisibility(View.GONE);
                                        GroupEnvelopeDialogFragment.this.detailView.setVisibility(View.VISIBLE);
                                        messageView.setText("手慢了，红包派完了");
                                        break;
                                    case 2:// 已过期
                                        openView.setVisibility(View.GONE);
                                        messageView.setText("红包已过期");
                                        break;
                                    case 3: // 已领取
                                        openView.setVisibility(View.GONE);
                                        messageView.setText("您已领取过该红包");
                                        break;
                                }
                                // A fresh claim is reported as 3, the same as already claimed:
                                // server status 0 posts EnvelopeStatusEvent(3), while 1 to 3 pass
                                // through unchanged.
                                status = (status == 0 ? 3 : status);
                                Logger.wtf("准备刷新条目");
                                EventBus.getDefault().post(new EnvelopeStatusEvent(status));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Clearing the handle lets the user tap open again to retry; the toast
                        // shows the throwable's message text.
                        disposable = null;
                        Toast.makeText(requireContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        if (animator != null) {
                            animator.cancel();
                        }
                    }
                });
    }
}
