package com.lanvatra.beikezhuan.ui.fragment.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.beikezhuan.ui.fragment.base.BaseDialogFragment;
import com.lanvatra.dazhongzixun.R;

/**
 * 网页通知得到大豆红包时的弹窗，显示获得的大豆数
 */
public class BeanRedPackageDialogFragment extends BaseDialogFragment {

    public String amount;

    public static BeanRedPackageDialogFragment newInstance(String amount) {
        BeanRedPackageDialogFragment fragment = new BeanRedPackageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getArguments().getString("amount");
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
        ((TextView) view.findViewById(R.id.tv_title)).setText("恭喜获得大豆红包");
        ((TextView) view.findViewById(R.id.tv_msg)).setText("+" + (TextUtils.isEmpty(amount) ? "0" : amount) + "大豆");
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText("我知道了");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
