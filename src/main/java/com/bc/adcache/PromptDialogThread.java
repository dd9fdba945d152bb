/*
 * Background thread that shows the prompt dialog activity for one ad. It passes a PromptDialogStub
 * that reads this thread's message, event code, ad and manager.
 */
package com.bc.adcache;

import android.content.Intent;
import android.os.Bundle;

import com.bc.activities.CloverDialogActivity;
import com.calvotro.loader.AdInfo;

import app.text.TextBuilder;

public class PromptDialogThread extends Thread {
    public final int eventCode;
    public final AdInfo adInfo;
    public final String message;
    public final AdCacheManager manager;

    public PromptDialogThread(AdCacheManager manager, String message, int eventCode, AdInfo adInfo) {
        this.manager = manager;
        this.message = message;
        this.eventCode = eventCode;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            // Waits half a second before launching. An interrupt only ends the wait early.
            Thread.sleep(500L);
        } catch (Throwable e) {
        }
        try {
            Intent intent = new Intent(AdCacheManager.getContext(manager), CloverDialogActivity.class);
            Bundle bundle = new Bundle();
            PromptDialogStub binder = new PromptDialogStub(this);
            bundle.putBinder("binder_listener", binder);
            intent.putExtras(bundle);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required to start an activity
            // from a non-activity context.
            intent.addFlags(268435456);
            AdCacheManager.getContext(manager).startActivity(intent);
        } catch (Throwable e2) {
            // Launch failures are logged and swallowed, so the thread ends without showing
            // anything.
            TextBuilder.logError("showPromptDialog Throwable :", e2, "AdCacheManager");
        }
    }
}
