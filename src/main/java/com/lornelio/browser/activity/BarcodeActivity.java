/*
 * Runs a camera barcode scanner and opens a scanned web address in the browser. onCreate wires the
 * scan view, cursor view, texts and flash toggle, and asks for camera permission if it is missing.
 * Listener objects built from this activity call back in through the static accessors, such as
 * invokeStartScanning and forwardDecodeResult. startScanning starts preview decoding and arms a
 * 60-second timeout message, which onPause and onDestroy cancel. A decoded string that matches the
 * web-URL pattern is sent out in a shortcut intent and the activity finishes; launchedFromLauncher
 * decides whether a new tab is asked for and whether leaving returns to the home screen.
 */
package com.lornelio.browser.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.view.BarcodeScanView;
import com.lornelio.browser.view.DefaultScanCursorView;

import java.util.regex.Matcher;

import app.activity.listeners.BarcodeHandler;
import app.activity.listeners.BarcodePreparedListener;
import app.activity.listeners.BarcodePreviewCallback;
import app.activity.listeners.BarcodeResultListener;
import app.activity.listeners.BarcodeScanErrorListener;
import app.activity.listeners.ClickListenerImpl;
import app.activity.listeners.FlashToggleListener;
import app.async.ScanPatterns;
import app.async.ToastManager;
import app.browser.popup.CustomDialog;
import app.browser.popup.TransparentProgressDialog;
import app.browser.ui.CameraScanner;
import app.base.lib.core.util.Logger;
import app.scan.camera.helper.CameraHelper;

//扫码页面
public class BarcodeActivity extends ActivityBase {

    public static final String TAG = "BarcodeActivity";

    /**
     * Handler message code. It has the same value as REQUEST_CLOSE, but handler messages and
     * activity request codes are separate number spaces, so they do not clash.
     */
    public static final int MSG_RESTART_SCAN = 3;
    /**
     * Request code matched in onRequestPermissionsResult; other codes fall through to the
     * superclass.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 100;
    public static final int REQUEST_STORAGE_PERMISSION = 106;
    public static final float DESIGN_WIDTH = 720.0F;
    /**
     * Request codes matched by the switch in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_PERMISSION_SETTINGS = 1;
    public static final int REQUEST_LOGIN = 2;
    public static final int REQUEST_CLOSE = 3;

    //扫码超时
    public static final int MSG_SCAN_TIMEOUT = 4;
    /**
     * 60 * 1000 = 60000 ms, so the timeout message arrives one minute after the latest
     * startScanning call.
     */
    public static final int SCAN_TIMEOUT_MS = 60 * 1000;

    public BarcodeScanView scanView;
    public View bottomBar;
    public TextView helpText;
    public TextView tipText;
    public ToggleButton flashToggle;

    /**
     * True only when the launching intent carries CATEGORY_LAUNCHER. It is passed on as
     * create_new_tab and makes leaving go to the home screen first.
     */
    public boolean launchedFromLauncher;

    public Dialog dialog;

    /**
     * Static, so one flag is shared by every instance of this class; onResume sets it and onPause
     * clears it.
     */
    public static boolean isResumed = true;
    public DefaultScanCursorView scanCursorView;

    public CameraHelper cameraHelper = new CameraHelper();
    /**
     * Stays null until onCreate assigns the CameraScanner singleton.
     */
    public CameraScanner scanner;

    //扫码进度提示
    public TransparentProgressDialog hintDialog;

    /**
     * Each listener below is built with this activity and reaches its members through the static
     * accessors that follow. The handler is the target of the MSG_SCAN_TIMEOUT message that
     * startScanning posts.
     */
    public Handler handler = new BarcodeHandler(this);

    public ScanCallback callback = new BarcodeResultListener(this);

    public final Camera.PreviewCallback previewCallback = new BarcodePreviewCallback(this);

    public BarcodeScanView.OnScanErrorListener errorListener = new BarcodeScanErrorListener(this);

    public BarcodeScanView.OnPreparedListener preparedListener = new BarcodePreparedListener(this);

    public CompoundButton.OnCheckedChangeListener flashCheckListener = new FlashToggleListener(this);

    public View.OnClickListener clickListener = new ClickListenerImpl(this);

    /**
     * Dismissed and set to null in onDestroy.
     */
    public CustomDialog pendingDialog = null;

    /**
     * Static bridges let listener classes in other packages call private methods and read fields
     * of a given instance.
     */
    public static void invokeStartScanning(BarcodeActivity activity) {
        activity.startScanning();
    }

    public static void forwardDecodeResult(BarcodeActivity activity, String rawResult) {
        activity.handleDecodeResult(rawResult);
    }

    public static BarcodeScanView getScanView(BarcodeActivity activity) {
        return activity.scanView;
    }

    public static CameraScanner getScanner(BarcodeActivity activity) {
        return activity.scanner;
    }

    public static CameraHelper getCameraHelper(BarcodeActivity activity) {
        return activity.cameraHelper;
    }

    public static ScanCallback getCallback(BarcodeActivity activity) {
        return activity.callback;
    }

    public static Handler getHandler(BarcodeActivity activity) {
        return activity.handler;
    }

    public static Dialog getDialog(BarcodeActivity activity) {
        return activity.dialog;
    }

    public static void setDialog(BarcodeActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    /**
     * Brings up the home screen only; the caller must still call finish to close this activity.
     */
    private void goToHome() {
        Intent goHomeIntent = new Intent();
        goHomeIntent.setAction(Intent.ACTION_MAIN);
        goHomeIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(goHomeIntent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent kev) {
        // Returning true marks the hardware camera key as handled, so it is not dispatched any
        // further.
        if (kev.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
            return true;

        }
        return super.dispatchKeyEvent(kev);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the close, login and permission-settings requests, RESULT_OK finishes this activity;
        // any other result keeps the scanner open.
        switch (requestCode) {
        case REQUEST_PICK_IMAGE:
            if (resultCode == RESULT_OK && data != null) {
                scanView.setAutoPrepareMode(false);

                data.getData();

                // The progress dialog is created once and then reused; one of its child views is
                // hidden before the first show.
                if (hintDialog == null) {
                    hintDialog = new TransparentProgressDialog(this);
                    hintDialog.findViewById(R.id.aaf).setVisibility(View.GONE);
                    hintDialog.setMessageRes(R.string.a3i);
                }
                hintDialog.show();

            }
            break;

        case REQUEST_CLOSE:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        case REQUEST_LOGIN:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        case REQUEST_PERMISSION_SETTINGS:
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run. updateStatusBar finishes
        // the activity, going to the home screen first when it was launched from the launcher.
        flashToggle.setVisibility(View.GONE);
        updateStatusBar(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, getTaskId() + "");

        setContentView(R.layout.al);

        // Must run before any decode result arrives, because openInBrowser reads
        // launchedFromLauncher.
        updateLaunchState(getIntent());

        scanner = CameraScanner.instance;
        scanCursorView = (DefaultScanCursorView) findViewById(R.id.c5);
        scanView = (BarcodeScanView) findViewById(R.id.c7);
        scanView.setScanCursorView(scanCursorView);
        scanView.setOnPreparedListener(preparedListener);

        tipText = (TextView) findViewById(R.id.a5x);
        tipText.setText(R.string.a3f);
        tipText.setTextColor(getResources().getColor(R.color.tj));

        View ivCancel = findViewById(R.id.c2);
        getHelper().applyBackground(ivCancel, R.drawable.aq);
        ivCancel.setOnClickListener(clickListener);
        findViewById(R.id.a62).setVisibility(View.GONE);

        helpText = (TextView) findViewById(R.id.a63);
        helpText.setText(R.string.e_);
        helpText.setVisibility(View.VISIBLE);
        helpText.setOnClickListener(clickListener);
        final ColorStateList colorStateList = getResources().getColorStateList(R.color.ac);
        helpText.setTextColor(colorStateList);
        helpText.setVisibility(View.GONE);

        bottomBar = findViewById(R.id.c8);
        getHelper().applyBackground(bottomBar, R.drawable.rf);

        flashToggle = (ToggleButton) findViewById(R.id.c6);
        // Stays hidden until startScanning finds that the flash is supported.
        flashToggle.setVisibility(View.GONE);
        findViewById(R.id.c6).setOnClickListener(clickListener);

        //动态申请照相机权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult, which opens the camera or finishes
            // the activity.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        } else {
            // The error listener is attached only when the permission was already granted at
            // creation. A grant made later through the dialog opens the camera directly, without
            // attaching it.
            scanView.setOnErrorListener(errorListener);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hintDialog != null) {
            hintDialog.dismiss();
        }

        if (pendingDialog != null) {
            pendingDialog.dismiss();
            this.pendingDialog = null;
        }

        // Removes the pending timeout so the handler gets no message for a destroyed activity.
        handler.removeMessages(MSG_SCAN_TIMEOUT);

        // Detaching the listeners drops the scan view's references to these activity-bound
        // objects.
        scanView.setOnErrorListener(null);
        scanView.setOnPreparedListener(null);

        scanCursorView.release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "onNewIntent");
        updateLaunchState(intent);
    }

    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
        isResumed = false;
        // Stops preview decoding and cancels the timeout; the next startScanning call arms a fresh
        // one.
        scanView.stopScan();

        handler.removeMessages(MSG_SCAN_TIMEOUT);
    }

    /**
     * 照相机权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or null result array goes to the superclass and is otherwise ignored.
        if (grantResults == null || grantResults.length == 0) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        switch (requestCode) {
        case REQUEST_CAMERA_PERMISSION:
            // Only the first entry is checked, since this request asks for the CAMERA permission
            // alone.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (scanView.canOpenCamera()) {
                    scanView.openCamera();
                }
            } else { // permission denied
                // If the camera is refused, a toast is shown and the scanner closes.
                ToastManager.getInstance().showShort(this, getString(R.string.a2t));
                finish();
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        isResumed = true;
        helpText.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.debug(TAG, "onStop");

        super.onStop();
    }


    /**
     * Callbacks for a scan session: preparation done, a decode carrying the raw text, compressed
     * bitmap bytes and camera parameters, and an error.
     */
    public interface ScanCallback {

        void onPrepared();

        void onDecoded(String rawResult, byte[] compressedBitmap, Camera.Parameters parameters);

        void onError();
    }


    private void handleDecodeResult(String rawResult) {
        // The trimmed text must match the whole WEB_URL pattern, because matches() is used rather
        // than find(). Text that does not match is dropped without any feedback and the scanner
        // stays open.
        Matcher m = ScanPatterns.WEB_URL.matcher(rawResult.trim());
        if (!m.matches()) {
            return;
        }

        openInBrowser(rawResult, launchedFromLauncher);
    }

    private void updateLaunchState(Intent intent) {
        // A null intent or an intent with no categories gives false.
        this.launchedFromLauncher = (intent != null)
                && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
    }

    private void openInBrowser(String rawResult, boolean initState) {
        String url = rawResult.trim();
        final Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            url = "http://" + url;
        }

        // Custom action with the URL as data; link_from is fixed at 4. The scanner finishes right
        // after starting it.
        Intent intent = new Intent("com.lornelio.browser.action.SHORTCUT"
                , Uri.parse(url));
        intent.putExtra("create_new_tab", initState);
        intent.putExtra("link_from", 4);
        startActivity(intent);
        finish();
    }

    public void updateStatusBar(boolean barcodeUiVisible) {
        // The argument is ignored. The activity always finishes, and goes home first when it was
        // launched from the launcher.
        if (launchedFromLauncher) {
            goToHome();
        }
        finish();
    }

    @Override
    public void onDismiss2() {
        // Locks the screen to portrait when this dismiss callback fires.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    /**
     * Called when system bar state changed.
     */
    @Override
    public void onStatusChanged(boolean visiblity, int statusBarHeight, String topHitLabel) {
        super.onStatusChanged(visiblity, statusBarHeight, topHitLabel);

        View statusBar = getWindow().getDecorView().findViewById(R.id.w6);
        // A status bar backdrop is added only when the bar becomes visible and no view with that
        // id exists yet, so repeated calls do not stack views. When visibility turns false, an
        // existing backdrop is left in place.
        if (visiblity && statusBar == null) {
            final FrameLayout newStatusBar = new FrameLayout(this);
            getHelper().applyBackground(newStatusBar, R.drawable.z9);
            newStatusBar.setId(R.id.w6);

            // Assumes the window's decor view is a FrameLayout; otherwise the cast throws.
            final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
            decorView.addView(newStatusBar);
        }
    }

    private void startScanning() {
        if (scanner.isFlashSupported()) {
            Logger.debug(TAG, "configFlashLight");
            flashToggle.setVisibility(View.VISIBLE);
            flashToggle.setOnCheckedChangeListener(flashCheckListener);
            // The flash follows the toggle's current checked state; later changes go through
            // flashCheckListener.
            scanner.setFlashEnabled(flashToggle.isChecked());
        }
        scanView.startScan(previewCallback);
        // Removing before sending keeps a single pending timeout, so a second call restarts the
        // full 60-second window.
        handler.removeMessages(MSG_SCAN_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, SCAN_TIMEOUT_MS);
        Logger.debug(TAG, "startScanning");
    }




}
