/*
 * Shows a friend's detail dialog. newInstance packs an id and a level into the arguments, onCreate
 * reads them back, and onViewCreated binds the views, sets up the task list and starts one network
 * request for that id. The response fills the name, dates, avatar, level badge, contact number and
 * three tribute totals. Only when the level argument is "1" does it also fill the reward section
 * with its task list. The pending request is held in disposable, which each callback clears and
 * onDismiss disposes. The copy button puts the contact number on the clipboard, tries to launch an
 * external app and closes the dialog.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.beikezhuan.MyApplication;
import com.lanvatra.beikezhuan.presenter.bean.FriendInfoBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.adapter.UserInfoAdapter;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import com.bumptech.glide.Glide;
import io.reactivex.functions.Consumer;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import com.bumptech.glide.request.RequestOptions;

/**
 * 裂变 个人详情
 */
public class UserInfoDialogFissionFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read from the "id" argument in onCreate and passed to loadUserInfo.
     */
    public String userId;
    /**
     * Compared against "1" when the response arrives, to decide whether the reward section and
     * task list are shown.
     */
    public String level;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvTodayOfferUp;
    public TextView tvYesterdayOfferUp;
    public TextView tvTotalOfferUp;
    public TextView tvWx;
    public ImageView ivIcon;
    public ImageView ivLevel;
    public TextView tvCreateTime;
    public LinearLayout llReward;
    /**
     * Handle of the in-flight request; null once either callback has run or after onDismiss
     * disposed it.
     */
    public Disposable disposable;
    /**
     * Filled from the response's mobile field and read by copyWechatNumber, so a click before the
     * response arrives only shows the empty-number toast.
     */
    public String wechatNumber;
    public RecyclerView recyclerView;
    public UserInfoAdapter adapter;
    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place and the adapter
     * notified, so the adapter keeps the same list object.
     */
    public List<FriendInfoBean.TaskListBean> taskItems = new ArrayList<>();

    /**
     * The values go into the arguments bundle so they survive fragment re-creation, which
     * constructor parameters would not.
     */
    public static UserInfoDialogFissionFragment newInstance(String id, String level) {
        UserInfoDialogFissionFragment fragment = new UserInfoDialogFissionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment has no manager; otherwise dismissAllowingStateLoss avoids
        // the exception a plain dismiss raises after the host has saved its state.
        if (getFragmentManager() == null) return;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Only the copy button uses this listener; the close icon has its own anonymous listener.
        if (v.getId() == R.id.btn_dialoguserinfo_copy) {
            copyWechatNumber();
            dismiss();
        }
    }

    /***.
     * 复制后跳转微信
     */
    public final void copyWechatNumber() {
        // Copy and launch happen only when a number arrived; the toast covers both a failed load
        // and an empty field.
        if (!TextUtils.isEmpty(wechatNumber)) {
            // The application context is used, so the clipboard lookup does not go through the
            // fragment's host.
            ClipboardManager clipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copyContent", wechatNumber);
            clipboard.setPrimaryClip(clip);
            openWechat();
        } else {
            ToastUtils2.show("暂无微信号");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no id to load, so the dialog closes itself right away.
        if (getArguments() != null) {
            userId = getArguments().getString("id");
            level = getArguments().getString("level");
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets a zero-alpha background on the dialog window so only the inflated layout is drawn.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_userinfo_detailed, container, false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Disposing cancels a request still running when the dialog closes, so its callbacks do
        // not write into the views afterwards.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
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
        llReward = view.findViewById(R.id.ll_reward);
        tvTitle = view.findViewById(R.id.tv_dialoguserinfo_title);
        tvTime = view.findViewById(R.id.tv_dialoguserinfo_time);
        tvTodayOfferUp = view.findViewById(R.id.tv_dialoguserinfo_today_offer_up);
        tvYesterdayOfferUp = view.findViewById(R.id.tv_dialoguserinfo_yestoday_offer_up);
        tvTotalOfferUp = view.findViewById(R.id.tv_dialoguserinfo_total_offer_up);
        TextView title_one = view.findViewById(R.id.tv_dialoguserinfo_title_one);
        TextView title_two = view.findViewById(R.id.tv_dialoguserinfo_title_two);
        TextView title_three = view.findViewById(R.id.tv_dialoguserinfo_title_three);
        TextView title_four = view.findViewById(R.id.tv_dialoguserinfo_title_four);
        TextView content_one = view.findViewById(R.id.tv_dialoguserinfo_content_one);
        TextView content_two = view.findViewById(R.id.tv_dialoguserinfo_content_two);
        TextView content_three = view.findViewById(R.id.tv_dialoguserinfo_content_three);
        TextView content_four = view.findViewById(R.id.tv_dialoguserinfo_content_four);
        TextView type_one = view.findViewById(R.id.tv_dialoguserinfo_type_one);
        TextView type_two = view.findViewById(R.id.tv_dialoguserinfo_type_two);
        TextView type_three = view.findViewById(R.id.tv_dialoguserinfo_type_three);
        TextView type_four = view.findViewById(R.id.tv_dialoguserinfo_type_four);
        tvWx = view.findViewById(R.id.tv_dialoguserinfo_wx);
        Button btn = view.findViewById(R.id.btn_dialoguserinfo_copy);
        ivIcon = view.findViewById(R.id.iv_dialoguserinfo_icon);
        tvCreateTime = view.findViewById(R.id.tv_creat_time);
        ivLevel = view.findViewById(R.id.iv_level);
        ImageView iv = view.findViewById(R.id.iv_dialoguserinfo_close);
        // The adapter must exist before loadUserInfo starts, because the success callback calls
        // notifyDataSetChanged on it.
        initRecyclerView(view);

        // Started after every view field is assigned, since the callbacks write into them.
        loadUserInfo(userId);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoDialogFissionFragment.this.dismiss();
            }
        });
        btn.setOnClickListener(this);
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps taskItems itself, not the response list.
        adapter = new UserInfoAdapter(taskItems);
        recyclerView.setAdapter(adapter);
    }

    public final void loadUserInfo(String uId) {
        // RxSchedulers.applySchedulers sets the threading for the request; the first consumer
        // handles a result, the second any error, and both clear disposable first.
        disposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getFriendInfoBean(uId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<FriendInfoBean>>() {
                    @Override
                    public void accept(HttpResult<FriendInfoBean> result) {
                        disposable = null;
                        FriendInfoBean bean = result.getData();
                        if (bean != null) {
                            FriendInfoBean.SubUserInfoBean subBean = bean.mSubUserInfo;
                            if (subBean != null) {
                                // Maps the level id to a badge drawable: id 1 reads index 0 of
                                // R.array.img and id 3 reads index 2. The TypedArray is recycled
                                // right after the lookup.
                                TypedArray imgs = getResources().obtainTypedArray(R.array.img);
                                int res = imgs.getResourceId(subBean.mUserLevelId - 1, 0);
                                imgs.recycle();
                                ivLevel.setImageResource(res);
                                String head = subBean.mAvatar;
                                // The avatar is cropped to a circle, with the same default head
                                // drawable shown while loading and on failure.
                                Glide.with(MyApplication.getContext())
                                        .load(head)
                                        .apply(new RequestOptions()
                                                .circleCrop()
                                                .placeholder(R.drawable.team_head_url)
                                                .error(R.drawable.team_head_url)
                                        ).into(ivIcon);

                                String title = subBean.mName;
                                // Each profile text is set only when non-empty, so the layout's
                                // default text stays for missing fields.
                                if (!TextUtils.isEmpty(title)) {
                                    tvTitle.setText(title);
                                }
                                String time = subBean.mLastLoginDate;
                                if (!TextUtils.isEmpty(time)) {
                                    tvTime.setText(time);
                                }
                                String time_creat = subBean.mCreatedAtShow;
                                if (!TextUtils.isEmpty(time_creat)) {
                                    tvCreateTime.setText(time_creat);
                                }
                                // Stored even when empty, which makes a later copy click show the
                                // empty-number toast.
                                wechatNumber = subBean.mMobile;
                                if (!TextUtils.isEmpty(wechatNumber)) {
                                    tvWx.setText(wechatNumber);
                                }
                            }
                            // The three tribute values are set without an empty check, unlike the
                            // profile fields above.
                            String offer_up = bean.mTodayTribute;
                            tvTodayOfferUp.setText(offer_up);
                            String offer_down = bean.mYesterdayTribute;
                            tvYesterdayOfferUp.setText(offer_down);
                            String total = bean.mTotalTribute;
                            tvTotalOfferUp.setText(total);
                            // The reward section is shown only for level "1"; any other or missing
                            // level hides it.
                            if (!TextUtils.isEmpty(level) && "1".equals(level)) {
                                llReward.setVisibility(View.VISIBLE);
                                List<FriendInfoBean.TaskListBean> taskList = bean.mTaskList;
                                // A null or empty task list leaves the current items in place
                                // instead of clearing them.
                                if (taskList != null && !taskList.isEmpty()) {
                                    taskItems.clear();
                                    taskItems.addAll(taskList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                llReward.setVisibility(View.GONE);
                            }
                        } else {
                            // A result without data keeps the dialog open and shows a toast,
                            // unlike the error path below.
                            ToastUtils2.show("数据为空");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        disposable = null;
                        // On failure the dialog closes before the message is shown. API errors
                        // carry their text in the message field, and other errors use getMessage.
                        UserInfoDialogFissionFragment.this.dismiss();
                        if (throwable instanceof ApiErrors.ApiException) {
                            ApiErrors.ApiException e = (ApiErrors.ApiException) throwable;
                            ToastUtils2.show(e.message);
                        } else {
                            ToastUtils2.show(throwable.getMessage());
                        }
                    }
                });
    }

    /***打开微信***/
    public final void openWechat() {
        try {
            // An explicit component with the launcher category and the NEW_TASK flag targets the
            // launcher activity of the com.tencent.mm package. If that app is absent,
            // startActivity throws ActivityNotFoundException and a toast is shown instead.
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

    /***不会抛出异常的show()***/
    @Override
    public void show(FragmentManager manager, String tag) {
        // Replaces DialogFragment.show without calling super. The two private flags of the support
        // DialogFragment are set to false by reflection; if reflection fails, the error is only
        // printed and the dialog is added anyway.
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
        // commitAllowingStateLoss lets the dialog be added even after the host saved its state,
        // where a plain commit would throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
