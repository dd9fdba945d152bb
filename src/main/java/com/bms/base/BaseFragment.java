package com.bms.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.kit.mvp.BasePresenter;

/**
 * MVP Fragment 基类：布局由 provideContentViewId 提供，创建视图后依次 initView / initListener / loadData。
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    public T mPresenter;
    public View rootView;

    public abstract T createPresenter();

    public abstract int provideContentViewId();

    public abstract void initView(View rootView);

    public void initListener() {
    }

    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(provideContentViewId(), container, false);
            initView(rootView);
            initListener();
            loadData();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
