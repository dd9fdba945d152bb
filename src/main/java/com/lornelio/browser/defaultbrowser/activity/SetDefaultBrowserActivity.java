package com.lornelio.browser.defaultbrowser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lornelio.browser.defaultbrowser.view.ClearDefaultBrowserStepView;
import com.lornelio.browser.defaultbrowser.view.SystemDefaultListStepView;

import app.defaultbrowser.guide.SetDefaultGuide;
import app.defaultbrowser.listener.ClearDefaultListener;
import app.defaultbrowser.listener.CloseClickListener;
import app.defaultbrowser.listener.SystemDefaultListener;

/**
 * Step of the "set as default browser" guide shown over the system screens: explains how to clear the current
 * default browser (guide_type 2) or how to pick this app in the system's default-apps list (guide_type 3).
 * It closes when the user comes back from the system screen it sent them to.
 */
public class SetDefaultBrowserActivity extends Activity {

    public boolean resumeFlag;
    public int guideType;
    public int fromSource;
    public View stepView;

    public static void setResumeFlag(SetDefaultBrowserActivity activity, boolean flag) {
        activity.resumeFlag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideType = getIntent().getIntExtra(SetDefaultGuide.GUIDE_TYPE_KEY, SetDefaultGuide.TYPE_CLEAR);
        fromSource = getIntent().getIntExtra(SetDefaultGuide.FROM_SOURCE_KEY, 1);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0x99000000);
        root.setOnClickListener(new CloseClickListener(this));
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (guideType == SetDefaultGuide.TYPE_LIST) {
            SystemDefaultListStepView view = new SystemDefaultListStepView(this);
            view.setFromSource(fromSource);
            view.setOnDefaultBrowserClick(new SystemDefaultListener(this));
            view.applyScreenWidth(landscape);
            stepView = view;
        } else {
            ClearDefaultBrowserStepView view = new ClearDefaultBrowserStepView(this);
            view.setFromSource(fromSource);
            view.setOnDefaultBrowserClick(new ClearDefaultListener(this));
            view.applyScreenWidth(landscape);
            stepView = view;
        }
        root.addView(stepView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumeFlag) {
            finish();
        }
    }
}
