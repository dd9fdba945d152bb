/*
 * Forwards every auto-focus result to CameraScanner.onFocusFinished, whether focusing succeeded or
 * not and whichever camera reported it.
 */
package app.browser.ui;

import android.hardware.Camera;

public class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    public final CameraScanner owner;

    public CameraAutoFocusCallback(CameraScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        this.owner.onFocusFinished();
    }
}
