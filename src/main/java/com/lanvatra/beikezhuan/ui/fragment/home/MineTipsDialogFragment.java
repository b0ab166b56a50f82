/*
 * Shows a tip dialog with a title, an HTML message and a button, all taken from arguments, while a
 * type code picks the button text, title color, icon and click action. Type 1 only closes the
 * dialog. Type 2 closes it and sends an apply request whose result is shown as a toast. Type 3
 * closes it and posts an EventBus event that switches the bottom navigation to the team page. The
 * apply request is held in disposable, which dismiss disposes.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiErrors;
import unnamed.ApiService;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import unnamed.ToastUtils2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

/**
 * 我的模块弹窗
 */
public class MineTipsDialogFragment extends BaseDialogFragment {

    public String title;
    public String msg;
    public String buttonText;
    // 1 信息提示 2 申请 3 查看
    public int type;

    public Disposable disposable;

    /**
     * All four values go into the arguments bundle so onCreate can restore them after recreation.
     */
    public static MineTipsDialogFragment newInstance(String title, String msg, String buttonText, int type) {
        final MineTipsDialogFragment dialog = new MineTipsDialogFragment();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("buttonText", buttonText);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        msg = getArguments().getString("msg");
        buttonText = getArguments().getString("buttonText");
        type = getArguments().getInt("type");
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.dialog_mine_tips, container, false);
        return rootView;
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        // Allows dismissal after the host has saved its state, where a plain dismiss would throw.
        super.dismissAllowingStateLoss();

        // Reached only when the fragment is attached, because the early return above skips this
        // disposal.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Touching outside the dialog closes it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        ImageView iv_title = view.findViewById(R.id.iv_title);

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(msg)) {
            // msg is parsed as HTML, so any tags in it format the text instead of appearing
            // literally.
            tv_msg.setText(Html.fromHtml(msg));
        }

        if (!TextUtils.isEmpty(buttonText)) {
            tv_ok.setText(buttonText);
        }

        // For types 1 to 3, the button text set here replaces any buttonText argument applied
        // above.
        switch (type) {
            case 1:
                tv_ok.setText("我知道了");
                tv_title.setTextColor(Color.parseColor("#FF444440"));
                iv_title.setImageResource(R.drawable.icon_gift);
                break;
            case 2:
                tv_ok.setText("我要申请");
                tv_title.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_title.setImageResource(R.drawable.icon_chibang_ying);
                break;
            case 3:
                tv_ok.setText("查看我的团队");
                tv_title.setTextColor(getResources().getColor(R.color.colorPrimary));
                iv_title.setImageResource(R.drawable.icon_chibang_jin);
                break;
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs first, so for type 2 the request that requestApply starts
                // afterwards is not disposed by this call.
                dismiss();
                switch (type) {
                    case 1:
                        break;
                    case 2:
                        requestApply();
                        break;
                    case 3:
                        // 切换到底部导航的团队页
                        EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                        break;
                }
            }
        });
    }

    /**
     * Clears the private mDismissed and mShownByMe fields of the support DialogFragment by
     * reflection so the same instance can be added again; if that fails, the exception is printed
     * and the add still goes ahead.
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

    /**
     * Sends the apply request. On success it closes the dialog and shows the server message. On
     * failure it shows the message field of an ApiException, or getMessage() for any other error.
     */
    public final void requestApply() {
        disposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getPondApply()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) {
                        // Repeats the dismiss from the click handler; dismiss returns early when
                        // no fragment manager is attached.
                        dismiss();
                        ToastUtils2.show(result.getMessage());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        disposable = null;
                        // ApiException carries its text in a message field, which is read directly
                        // here.
                        if (throwable instanceof ApiErrors.ApiException) {
                            ToastUtils2.show(((ApiErrors.ApiException) throwable).message);
                        } else {
                            ToastUtils2.show(throwable.getMessage());
                        }
                    }
                });
    }

}
