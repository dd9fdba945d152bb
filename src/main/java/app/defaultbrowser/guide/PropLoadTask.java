/*
 * Runnable that reads the default_model_list.prop asset as text and stores it in
 * SetDefaultPhoneMatch.matchJson, where parseDeviceList later decodes it.
 */
package app.defaultbrowser.guide;

import android.content.Context;

import app.support.IoUtils;

public final class PropLoadTask implements Runnable {

    public final Context context;

    public PropLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SetDefaultPhoneMatch.matchJson = IoUtils.readAssetText(context, "default_model_list.prop");
    }
}
