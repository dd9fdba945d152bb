/*
 * The launch screen. It logs a "main_active" analytics event with the channel, version and OS
 * version, then goes fullscreen. If the privacy terms are not yet agreed, it shows a one-page
 * guide whose text links to two policy documents. Otherwise it initialises the ad SDK and shows a
 * splash ad, opening BCBrowserActivity when the ad fails, is dismissed, or the SDK fails to start.
 * Listener classes outside this file reach the private openMain and showPolicyDialog through the
 * two static bridge methods.
 */
package com.lornelio.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.mediation.sdk.ad.splashad.BcSplash;
import com.bc.mediation.sdk.ad.splashad.SplashAdListener;
import com.hs.feed.utils.NativeADHelper;
import com.lornelio.browser.BCBrowserActivity;
import com.lornelio.browser.R;
import com.lornelio.browser.adapter.GuidePagerAdapter;

import app.resources4.AnalyticsTracker;
import app.activity.listeners.PrivacyPolicySpan;
import app.activity.listeners.SplashAgreeClickListener;
import app.activity.listeners.SplashPolicySpan;
import app.browser.popup.WebViewDialog;
import browser.settings.BrowserSettings;
import shared.browser.core.util.DeviceInfo2;
import app.text.TextBuilder;
import shared.ui.bar.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    public long splashDelay = 1500;
    /**
     * Static, so it is shared by every instance. onDestroy clears all pending callbacks and
     * messages on it.
     */
    public static Handler handler = new Handler();
    public RelativeLayout layoutSplash;
    public ViewGroup layoutGuideA;
    public ViewGroup layoutGuideB;
    public ViewPager guidePager;
    public List<View> guideViews;
    public long startTime;
    /**
     * Set in onPause. If the policy was already accepted, the next onResume opens the browser
     * directly.
     */
    public boolean paused = false;
    public WebViewDialog privacyDialog;
    /**
     * Read once in onCreate. Nothing in this class updates it afterwards.
     */
    public boolean hasAcceptedPolicy;
    public int pageIndex;
    public ImageView ivDot1;
    public ImageView ivDot2;
    public ImageView ivDot3;
    public static final String TAG = "SplashActivity";
    public static final String SPLASH_PLACEMENT_ID = "YOUR_SPLASH_PLACEMENT_ID";

    /**
     * Lets listener classes trigger the private openMain.
     */
    public static void openMainFromOutside(SplashActivity activity) {
        activity.openMain();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before getAppCl is read into the event's channel field.
        BrowserSettings.getInstance().ensureAppClStored();
        Bundle bundle = new Bundle();
        bundle.putString("channel", BrowserSettings.getInstance().getAppCl());
        bundle.putString("version_name", "1.0.5.106");
        bundle.putString("version_code", "9");
        bundle.putString("os_version", DeviceInfo2.getOsVersion());
        AnalyticsTracker.logCustomEvent(this, "main_active", bundle);


        // Fullscreen and translucent format are set before setContentView, so the first layout
        // already uses them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.jc);
        SystemBarHelper.of(this).apply();

        hasAcceptedPolicy = BrowserSettings.getInstance().isPrivacyItemAgreed();

        layoutGuideA = findViewById(R.id.a3_);
        layoutGuideB = findViewById(R.id.a39);
        layoutSplash = findViewById(R.id.a3a);
        guidePager = findViewById(R.id.na);

        // Before agreement, the splash container shows, both guide containers hide, and the guide
        // page is built in the pager. After agreement, the splash ad flow runs instead.
        if (!hasAcceptedPolicy) {
            layoutSplash.setVisibility(View.VISIBLE);
            layoutGuideA.setVisibility(View.GONE);
            layoutGuideB.setVisibility(View.GONE);
            showGuide();
        } else {
            showSplashAd();
        }
    }

    /** the splash ad of the app's ad SDK (the feed's ad app) in the splash's container; the browser opens after it */
    private void showSplashAd() {
        startTime = System.currentTimeMillis();
        // SDK initialisation reports back through the callback. Only on success is a BcSplash
        // created, and its ad loads into layoutGuideA.
        NativeADHelper.get().initAdSDK(this, new NativeADHelper.NativeInitListener() {
            @Override
            public void onSuccess() {
                new BcSplash(SplashActivity.this, SPLASH_PLACEMENT_ID, new SplashAdListener() {
                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onADFail(String cid) {
                        skipToMain();
                    }

                    @Override
                    public void onImpression() {
                    }

                    @Override
                    public void onAdDismiss() {
                        skipToMain();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                    }
                }).loadAd(layoutGuideA);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // If the SDK fails to start, the browser still opens, so the screen does not stay
                // on the splash.
                skipToMain();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    private void skipToMain() {
        openMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPolicyDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void dismissPolicyDialog() {
        // Dismisses only a dialog that is showing. A created but hidden dialog keeps its
        // reference.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
    }

    private void openMain() {
        Intent i = new Intent(this, BCBrowserActivity.class);
        startActivity(i);
        // Finishing means back from the browser does not return to the splash.
        this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to an accepted-policy splash after it was paused skips any remaining ad and
        // opens the browser.
        if (hasAcceptedPolicy && paused) {
            openMain();

        }
    }

    /**
     * Lets span and listener classes open a policy URL in the in-app dialog.
     */
    public static void showPolicyFromOutside(SplashActivity activity, String policyUrl) {
        activity.showPolicyDialog(policyUrl);
    }

    private void showGuide() {
        AnalyticsTracker.logEvent(this, "show_welcome_landingpage");
        initGuide();
    }

    private void initGuide() {
        guideViews = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        LayoutInflater lid = LayoutInflater.from(this);
        // Builds a single guide page. Its next button is handled by SplashAgreeClickListener.
        View view = lid.inflate(R.layout.ki, null);
        TextView tvPrivacy = view.findViewById(R.id.hl);
        Button nextBtn = view.findViewById(R.id.ee);
        nextBtn.setOnClickListener(new SplashAgreeClickListener(this));
        // String zv is formatted with the two titles e8 and a00, each wrapped in 《 and 》, so the
        // text holds at least two bracket pairs.
        String privacyText = getString(R.string.zv,
                TextBuilder.start("《").append(getString(R.string.e8)).append("》").toString(),
                TextBuilder.start("《").append(getString(R.string.a00)).append("》").toString());
        SpannableString ss = new SpannableString(privacyText);
        // The first pair gets SplashPolicySpan and the last pair gets PrivacyPolicySpan. For "Read
        // 《Terms》 and 《Privacy》": start1=5, end1=12, start3=17, end3=26, and each +1 includes the
        // closing 》.
        int start1 = privacyText.indexOf("《");
        int end1 = privacyText.indexOf("》") + 1;
        int start3 = privacyText.lastIndexOf("《");
        int end3 = privacyText.lastIndexOf("》") + 1;
        ss.setSpan(new SplashPolicySpan(this), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new PrivacyPolicySpan(this), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Lets the text view pass touches to the spans so the policy links react to taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacy.setText(ss);
        guideViews.add(view);
        guidePager.setAdapter(new GuidePagerAdapter(guideViews));

    }



    private void showPolicyDialog(String policyUrl) {
        // One dialog is created lazily and reused. Each call loads the given URL into it and shows
        // it again.
        if (privacyDialog == null) {
            privacyDialog = new WebViewDialog(this);
        }
        privacyDialog.loadUrl(policyUrl);
        privacyDialog.show();
    }
}
