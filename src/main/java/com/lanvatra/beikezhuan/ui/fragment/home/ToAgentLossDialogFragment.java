/*
 * Shows a dialog with a loss count, an amount and up to two progress requirements, all built from
 * a JSON string passed in the arguments. createWithJson stores the string, onCreate reads it back,
 * and onViewCreated finds the views and then calls parseAndBind. parseAndBind converts the JSON
 * with Gson into a ToAgentLossBean and passes it to bindLossBean, which fills the title, subtitle,
 * content and requirement rows. A null parse result dismisses the dialog, while an empty string
 * leaves the layout defaults. show() and dismiss() both use transaction paths that tolerate saved
 * state.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ToAgentLossBean;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class ToAgentLossDialogFragment extends BaseDialogFragment {

    public ImageView closeIcon, indicatorImage;
    public TextView titleText, contentText, subTitleText, upRequirementText, progressText, secondRequirementText, secondProgressText;
    public ProgressBar progressBar, secondProgressBar;

    /**
     * Disposed in dismiss when non-null; nothing in this class assigns it.
     */
    public Disposable subscription;

    /**
     * Raw JSON from the arguments; it stays null when no arguments were set.
     */
    public String json;

    public static ToAgentLossDialogFragment createWithJson(boolean isAgent, String json) {
        ToAgentLossDialogFragment fragment = new ToAgentLossDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAgent", isAgent);
        bundle.putString("json", json);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void dismiss() {
        // Returns early once the fragment has no FragmentManager, so a repeated dismiss call does
        // nothing. Otherwise it dismisses allowing state loss and then disposes the subscription.
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("isAgent");
            this.json = bundle.getString("json");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_to_agent_loss, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the sign-in dialog, an outside tap closes this one.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = view.findViewById(R.id.tv_title);
        contentText = view.findViewById(R.id.tv_content);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        upRequirementText = view.findViewById(R.id.tv_up_requirement);
        progressBar = view.findViewById(R.id.progressbar);
        progressText = view.findViewById(R.id.tv_progress);
        secondRequirementText = view.findViewById(R.id.tv_up_requirement2);
        secondProgressBar = view.findViewById(R.id.progress2);
        secondProgressText = view.findViewById(R.id.tv_progress2);

        closeIcon = view.findViewById(R.id.iv_close);
        indicatorImage = view.findViewById(R.id.imageView17);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Must run after the lookups above, because bindLossBean writes to every one of these
        // views.
        parseAndBind();
    }

    public final void parseAndBind() {
        if (!TextUtils.isEmpty(json)) {
            ToAgentLossBean toAgentLossBean = new Gson().fromJson(json, ToAgentLossBean.class);
            // Gson returns null for a JSON null literal; in that case the dialog closes instead of
            // binding.
            if (toAgentLossBean != null) {
                bindLossBean(toAgentLossBean);
            } else {
                dismiss();
            }
        }
    }

    public final void bindLossBean(ToAgentLossBean toAgentLossBean) {
        if (!TextUtils.isEmpty(toAgentLossBean.mContent)) {
            contentText.setText(toAgentLossBean.mContent);
        }

        // For example, mLossCount 3 puts 3 between the two fixed phrases of the title. A missing
        // mLossAmountShow leaves the subtitle as the unit character alone.
        if (toAgentLossBean.mHasLoss) {
            CharSequence titleContent = TextUtils.concat("今日你损失了", String.valueOf(toAgentLossBean.mLossCount), "人进贡金额");
            titleText.setText(titleContent);
            String subTitleContent = TextUtils.isEmpty(toAgentLossBean.mLossAmountShow) ? "" : toAgentLossBean.mLossAmountShow;
            subTitleText.setText(TextUtils.concat(subTitleContent, "元"));
            subTitleText.setVisibility(View.VISIBLE);
        } else {
            // The subtitle text is still set here, but the view is hidden, so only the fixed title
            // shows.
            titleText.setText(TextUtils.concat("抱歉！此模块未解锁"));
            String subTitleContent1 = TextUtils.isEmpty(toAgentLossBean.mLossAmountShow) ? "" : toAgentLossBean.mLossAmountShow;
            subTitleText.setText(TextUtils.concat(subTitleContent1, "元"));
            subTitleText.setVisibility(View.GONE);
        }

        List<ToAgentLossBean.UpdateTaskBean> updateTask = toAgentLossBean.mUpdateTask;
        ToAgentLossBean.UpdateSettingBean updateSetting = toAgentLossBean.mUpdateSetting;
        // The first task fills the first row. Empty title or message fields become blank text
        // rather than hiding the view.
        if (updateTask != null && !updateTask.isEmpty()) {
            ToAgentLossBean.UpdateTaskBean taskBean1 = updateTask.get(0);
            if (taskBean1 != null) {
                String requirementTitle = taskBean1.mTitle;
                upRequirementText.setText(TextUtils.isEmpty(requirementTitle) ? "" : requirementTitle);
                String requirementProgress = taskBean1.mMessage;
                progressText.setText(TextUtils.isEmpty(requirementProgress) ? "" : requirementProgress);
                // The bar is only updated when mUpdateSetting is present. The scale is 0 to 100,
                // so an mRate of 40 fills 40 percent.
                if (updateSetting != null) {
                    progressBar.setMax(100);
                    progressBar.setProgress(taskBean1.mRate);
                }
            }

            int size = updateTask.size();
            // With fewer than two tasks, the indicator and the whole second row are hidden. Tasks
            // beyond the second are never shown.
            if (size < 2) {
                indicatorImage.setVisibility(View.GONE);
                secondRequirementText.setVisibility(View.GONE);
                secondProgressText.setVisibility(View.GONE);
                secondProgressBar.setVisibility(View.GONE);
            } else {
                ToAgentLossBean.UpdateTaskBean taskBean2 = updateTask.get(1);
                if (taskBean2 != null) {
                    String requirementTitle2 = taskBean2.mTitle;
                    // In the second row an empty field hides its own view, unlike the first row,
                    // which shows blank text.
                    if (TextUtils.isEmpty(requirementTitle2)) {
                        secondRequirementText.setVisibility(View.GONE);
                    } else {
                        secondRequirementText.setText(requirementTitle2);
                    }
                    String requirementProgress2 = taskBean2.mMessage;
                    if (TextUtils.isEmpty(requirementProgress2)) {
                        secondProgressText.setVisibility(View.GONE);
                    } else {
                        secondProgressText.setText(requirementProgress2);
                    }
                    if (updateSetting != null) {
                        secondProgressBar.setMax(100);
                        secondProgressBar.setProgress(taskBean2.mRate);
                    }
                }
            }
        }
    }

    /**
     * Clears both reflective fields before adding the fragment, printing any reflection failure
     * and still running the transaction. commitAllowingStateLoss avoids the exception a normal
     * commit throws after the state has been saved.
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
        mFragmentTransaction.commitAllowingStateLoss();
    }

}
