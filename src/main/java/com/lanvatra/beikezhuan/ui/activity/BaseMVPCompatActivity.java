package com.lanvatra.beikezhuan.ui.activity;

import android.support.annotation.NonNull;

import unnamed.BasePresenter;
import unnamed.ToastUtils2;

/**
 * MVP 模式的 Activity 基类。
 * initActivity 中 initFields 之后、initViews 之前调用 initData：这里通过 initPresenter() 创建
 * Presenter，从 Presenter 的 getModel() 取 Model，再把 Model 和本界面 attach 上去，所以
 * initViews 里已经可以使用 presenter。onDestroy 时 detach。
 *
 * @param <P> Presenter 类型
 * @param <M> Model 类型
 */
public abstract class BaseMVPCompatActivity<P, M> extends BaseCompatActivity {
    public P presenter;

    /**
     * 创建本界面的 Presenter
     */
    @NonNull
    public abstract BasePresenter initPresenter();

    @Override
    public void initFields() {
        super.initFields();
        initData();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        super.initData();
        BasePresenter basePresenter = initPresenter();
        presenter = (P) basePresenter;
        basePresenter.attach(basePresenter.getModel(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((BasePresenter) presenter).detach();
        }
    }

    public void showToast(String message) {
        ToastUtils2.show(message);
    }
}
