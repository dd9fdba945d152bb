package com.lornelio.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.activity.listeners.NotificationGuideCloseListener;

/**
 * A tip shown over the system's notification-access settings: "find this app and switch it on".
 * Closes on a tap or after a few seconds.
 */
public class NotificationGuideOpenActivity extends Activity implements Runnable {

    public static final long AUTO_CLOSE_MS = 5000L;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_notification_tip);
        TextView tip = (TextView) findViewById(R.id.screens_title);
        tip.setText(getString(R.string.screens_notification_tip, getApplicationInfo().loadLabel(getPackageManager())));
        findViewById(R.id.screens_content).setOnClickListener(new NotificationGuideCloseListener(this));
        handler.postDelayed(this, AUTO_CLOSE_MS);
    }

    @Override
    public void run() {
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
