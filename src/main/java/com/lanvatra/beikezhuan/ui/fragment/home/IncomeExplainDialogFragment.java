/*
 * Shows a fixed explanation dialog whose single button closes it. show resets the support
 * DialogFragment's mDismissed and mShownByMe flags by reflection, then adds the fragment in a
 * transaction committed with state loss allowed. dismiss likewise closes with state loss allowed
 * and disposes the disposable field if it is set.
 */
package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import java.lang.reflect.Field;

import io.reactivex.disposables.Disposable;

public class IncomeExplainDialogFragment extends BaseDialogFragment {
    /**
     * Disposed in dismiss when non-null; onDestroy does not touch it here.
     */
    public Disposable disposable;

    public static IncomeExplainDialogFragment newInstance() {
        return new IncomeExplainDialogFragment();
    }

    @Override
    public void dismiss() {
        // With no FragmentManager the fragment is not added, so dismiss returns at once and leaves
        // disposable as it is.
        if (getFragmentManager() == null) {
            return;
        }
        super.dismissAllowingStateLoss();
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return inflater.inflate(R.layout.dialog_income_explain, group, false);
    }

    @Override
    public void onDismiss(DialogInterface di) {
        super.onDismiss(di);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Taps outside are ignored, so the button is the in-dialog way to close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((Button) view.findViewById(R.id.btn_i_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncomeExplainDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only the reflection is guarded here; a failure in the transaction below, such as a null
        // manager, reaches the caller.
        try {
            Class<?> dialogClass = Class.forName("android.support.v4.app.DialogFragment");
            Field declaredField = dialogClass.getDeclaredField("mDismissed");
            declaredField.setAccessible(true);
            Boolean falseValue = Boolean.FALSE;
            declaredField.set(this, falseValue);
            Field declaredField1 = dialogClass.getDeclaredField("mShownByMe");
            declaredField1.setAccessible(true);
            declaredField1.set(this, falseValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Commit allowing state loss to avoid crashes after onSaveInstanceState
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
