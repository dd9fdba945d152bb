package com.bc.activities.details;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bc.util.LogUtils;
import com.bms.base.BaseActivity;

import app.events.DisplayUtils;
import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;
import app.debug.DebugFlags;

public class AppDetailsWebViewActivity extends BaseActivity {
    public AppDetailsWebFragment webViewFragment = null;
    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.feed_activity_feed_white;
    }


    @Override
    public void initView() {
        if (DisplayUtils.isKeyguardLocked(this)) {
            LogUtils.logWarning("AppDetailsWebViewActivity", "screen is locked");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            LogUtils.logWarning("AppDetailsWebViewActivity", "screen is not locked");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        webViewFragment = (AppDetailsWebFragment) getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.fragmentContainer);
        if (webViewFragment == null) {
            webViewFragment = AppDetailsWebFragment.newInstance(getIntent());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ResourceIds.ViewIds.fragmentContainer, webViewFragment)
                    .commitAllowingStateLoss();
        }
        findViewById(ResourceIds.ViewIds.feed_title_status_bar_height)
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        app.account.StatusBarUtils.getStatusBarHeight(getApplicationContext())));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Lets the web fragment handle the back key unless the flag is set.
     */
    @Override
    public void onBackPressed() {
        if (!DebugFlags.enabled && webViewFragment != null) {
            webViewFragment.handleBackPress();
        } else {
            super.onBackPressed();
        }
    }
}
