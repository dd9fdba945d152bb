package com.bc.activities;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bms.base.BaseActivity;

import app.events.DisplayUtils;
import app.kit.mvp.BasePresenter;
import app.resources3.ResourceIds;

/**
 * Landing page of an ad: hosts {@link CloverWebViewFragment} with the intent's url and listeners.
 */
public class CloverWebViewActivity extends BaseActivity {

    @Override
    public int provideContentViewId() {
        return ResourceIds.LayoutIds.feed_activity_feed_white;
    }

    @Override
    public void initView() {
        if (DisplayUtils.isKeyguardLocked(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.fragmentContainer) == null) {
            CloverWebViewFragment fragment = CloverWebViewFragment.newInstance(getIntent());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ResourceIds.ViewIds.fragmentContainer, fragment)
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
