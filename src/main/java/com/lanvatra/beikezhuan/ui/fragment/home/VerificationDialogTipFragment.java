package com.lanvatra.beikezhuan.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvatra.dazhongzixun.R;

/**
 * 提现前需要验证（手机号或身份）的提示，“去验证”打开对应 code 的 IDVerificationDialogFragment
 */
public class VerificationDialogTipFragment extends MineTipsDialogFragment {

    public static VerificationDialogTipFragment newInstance(String tip, int code, String withdrawType) {
        VerificationDialogTipFragment fragment = new VerificationDialogTipFragment();
        Bundle bundle = MineTipsDialogFragment.newInstance("安全验证", tip, "去验证", 0).getArguments();
        bundle.putInt("code", code);
        bundle.putString("withdrawType", withdrawType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDVerificationDialogFragment.newInstance(getArguments().getInt("code"), getArguments().getString("withdrawType"))
                        .show(getFragmentManager(), "IDVerificationDialogFragment");
                dismiss();
            }
        });
    }
}
