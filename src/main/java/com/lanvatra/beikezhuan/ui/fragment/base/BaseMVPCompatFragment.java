package com.lanvatra.beikezhuan.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BasePresenter;
import unnamed.ToastUtils2;

/**
 * MVP 模式的 Fragment 基类。
 * 创建视图时先通过 initPresenter() 创建 Presenter，从 Presenter 的 getModel() 取 Model，把 Model
 * 和本界面 attach 上去（随后回调 onAttachView），再走 BaseCompatFragment 的 initViews，然后
 * initData、onLoadComplete。视图销毁时 detach，视图重建时重新创建。
 *
 * @param <P> Presenter 类型
 * @param <M> Model 类型
 */
public abstract class BaseMVPCompatFragment<P, M> extends BaseCompatFragment {
    public P presenter;
    public Context context;

    /**
     * 创建本界面的 Presenter
     */
    @NonNull
    public abstract BasePresenter initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Presenter 在 onCreateView 里创建并 attach：重写 onViewCreated 却不调 super 的子类也有 Presenter
     */
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BasePresenter basePresenter = initPresenter();
        presenter = (P) basePresenter;
        basePresenter.attach(basePresenter.getModel(), this);
        onAttachView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        onLoadComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            ((BasePresenter) presenter).detach();
        }
    }

    /**
     * 不需要在 initViews 里初始化控件的子类（控件在其它回调里取）可以不重写
     */
    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Presenter 已经 attach，控件还没有初始化
     */
    public void onAttachView() {
    }

    /**
     * initViews 之后调用，子类在这里加载数据
     */
    public void initData() {
    }

    /**
     * 视图和数据初始化都已完成
     */
    public void onLoadComplete() {
    }

    public void showToast(String message) {
        ToastUtils2.show(message);
    }

    public void startNewActivity(Class<?> toActivity) {
        startNewActivity(toActivity, null);
    }

    public void startNewActivity(Class<?> toActivity, Bundle bundle) {
        Intent intent = new Intent(activity, toActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
