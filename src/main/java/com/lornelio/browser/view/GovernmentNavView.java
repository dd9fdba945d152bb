/*
 * Draws a horizontal strip of six text tabs. Each tab, when clicked, passes a fixed site URL to
 * the registered DownloadCallback under the constant action code 65601540. The URL is chosen by
 * switching on the clicked view's id. The strip and tab backgrounds follow the night-mode flag
 * read from ThemeManager, once at construction and again whenever refreshBackground is called.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.browser.core.theme.ThemeManager;
import app.async.DownloadCallback;

public class GovernmentNavView extends LinearLayout implements View.OnClickListener {

    /**
     * May stay null; in that case clicks do nothing.
     */
    public DownloadCallback actionListener;
    public TextView peopleTab;
    public TextView xinhuaTab;
    public TextView cctvTab;
    public TextView cacTab;
    public TextView chinaTab;
    public TextView gmwTab;

    public GovernmentNavView(Context context) {
        super(context);
        // Every constructor ends in initViews, so the tabs exist however the view is created.
        initViews();
    }

    public GovernmentNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GovernmentNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view so the findViewById calls below can see the tabs.
        inflate(getContext(), R.layout.el, this);
        setOrientation(HORIZONTAL);
        peopleTab = (TextView) findViewById(R.id.zk);
        // All six tabs share this view as their click handler; onClick tells them apart by id.
        peopleTab.setOnClickListener(this);
        xinhuaTab = (TextView) findViewById(R.id.ad8);
        xinhuaTab.setOnClickListener(this);
        cctvTab = (TextView) findViewById(R.id.ad9);
        cctvTab.setOnClickListener(this);
        cacTab = (TextView) findViewById(R.id.aca);
        cacTab.setOnClickListener(this);
        chinaTab = (TextView) findViewById(R.id.ad_);
        chinaTab.setOnClickListener(this);
        gmwTab = (TextView) findViewById(R.id.n_);
        gmwTab.setOnClickListener(this);

        // Read once here, so the colours do not change on their own when the theme switches later.
        boolean nightMode = ThemeManager.INSTANCE.isNightMode();

        setBackgroundResource(nightMode ? R.color.ei : R.color.j0);
        setBackgroundResource(nightMode ? R.color.ei : R.color.j0);

        peopleTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        xinhuaTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        cctvTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        cacTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        chinaTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        gmwTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
    }

    public void refreshBackground(){
        // Reads the theme flag again and repaints the same backgrounds that initViews set. Call it
        // after a theme switch.
        boolean nightMode = ThemeManager.INSTANCE.isNightMode();

        setBackgroundResource(nightMode ? R.color.ei : R.color.j0);
        setBackgroundResource(nightMode ? R.color.ei : R.color.j0);

        peopleTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        xinhuaTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        cctvTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        cacTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        chinaTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
        gmwTab.setBackgroundResource(nightMode ? R.drawable.f5 : R.drawable.f6);
    }

    @Override
    public void onClick(View v) {
        // Checked first, so no URL is built when nobody is listening.
        if (actionListener == null) {
            return;
        }

        // Default used if the clicked view's id matches no case below.
        String url = "http://m.people.cn/";
        switch (v.getId()) {
            case R.id.zk:
                url = "http://m.people.cn/";
                break;
            case R.id.ad8:
                url = "http://m.xinhuanet.com/";
                break;
            case R.id.ad9:
                url = "http://m.cctv.cn/";
                break;
            case R.id.aca:
                url = "http://wap.cac.gov.cn/";
                break;
            case R.id.ad_:
                url = "http://m.china.com.cn/";
                break;
            case R.id.n_:
                url = "http://m.gmw.cn/";
                break;
        }
        // Every tab reports the same action code; only the URL argument differs.
        actionListener.onAction(65601540, url);
    }

    public void setActionListener(DownloadCallback actionListener) {
        this.actionListener = actionListener;
    }
}
