/*
 * Runs on the UI thread, posted by DevListResultCallback, and hands the response's device list to
 * the activity's device adapter, cast to a raw ArrayList for setDevices.
 */
package app.uac.listeners;

import com.evtatec.uac.ui.UserMsgActivity;
import app.uac.sdk.model.ApiResponse;

import java.util.ArrayList;

public class DevListAdapterRunnable implements Runnable {
    public final DevListResultCallback owner;
    public final ApiResponse response;

    public DevListAdapterRunnable(DevListResultCallback owner, ApiResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        UserMsgActivity.getDeviceAdapter(owner.activity).setDevices((ArrayList) response.devices);
    }
}
