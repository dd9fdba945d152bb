package com.bc.activities.details;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bc.util.LogUtils;
import com.bms.base.BaseActivity;

import app.events.DisplayUtils;
import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;

public class AppDetailsActivity extends BaseActivity {
    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.feed_activity_feed_white;
    }


    @Override
    public void initView() {
        if (DisplayUtils.isKeyguardLocked(this)) {
            LogUtils.logWarning("AppDetailsActivity", "screen is locked");
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            LogUtils.logWarning("AppDetailsActivity", "screen is not locked");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        if (getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.fragmentContainer) == null) {
            AppDetailsFragment webViewFragment = AppDetailsFragment.newInstance(getIntent());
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
}
