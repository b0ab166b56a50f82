package com.lanvatra.beikezhuan.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

/**
 * 提现前需要验证（手机号或身份）的提示，“去验证”打开对应 code 的 IDVerificationDialogFragment
 */
public class VerificationDialogTipFragment extends BaseDialogFragment {

    public String tip;
    public int code;
    public String withdrawType;

    public static VerificationDialogTipFragment newInstance(String tip, int code, String withdrawType) {
        VerificationDialogTipFragment fragment = new VerificationDialogTipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tip", tip);
        bundle.putInt("code", code);
        bundle.putString("withdrawType", withdrawType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tip = getArguments().getString("tip");
        code = getArguments().getInt("code");
        withdrawType = getArguments().getString("withdrawType");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_mine_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.iv_title)).setImageResource(R.drawable.icon_gift);
        ((TextView) view.findViewById(R.id.tv_title)).setText("安全验证");
        ((TextView) view.findViewById(R.id.tv_msg)).setText(tip);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText("去验证");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDVerificationDialogFragment.newInstance(code, withdrawType)
                        .show(getFragmentManager(), "IDVerificationDialogFragment");
                dismissAllowingStateLoss();
            }
        });
    }
}
