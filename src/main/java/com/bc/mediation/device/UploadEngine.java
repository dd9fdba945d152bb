package com.bc.mediation.device;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background side of the stat uploads: keeps the app id and works out the device id (M1) that goes with the
 * uploads off the caller's thread.
 */
public class UploadEngine {
    public static final UploadEngine instance = new UploadEngine();

    public Context context;
    public String appId;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void init(final Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        if (this.context == null) {
            return;
        }
        executor.execute(new BackgroundTask() {
            @Override
            public void doWork() {
                DeviceM1Util.getM1(UploadEngine.this.context);
            }
        });
    }

    public String getM1() {
        return context == null ? null : DeviceM1Util.getM1(context);
    }
}
