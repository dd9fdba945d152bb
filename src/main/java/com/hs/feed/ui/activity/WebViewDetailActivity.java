package com.hs.feed.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.hs.feed.ui.fragment.WebViewDetailFragment;
import com.lornelio.browser.R;

/**
 * 新闻详情页（承载 WebViewDetailFragment）
 */
public class WebViewDetailActivity extends AppCompatActivity {

    public WebViewDetailFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentContainer);
        setContentView(container);
        if (savedInstanceState != null) {
            mFragment = (WebViewDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (mFragment != null) {
                return;
            }
        }
        Intent extra = getIntent();
        mFragment = WebViewDetailFragment.newInstance(extra.getStringExtra("url"),
                extra.getStringExtra("item_id"), extra.getStringExtra("req_id"), extra.getIntExtra("position", -1),
                extra.getStringExtra("channel"), extra.getStringExtra("title"), extra.getStringExtra("exp_ids"),
                extra.getStringExtra("bid"), extra.getStringExtra("from"), extra.getStringExtra("share_url"),
                extra.getStringExtra("detailStyle"), extra.getStringExtra("detailSource"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, mFragment).commitAllowingStateLoss();
    }
}
