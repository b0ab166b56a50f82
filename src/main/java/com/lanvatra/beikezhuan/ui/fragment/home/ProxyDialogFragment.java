package com.lanvatra.beikezhuan.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.presenter.bean.ApplyStatusBean;
import com.lanvatra.beikezhuan.presenter.bean.BottomNavigationEvent;
import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请代理的状态弹窗（审核中、已是代理等；可以申请时 MineFragment 用 MineTipsDialogFragment）。
 * type 3 是已经是代理，按钮去团队页；其它状态按钮只关闭弹窗。
 */
public class ProxyDialogFragment extends BaseDialogFragment {

    public String title;
    public String msg;
    public String buttonText;
    public int type;

    public static ProxyDialogFragment newInstance(ApplyStatusBean bean) {
        final ProxyDialogFragment dialog = new ProxyDialogFragment();
        final Bundle args = new Bundle();
        args.putString("title", bean.getTitle());
        args.putString("msg", bean.getMessage());
        args.putString("buttonText", bean.getButton());
        args.putInt("type", bean.getType());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        msg = getArguments().getString("msg");
        buttonText = getArguments().getString("buttonText");
        type = getArguments().getInt("type");
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return inflater.inflate(R.layout.dialog_mine_tips, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        ImageView iv_title = view.findViewById(R.id.iv_title);
        iv_title.setImageResource(type == 3 ? R.drawable.icon_chibang_jin : R.drawable.icon_chibang_ying);
        tv_title.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(Html.fromHtml(msg));
        }
        tv_ok.setText(TextUtils.isEmpty(buttonText) ? "我知道了" : buttonText);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (type == 3) {
                    // 切换到底部导航的团队页
                    EventBus.getDefault().post(new BottomNavigationEvent("bottomnavigationcurrentposition_team"));
                }
            }
        });
    }
}
