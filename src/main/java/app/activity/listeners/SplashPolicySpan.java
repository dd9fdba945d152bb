/*
 * Clickable policy link inside the splash text: a tap asks the activity to show the policy page at
 * a fixed address and logs an analytics event.
 */
package app.activity.listeners;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lornelio.browser.activity.SplashActivity;

import app.resources4.AnalyticsTracker;

public class SplashPolicySpan extends ClickableSpan{
    public final SplashActivity activity;

    public SplashPolicySpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        SplashActivity.showPolicyFromOutside(activity, "http://policy.example/terms.html");
        AnalyticsTracker.logEvent(activity, "click_policy_use");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first, so the underline removal and fixed
        // color set after it take effect.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#FFD73A"));
    }
}
