/*
 * Gives subclasses lazy visibility callbacks for fragments inside a pager, driven by
 * setUserVisibleHint and onViewCreated. Whichever of the two runs second, with the fragment
 * visible and a view present, fires onFragmentFirstVisible once and then
 * onFragmentVisibleChange(true). Hiding fires onFragmentVisibleChange(false) only if the fragment
 * was marked visible. State is reset in onCreate and onDestroy but not in onDestroyView, so a view
 * recreated for the same instance does not replay these callbacks from onViewCreated.
 */
package com.lornelio.browser.joke.fragment;

import android.support.annotation.Nullable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";
    public View rootView;
    /**
     * Fragment是否可见
     */
    public boolean fragmentVisible;
    /**
     * 是否尚未回调首次可见
     */
    public boolean firstVisiblePending;
    /**
     * 是否重用View
     */
    public boolean viewReusable;

    /**
     * 重置状态.
     */
    private void resetState() {
        firstVisiblePending = true;
        fragmentVisible = false;
        rootView = null;
        viewReusable = true;
    }

    /**
     * 判断fragment是否可见.
     * @return true：可见，false：不可见.
     */
    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view after onCreate is recorded; later views leave rootView pointing at
        // that first one.
        if (rootView == null) {
            rootView = view;
            // 如果setUserVisibleHint()在rootView创建前调用时，那么
            // 就等到rootView创建完后才回调onFragmentFirstVisible()
            // 保证onFragmentFirstVisible()一定在onCreateView之后调用的
            if (getUserVisibleHint()) {
                if (firstVisiblePending) {
                    onFragmentFirstVisible();
                    firstVisiblePending = false;
                }
                onFragmentVisibleChange(true);
                fragmentVisible = true;
            }
        }
        if (viewReusable) {
            View rootView = this.rootView;
        }
    }

    /**
     * 设置是否使用view的复用，默认开启
     *
     * @param reuse true：复用View，false：不复用
     */
    public void reuseView(boolean reuse) {
        viewReusable = reuse;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before a view exists the hint is only stored by super; onViewCreated reads it back later
        // through getUserVisibleHint.
        if (rootView == null) {
            return;
        }
        /**
         * firstVisiblePending检测Fragment是否是第一次显示
         */
        if (firstVisiblePending && isVisibleToUser) {
            onFragmentFirstVisible();
            firstVisiblePending = false;
        }
        // Each visible hint fires the change callback again even if the fragment is already
        // visible, while a hidden hint fires only on a real switch from visible to hidden.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            fragmentVisible = true;
            return;
        }
        if (fragmentVisible) {
            fragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    /**
     * Fragment第一次可见时回调该方法
     * 但如果setUserVisibleHint()在rootView创建前调用时，那么
     * 就等到rootView创建完后才回调onFragmentFirstVisible()
     * 保证onFragmentFirstVisible()一定在onCreateView之后调用的
     */
    public void onFragmentFirstVisible() {}

    /**
     * Fragment可见状态改变时回调
     * @param visible true：已看到，false：不可见.
     */
    public void onFragmentVisibleChange(boolean visible) {}
}
