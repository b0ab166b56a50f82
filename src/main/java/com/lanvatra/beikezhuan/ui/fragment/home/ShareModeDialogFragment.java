package com.lanvatra.beikezhuan.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ShareModeEvent;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择分享方式：微信群发出 ShareModeEvent(1)，朋友圈发出 ShareModeEvent(2)，由打开它的页面接着分享
 */
public class ShareModeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * @param title 弹窗标题，空时显示“分享到”
     */
    public static ShareModeDialogFragment newInstance(String title) {
        ShareModeDialogFragment fragment = new ShareModeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
        return inflater.inflate(R.layout.dialog_share_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getArguments() == null ? null : getArguments().getString("title");
        ((TextView) view.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "分享到" : title);
        view.findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.btn_share_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share_wechat) {
            EventBus.getDefault().post(new ShareModeEvent(1));
        } else if (v.getId() == R.id.btn_share_moments) {
            EventBus.getDefault().post(new ShareModeEvent(2));
        }
        dismissAllowingStateLoss();
    }
}
