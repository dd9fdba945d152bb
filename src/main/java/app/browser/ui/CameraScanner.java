package app.browser.ui;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * The back camera used by the barcode scanner: opens it on a preview surface, keeps it focusing, hands preview
 * frames to a callback and switches the torch.
 */
public class CameraScanner {

    public static final CameraScanner instance = new CameraScanner();
    private static final long FOCUS_INTERVAL_MS = 1500L;

    private Camera camera;
    private CameraHelper helper;
    private final Point cameraResolution = new Point();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            autoFocus();
        }
    };
    private boolean previewing;

    private CameraScanner() {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** opens the camera and starts the preview on the holder's surface */
    public synchronized void open(Context context, SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            helper = new CameraHelper(camera);
        }
        int rotation = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            rotation = wm.getDefaultDisplay().getRotation();
        }
        helper.setOrientation(rotation);
        // the preview size is given in landscape terms
        helper.setPreviewSize(Math.max(width, height), Math.min(width, height));
        helper.setAutoFocus();
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            cameraResolution.set(size.width, size.height);
        } else {
            cameraResolution.set(Math.max(width, height), Math.min(width, height));
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
        autoFocus();
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public synchronized void stopPreview() {
        handler.removeCallbacks(focusTask);
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void close() {
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
            helper = null;
        }
    }

    private synchronized void autoFocus() {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new CameraAutoFocusCallback(this));
            } catch (RuntimeException e) {
                onFocusFinished();
            }
        }
    }

    /** focuses again after a while */
    public void onFocusFinished() {
        handler.removeCallbacks(focusTask);
        handler.postDelayed(focusTask, FOCUS_INTERVAL_MS);
    }

    public synchronized Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized boolean isFlashSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void setFlashEnabled(boolean enabled) {
        if (helper != null && isFlashSupported()) {
            try {
                helper.setFlash(enabled);
            } catch (RuntimeException ignore) {
            }
        }
    }
}
