package com.lanvatra.beikezhuan.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import unnamed.ToastUtils2;

/**
 * 朋友圈素材（图片/视频）已存入相册后的提示：打开微信去朋友圈发布
 */
public class PyqDialogFragment extends BaseDialogFragment {

    public static PyqDialogFragment newInstance() {
        return new PyqDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_pyq, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_open_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = requireContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (intent == null) {
                    ToastUtils2.show("请先安装微信");
                } else {
                    startActivity(intent);
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
