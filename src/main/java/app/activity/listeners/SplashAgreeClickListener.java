/*
 * Agree button of the splash privacy prompt: it records the agreement in BrowserSettings before
 * opening the main screen, then logs a click event with no extra parameters.
 */
package app.activity.listeners;

import android.view.View;

import com.lornelio.browser.activity.SplashActivity;

import app.resources4.AnalyticsTracker;
import browser.settings.BrowserSettings;

public class SplashAgreeClickListener  implements View.OnClickListener{
    public final SplashActivity activity;

    public SplashAgreeClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BrowserSettings.getInstance().setAgreePrivacy(true);
        SplashActivity.openMainFromOutside(activity);
        AnalyticsTracker.logCustomEvent(activity, "click_policy_agree", null);
    }
}
