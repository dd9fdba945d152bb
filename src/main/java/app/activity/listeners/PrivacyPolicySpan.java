/*
 * Clickable span for the splash screen's privacy policy text. It draws in a fixed yellow with no
 * underline, and when tapped it asks SplashActivity to show the policy page and logs a click
 * event.
 */
package app.activity.listeners;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lornelio.browser.activity.SplashActivity;

import app.resources4.AnalyticsTracker;

public class PrivacyPolicySpan extends ClickableSpan {

    private final SplashActivity activity;

    public PrivacyPolicySpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call comes first so the base link styling is applied, and the underline and
        // color are then overridden.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#FFD73A"));
    }

    @Override
    public void onClick(View widget) {
        SplashActivity.showPolicyFromOutside(this.activity, "http://browser-test.example/policy.html");
        AnalyticsTracker.logEvent(this.activity, "click_policy_privacy");
    }

}
