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

import com.lanvatra.beikezhuan.ui.activity.FillInviteCodeActivity;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

/**
 * 还没有师傅的新用户：提示去填写邀请码（FillInviteCodeActivity）
 */
public class NewNoTeacherDialogFragment extends BaseDialogFragment {

    public static NewNoTeacherDialogFragment newInstance() {
        return new NewNoTeacherDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_new_no_teacher, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.btn_fill_invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FillInviteCodeActivity.class));
                dismissAllowingStateLoss();
            }
        });
    }
}
