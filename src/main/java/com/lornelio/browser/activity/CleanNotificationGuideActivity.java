package com.lornelio.browser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;

import app.activity.listeners.CleanNotificationClickListener;
import app.activity.listeners.CleanNotificationHandler;

/**
 * Explains that the notification cleaner needs notification access and opens the system's listener settings;
 * a tip (NotificationGuideOpenActivity) is shown over them. Closes once the access is granted.
 */
public class CleanNotificationGuideActivity extends ActivityBase implements View.OnClickListener {

    public static final int MSG_SHOW_TIP = 1002;
    public static final long TIP_DELAY_MS = 500L;

    public Handler handler = new CleanNotificationHandler(this);
    public boolean guideStarted;

    /** the system settings were opened: show the tip over them */
    public static void onGuideIntentStarted(CleanNotificationGuideActivity activity) {
        activity.guideStarted = true;
        activity.handler.removeMessages(MSG_SHOW_TIP);
        activity.handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, TIP_DELAY_MS);
    }

    public static boolean isAccessGranted(android.content.Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_notification_guide);
        ((TextView) findViewById(R.id.a5x)).setText(R.string.screens_clean_notification);
        findViewById(R.id.c2).setOnClickListener(this);
        findViewById(R.id.a63).setVisibility(View.GONE);
        findViewById(R.id.screens_content).setOnClickListener(new CleanNotificationClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (guideStarted && isAccessGranted(this)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
