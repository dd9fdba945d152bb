package com.lornelio.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.browser.activity.BarcodeActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import app.browser.ui.CameraScanner;
import stubs.server.ServerStandIn;

/** The barcode scanner from the app's start: the scan launcher shortcut opens it, the camera's preview frames are
 *  decoded, a web address opens in the browser. The camera is the host's (Robolectric's ShadowCamera); its frames
 *  are built here with zxing's encoder. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private BCBrowserActivity browser;
    private BarcodeActivity scanner;

    @Before
    public void openTheScannerFromTheLauncherShortcut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device: a back camera with a torch, camera permission granted
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera probe = Camera.open();
        probe.getParameters().set("flash-mode-values", "off,torch");
        probe.release();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // the person long-presses the app's icon and taps the launcher's "Scan" shortcut: the browser starts with it
        browser = (BCBrowserActivity) Screen.start(launcherShortcut("scan")).activity;
        scanner = (BarcodeActivity) Screen.next().activity;
        surface(true);
    }

    /** the intent of the launcher shortcut {@code id} that the launcher activity declares, as the launcher reads it */
    private static Intent launcherShortcut(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(launcher.packageName, launcher.name), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        String ns = "http://schemas.android.com/apk/res/android";
        boolean wanted = false;
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if ("shortcut".equals(xml.getName())) wanted = id.equals(xml.getAttributeValue(ns, "shortcutId"));
            else if (wanted && "intent".equals(xml.getName())) {
                return new Intent(xml.getAttributeValue(ns, "action")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
            }
        }
        throw new AssertionError("the launcher has no shortcut " + id);
    }

    /** the shortcut again while the browser runs: Android hands it to the browser (singleTask) */
    private void openScanner() throws Exception {
        browser.onNewIntent(launcherShortcut("scan"));
        scanner = (BarcodeActivity) Screen.next().activity;
        surface(true);
    }

    @After
    public void closeTheCamera() {
        surface(false);
        ServerStandIn.stop();
    }

    /** the device creates (or destroys) the preview's surface, as it does when the screen shows (or goes) */
    private void surface(boolean created) {
        SurfaceView view = find(scanner.scanView, SurfaceView.class);
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            if (created) callback.surfaceCreated(holder);
            else callback.surfaceDestroyed(holder);
        }
        Screen.idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Camera camera() throws Exception {
        Field field = CameraScanner.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(CameraScanner.instance);
    }

    /** the camera delivers one preview frame (NV21) showing a QR code of {@code text} in its middle; null: no code */
    private void frame(String text) throws Exception {
        Camera camera = camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 200);
        if (text != null) {
            int side = Math.min(w, h) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (w - side) / 2, top = (h - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    nv21[(top + y) * w + left + x] = code.get(x, y) ? (byte) 20 : (byte) 230;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        Screen.idle();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private WebView page() {
        return (WebView) browser.getCurrentTab().getActivePage();
    }

    @Test
    public void aQrCodeOfAWebAddressOpensItInTheBrowser() throws Exception {
        frame("example.org/menu?table=7");
        assertTrue(scanner.isFinishing());
        Intent open = nextStarted();
        assertEquals(BCBrowserActivity.ACTION_SHORTCUT, open.getAction());
        assertEquals("http://example.org/menu?table=7", open.getDataString());
        assertEquals(4, open.getIntExtra("link_from", 0));
        assertEquals(BCBrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        browser.onNewIntent(open);
        Screen.idle();
        assertEquals("http://example.org/menu?table=7", shadowOf(page()).getLastLoadedUrl());
    }

    @Test
    public void aQrCodeOfPlainTextOpensNoPage() throws Exception {
        frame("Meet at the north gate at noon");
        assertNull(nextStarted());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aFrameWithoutACodeKeepsScanning() throws Exception {
        frame(null);
        assertNull(nextStarted());
        assertFalse(scanner.isFinishing());
        frame("https://example.com/");
        assertEquals("https://example.com/", nextStarted().getDataString());
    }

    @Test
    public void noCodeForAMinuteShowsTheTimeoutToast() throws Exception {
        frame(null);
        assertFalse(scanner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(BarcodeActivity.SCAN_TIMEOUT_MS / 1000));
        assertTrue(scanner.isFinishing());
        assertEquals(scanner.getString(R.string.a3g), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFlashButtonSwitchesTheTorch() throws Exception {
        Screen screen = Screen.of(scanner);
        screen.tap("OFF");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        screen.tap("ON");
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void theScannerAsksForTheCameraScansWhenAllowedAndClosesWhenRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean allowed : new boolean[]{true, false}) {
            surface(false);
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
            openScanner();
            ShadowActivity.PermissionsRequest asked = shadowOf(scanner).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            if (allowed) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            scanner.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            Screen.idle();
            if (allowed) {
                frame("example.net");
                assertEquals("http://example.net", nextStarted().getDataString());
            } else {
                assertTrue(scanner.isFinishing());
                assertEquals(scanner.getString(R.string.a2t), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
