package com.lornelio.browser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the personal center when a signed-in user taps the menu's account header
 * (AccountHelper.openPersonalCenter broadcasts {@link #ACTION}).
 */
public class PersonalCenterReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.lornelio.browser.personal.center.oversea";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(new Intent(context, PersonalCenterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
