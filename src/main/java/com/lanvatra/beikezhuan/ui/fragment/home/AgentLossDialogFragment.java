/*
 * A dialog that fetches the team agent loss for a level and fills its text from the response.
 * onCreate reads "level" and "current_level_name" from the arguments and maps the level to a
 * Chinese numeral for the text. onViewCreated binds the views and starts loadLossData. The result
 * either fills the views through updateLossView or closes the dialog, and the Disposable in
 * disposable is disposed in dismiss() and onDismiss so a pending request does not outlive the
 * dialog.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.beikezhuan.presenter.bean.AgentLossBean;
import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import unnamed.ApiConfig;
import unnamed.ApiService;
import unnamed.RetrofitClient;
import unnamed.RxSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AgentLossDialogFragment extends BaseDialogFragment {

    public TextView titleView;
    public TextView contentView;
    public TextView subTitleView;
    public TextView upRequirementView;
    public TextView currentLevelView;
    public TextView nextLevelView;
    public ImageView closeView;
    public int level;
    /**
     * Filled in onCreate and used only in the content sentence of updateLossView.
     */
    public String levelText = "";
    public String currentLevelName;

    @Override
    public void dismiss() {
        if (getFragmentManager() == null) return;

        super.dismissAllowingStateLoss();
        // Cancels a request still in flight. disposable is null once a result or error has
        // arrived.
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before onCreate. A missing "level" key reads as 0.
        level = getArguments().getInt("level");
        currentLevelName = getArguments().getString("current_level_name");
        // Levels 4, 3 and 2 map to the numerals four, three and two. Any other value, including 0
        // from a missing key, maps to the numeral one.
        switch (level) {
            case 4:
                levelText = "四";
                break;
            case 3:
                levelText = "三";
                break;
            case 2:
                levelText = "二";
                break;
            default:
                levelText = "一";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_agent_loss, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Back and outside touches close the dialog without dismiss(), so the request stops here
        // too; onViewCreated starts it again when the view is made anew.
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        upRequirementView = view.findViewById(R.id.tv_up_requirement);
        currentLevelView = view.findViewById(R.id.tv_current_level);
        nextLevelView = view.findViewById(R.id.tv_next_level);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The request starts on each view creation, so a recreated view issues a new request.
        loadLossData();
    }

    /**
     * Holds the running request. Both callbacks clear it, so the later dispose calls skip finished
     * work.
     */
    public Disposable disposable;

    // 获取损失团队信息
    public final void loadLossData() {
        // The service is created for ApiConfig's base URL and queried with the level read in
        // onCreate.
        disposable = RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTeamAgentLossBean(level)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HttpResult<AgentLossBean>>() {
                    @Override
                    public void accept(HttpResult<AgentLossBean> result) {
                        disposable = null;
                        AgentLossBean bean;
                        // A null wrapper and a null payload are both treated as failure and close
                        // the dialog.
                        if (result != null && (bean = result.getData()) != null)
                            updateLossView(bean);
                        else
                            dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        disposable = null;
                        // requireContext throws if the fragment is no longer attached when the
                        // error arrives.
                        Toast.makeText(AgentLossDialogFragment.this.requireContext(), "", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                });
    }

    // 更新损失view
    public final void updateLossView(AgentLossBean bean) {
        // Title and subtitle are only set when there was a loss, and otherwise keep the layout's
        // own text. For example, mLossCount 3 puts "3" into the title, and the subtitle appends
        // the yuan sign to mLossAmountShow.
        if (bean.mHasLoss) {
            titleView.setText(TextUtils.concat("今日你损失了", String.valueOf(bean.mLossCount), "人进贡金额"));
            subTitleView.setText(TextUtils.concat(TextUtils.isEmpty(bean.mLossAmountShow) ? "" : bean.mLossAmountShow, "元"));
        }
        // levelText from onCreate goes into this sentence, so level 3 inserts the numeral three
        // after the upgrade target's name.
        contentView.setText(TextUtils.concat("升级为", TextUtils.isEmpty(bean.mUpgradeTo) ? "" : bean.mUpgradeTo, "后，可获得", levelText, "级代理后续的进贡金额"));
        // mUpgradeLess is the number of first-level agents still to invite.
        upRequirementView.setText(TextUtils.concat("邀请", String.valueOf(bean.mUpgradeLess), "名一级代理"));
        currentLevelView.setText(TextUtils.isEmpty(currentLevelName) ? "" : currentLevelName);
        nextLevelView.setText(TextUtils.isEmpty(bean.mUpgradeTo) ? "" : bean.mUpgradeTo);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Same as the other agent dialogs: both private DialogFragment flags are set to false
            // because super.show() is bypassed, and a failure is only printed.
            Class clz = Class.forName("android.support.v4.app.DialogFragment");

            Field dismissed = clz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = clz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allows showing after the host saved its state. If that state is restored, the add is not
        // kept.
        transaction.commitAllowingStateLoss();
    }
}
