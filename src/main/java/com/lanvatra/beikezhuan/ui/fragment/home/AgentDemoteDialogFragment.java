/*
 * A dialog showing a title, a subtitle and up to two progress rows, each with a requirement label,
 * a bar out of 100 and a message. newInstance2 packs all values into the argument Bundle, onCreate
 * reads them back into fields, and onViewCreated binds the views and fills them. The second row is
 * hidden when its title is empty. show() commits with state loss allowed and dismiss() uses
 * dismissAllowingStateLoss, so both work even after the host saved its state.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

public class AgentDemoteDialogFragment extends BaseDialogFragment {

    /**
     * These Bundle keys are shared by newInstance2 and onCreate. Changing a key on one side only
     * loses that value.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUB_TITLE = "sub_title";
    private static final String ARG_PROGRESS_ONE_TITLE = "progress_one_title";
    private static final String ARG_PROGRESS_ONE_MESSAGE = "progress_one_message";
    private static final String ARG_PROGRESS_ONE = "progress_one";
    private static final String ARG_PROGRESS_TWO_TITLE = "progress_two_title";
    private static final String ARG_PROGRESS_TWO_MESSAGE = "progress_two_message";
    private static final String ARG_PROGRESS_TWO = "progress_two";

    public String title;
    public String subTitle;
    public String progressOneTitle;
    public String progressOneMessage;
    public int progressOne;
    public String progressTwoTitle;
    public String progressTwoMessage;
    public int progressTwo;


    public TextView titleView;
    public TextView subTitleView;
    public TextView upRequirementView;
    public ProgressBar progressBar;
    public TextView progressText;
    public ConstraintLayout progressBottomLayout;
    public TextView upRequirement2View;
    public ProgressBar progressBar2;
    public TextView progressText2;
    public ImageView closeView;

    /**
     * Values travel in the arguments rather than fields, so the framework can rebuild the fragment
     * with the same values after recreation.
     */
    public static AgentDemoteDialogFragment newInstance2(String title,
                                                         String subTitle,
                                                         String progressOneTitle,
                                                         String progressOneMessage,
                                                         int progressOne,
                                                         String progressTwoTitle,
                                                         String progressTwoMessage,
                                                         int progressTwo
    ) {
        AgentDemoteDialogFragment fragment = new AgentDemoteDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUB_TITLE, subTitle);
        args.putString(ARG_PROGRESS_ONE_TITLE, progressOneTitle);
        args.putString(ARG_PROGRESS_ONE_MESSAGE, progressOneMessage);
        // Progress values are read against a max of 100 set in onViewCreated, so 45 fills 45% of
        // the bar.
        args.putInt(ARG_PROGRESS_ONE, progressOne);
        args.putString(ARG_PROGRESS_TWO_TITLE, progressTwoTitle);
        args.putString(ARG_PROGRESS_TWO_MESSAGE, progressTwoMessage);
        args.putInt(ARG_PROGRESS_TWO, progressTwo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismiss() {
        // With no FragmentManager the fragment is not added, so the call returns without doing
        // anything.
        if(getFragmentManager() == null) return;

        // Lets the dialog close after onSaveInstanceState without throwing IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every string stays null and both progress values stay 0, so the views
        // show blank text and empty bars.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            subTitle = getArguments().getString(ARG_SUB_TITLE);
            progressOneTitle = getArguments().getString(ARG_PROGRESS_ONE_TITLE);
            progressOneMessage = getArguments().getString(ARG_PROGRESS_ONE_MESSAGE);
            progressOne = getArguments().getInt(ARG_PROGRESS_ONE);
            progressTwoTitle = getArguments().getString(ARG_PROGRESS_TWO_TITLE);
            progressTwoMessage = getArguments().getString(ARG_PROGRESS_TWO_MESSAGE);
            progressTwo = getArguments().getInt(ARG_PROGRESS_TWO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated without attaching. The window background was made transparent above, so only
        // this layout's own drawing shows.
        return inflater.inflate(R.layout.dialog_agent_demote, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog exists, so that a tap outside cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        upRequirementView = view.findViewById(R.id.tv_up_requirement);
        progressBar = view.findViewById(R.id.progressbar);
        progressText = view.findViewById(R.id.tv_progress);
        progressBottomLayout = view.findViewById(R.id.cl_progress_bottom);
        upRequirement2View = view.findViewById(R.id.tv_up_requirement2);
        progressBar2 = view.findViewById(R.id.progress2);
        progressText2 = view.findViewById(R.id.tv_progress2);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss(), so nothing happens when the fragment has
                // no FragmentManager.
                dismiss();
            }
        });

        // Null or empty strings are shown as blank text.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        subTitleView.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        upRequirementView.setText(TextUtils.isEmpty(progressOneTitle) ? "" : progressOneTitle);
        progressBar.setMax(100);
        progressBar.setProgress(progressOne);
        progressText.setText(TextUtils.isEmpty(progressOneMessage) ? "" : progressOneMessage);

        // A null or empty progressTwoTitle sets the whole bottom row to GONE, and progressTwo and
        // progressTwoMessage are then not used.
        if (TextUtils.isEmpty(progressTwoTitle))
            progressBottomLayout.setVisibility(View.GONE);
        else {
            progressBottomLayout.setVisibility(View.VISIBLE);
            upRequirement2View.setText(TextUtils.isEmpty(progressTwoTitle) ? "" : progressTwoTitle);
            progressBar2.setMax(100);
            progressBar2.setProgress(progressTwo);
            progressText2.setText(TextUtils.isEmpty(progressTwoMessage) ? "" : progressTwoMessage);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Reflection reaches DialogFragment's private mDismissed and mShownByMe fields, which
            // the superclass show() would otherwise update, because this override never calls it.
            // Both are set to false.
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
        // commitAllowingStateLoss lets show() run after the host saved its state. If that state is
        // later restored, the add is not kept.
        transaction.commitAllowingStateLoss();
    }
}
