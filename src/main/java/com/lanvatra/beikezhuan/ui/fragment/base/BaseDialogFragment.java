/*
 * Base dialog fragment that builds a LoadingDialog next to its own dialog and notifies the
 * DialogManager singleton each time it is dismissed.
 */
package com.lanvatra.beikezhuan.ui.fragment.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.WindowManager;

import com.lanvatra.dazhongzixun.R;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import unnamed.DialogManager;
import unnamed.LoadingDialog;

public class BaseDialogFragment extends DialogFragment {
    public LoadingDialog progressDialog;

    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * progressDialog is only created in onCreateDialog, so call this after the dialog exists.
     */
    public void showProgressDialog(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    @NotNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21. requireNonNull throws if the
        // dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(dialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        progressDialog = new LoadingDialog(getActivity(), R.style.BDAlertDialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the superclass dismissal, for every path that reaches onDismiss.
        DialogManager.getInstance().onDismiss();
    }


}
