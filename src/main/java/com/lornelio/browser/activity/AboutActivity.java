package com.lornelio.browser.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;

import app.browser.popup.WebViewDialog;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * About: app name and version, the user agreement and the privacy policy.
 */
public class AboutActivity extends ActivityBase {

    public static final String TERMS_URL = "http://policy.example/terms.html";
    public static final String PRIVACY_URL = "http://browser-test.example/policy.html";

    public TextView titleView;
    public TextView versionView;
    public View backView;
    public View termsView;
    public View privacyView;
    public Unbinder unbinder;
    public WebViewDialog policyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_about);
        unbinder = ButterKnife.bind(this);
        titleView.setText(R.string.screens_about);
        findViewById(R.id.a63).setVisibility(View.GONE);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignore) {
        }
        versionView.setText(getString(R.string.screens_version, version == null ? "" : version));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.c2) {
            finish();
        } else if (id == R.id.screens_about_terms) {
            showPolicy(TERMS_URL);
        } else if (id == R.id.screens_about_privacy) {
            showPolicy(PRIVACY_URL);
        }
    }

    private void showPolicy(String url) {
        if (policyDialog == null) {
            policyDialog = new WebViewDialog(this);
        }
        policyDialog.loadUrl(url);
        policyDialog.show();
    }

    @Override
    public void onDestroy() {
        if (policyDialog != null && policyDialog.isShowing()) {
            policyDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
