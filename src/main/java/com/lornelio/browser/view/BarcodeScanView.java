package com.lornelio.browser.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import app.base.lib.core.util.Logger;
import app.browser.ui.BarcodeScanHandler;
import app.browser.ui.CameraScanner;

/**
 * Camera preview of the barcode scanner: opens the camera when its surface is ready, then reports "prepared";
 * {@link #startScan(Camera.PreviewCallback)} hands every preview frame to the decoder.
 */
public class BarcodeScanView extends FrameLayout implements SurfaceHolder.Callback {

    public static final String TAG = "BarcodeScanView";
    public static final int MSG_SCAN_SUCCEED = 14;
    public static final int MSG_SCAN_ERROR = 18;
    public static final int MSG_TRANSPARENT = 19;
    /** error codes: the camera could not be opened / no camera permission */
    public static final int ERROR_OPEN_CAMERA = 1;
    public static final int ERROR_NO_PERMISSION = 2;

    public interface OnPreparedListener {
        void onPrepared(BarcodeScanView view);
    }

    public interface OnScanErrorListener {
        void onScanError(BarcodeScanView view, int error);

        /** the name used by {@link BarcodeScanHandler} */
        default void onError(BarcodeScanView view, int error) {
            onScanError(view, error);
        }
    }

    public interface OnSucceedListener {
        void onSucceed(BarcodeScanView view);
    }

    private final SurfaceView surfaceView;
    private final BarcodeScanHandler handler;
    private DefaultScanCursorView cursorView;
    private OnPreparedListener preparedListener;
    private OnScanErrorListener errorListener;
    private OnSucceedListener successListener;
    private boolean autoPrepare = true;
    private boolean surfaceReady;
    private String scanResult;

    public BarcodeScanView(Context context) {
        this(context, null);
    }

    public BarcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        handler = new BarcodeScanHandler(this);
    }

    public static void handleScanResult(BarcodeScanView view, String result) {
        Logger.log(TAG, "scan result " + result);
        view.stopScan();
    }

    public static String getScanResult(BarcodeScanView view) {
        return view.scanResult;
    }

    public static OnSucceedListener getSuccessListener(BarcodeScanView view) {
        return view.successListener;
    }

    public static OnScanErrorListener getErrorListener(BarcodeScanView view) {
        return view.errorListener;
    }

    public void setScanCursorView(DefaultScanCursorView cursorView) {
        this.cursorView = cursorView;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnErrorListener(OnScanErrorListener listener) {
        this.errorListener = listener;
        // the listener is set once the camera may be used
        if (listener != null && surfaceReady && !CameraScanner.instance.isOpen() && autoPrepare && canOpenCamera()) {
            openCamera();
        }
    }

    public void setOnSucceedListener(OnSucceedListener listener) {
        this.successListener = listener;
    }

    public void setAutoPrepareMode(boolean autoPrepare) {
        this.autoPrepare = autoPrepare;
    }

    public boolean canOpenCamera() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && Camera.getNumberOfCameras() > 0;
    }

    public void openCamera() {
        if (!surfaceReady) {
            return;
        }
        try {
            CameraScanner.instance.open(getContext(), surfaceView.getHolder(), getWidth(), getHeight());
            handler.sendEmptyMessage(MSG_TRANSPARENT);
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        } catch (Exception e) {
            Logger.log(TAG, "openCamera failed " + e);
            CameraScanner.instance.close();
            Message.obtain(handler, MSG_SCAN_ERROR, canOpenCamera() ? ERROR_OPEN_CAMERA : ERROR_NO_PERMISSION, 0)
                    .sendToTarget();
        }
    }

    public void startScan(Camera.PreviewCallback callback) {
        CameraScanner.instance.setPreviewCallback(callback);
        if (cursorView != null) {
            cursorView.start();
        }
    }

    public void stopScan() {
        CameraScanner.instance.setPreviewCallback(null);
        if (cursorView != null) {
            cursorView.stop();
        }
    }

    /** the preview size of the camera (landscape: x is the long side) */
    public Point getCameraSize() {
        return CameraScanner.instance.getCameraResolution();
    }

    /** reports a decoded text */
    public void onDecoded(String result) {
        scanResult = result;
        handler.sendEmptyMessage(MSG_SCAN_SUCCEED);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (autoPrepare && errorListener != null && canOpenCamera()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopScan();
        CameraScanner.instance.close();
    }
}
