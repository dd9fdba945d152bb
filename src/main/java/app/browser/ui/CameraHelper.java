/*
 * Wraps a legacy android.hardware.Camera and applies settings through chainable setters that each
 * return this. Display orientation comes from the screen rotation index and, when DeviceCompat
 * allows it, from camera 0's sensor orientation. Focus takes the first supported mode from an
 * ordered preference list via findSupported, and the preview size is the supported size closest to
 * the requested one.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.Build;

import app.device.DeviceCompat;

import java.util.Collection;
import java.util.List;

public class CameraHelper {

    public Camera camera;

    public CameraHelper(Camera camera) {
        this.camera = camera;
    }

    @SuppressLint("NewApi")
    public CameraHelper setOrientation(int screenRotationIndex) {
        // Rotation index 0 to 3 becomes 0, 90, 180 or 270 degrees, which the fallback formula maps
        // to 90, 0, 270 and 180.
        int degrees = screenRotationIndex * 90;
        int result = (450 - degrees) % 360;

        if (DeviceCompat.useCameraInfo()) {
            int sdkVersion = Build.VERSION.SDK_INT;
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            // Reads the info of camera id 0, whichever camera this helper wraps; for example,
            // sensor orientation 90 at rotation index 1 gives (90 - 90 + 180) % 360 = 180.
            android.hardware.Camera.getCameraInfo(0, info);
            result = (info.orientation - degrees + 180) % 360;
        }

        try {
            camera.setDisplayOrientation(result);
        } catch (Exception e) {
            // ignore..
        }

        return this;
    }

    /**
     * Returns the first preference present in available, so argument order sets priority; returns
     * null when available is null or nothing matches.
     */
    public static final String findSupported(Collection<String> available, String... preferences) {
        if (available == null) {
            return null;
        }

        for (String preference : preferences) {
            if (available.contains(preference)) {
                return preference;
            }
        }

        return null;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraHelper setAutoFocus() {
        try {
            Camera.Parameters parameters = camera.getParameters();

            List<String> modes = parameters.getSupportedFocusModes();
            // Auto focus is preferred over macro; with neither supported the mode is left
            // unchanged, but the parameters are still written back.
            String finalMode = findSupported(modes, Camera.Parameters.FOCUS_MODE_AUTO, Camera.Parameters.FOCUS_MODE_MACRO);
            if (null != finalMode) {
                parameters.setFocusMode(finalMode);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            // ignore..
        }
        return this;
    }

    public CameraHelper setPreviewSize(int width, int height) {
        // There is no catch here, unlike the focus and orientation setters, so camera exceptions
        // reach the caller; setFlash behaves the same.
        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        if (null != sizeList && sizeList.size() > 0) {
            // Picks the size with the smallest sum of width and height differences; an exact match
            // stops the scan, and on a tie the earlier size is kept. For a 1280x720 request,
            // 1920x1080 scores 1000 and 1280x960 scores 240, so 1280x960 wins.
            int diff = Integer.MAX_VALUE;
            Camera.Size foundSize = null;
            for (Camera.Size s : sizeList) {
                int widthDiff = Math.abs(s.width - width);
                int heightDiff = Math.abs(s.height - height);
                int finalDiff = widthDiff + heightDiff;
                if (finalDiff == 0) {
                    foundSize = s;
                    break;
                } else {
                    if (finalDiff < diff) {
                        foundSize = s;
                        diff = finalDiff;
                    }
                }
            }

            if (null != foundSize) {
                parameters.setPreviewSize(foundSize.width, foundSize.height);
            }

            camera.setParameters(parameters);
        }
        return this;
    }

    public CameraHelper setFlash(boolean flash) {
        Camera.Parameters parameters = camera.getParameters();

        if (flash) {
            // Torch mode keeps the flash lit continuously.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(parameters);
        return this;
    }
}
