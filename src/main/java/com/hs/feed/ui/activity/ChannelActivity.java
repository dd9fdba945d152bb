package com.hs.feed.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.lornelio.browser.R;

/**
 * 频道管理页（承载 ChannelFragment）
 */
public class ChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentContainer);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, ChannelFragment.newInstance(getIntent()))
                    .commitAllowingStateLoss();
        }
    }

    /** 返回键与“完成”一样保存编辑 */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment instanceof ChannelFragment) {
            ((ChannelFragment) fragment).complete();
        } else {
            super.onBackPressed();
        }
    }
}
