package com.lornelio.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import browser.settings.BrowserSettings;
import com.lornelio.browser.download.DownloadService;
import android.view.View;
import android.widget.EditText;

import com.bc.account.AccountManager;
import com.evtatec.uac.ui.view.VerifyCodeView;
import com.lornelio.browser.activity.SelfUpdateActivity;

import app.account.AccountHelper;
import app.uac.sdk.ImageLoader;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServerStandIn;

/** Feedback, the update check, sign-in by phone and SMS code, the profile and the personal center, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BCBrowserActivity browser;

    @Before
    public void openTheBrowser() throws Exception {
        for (String name : new String[]{"browserSettings", "databaseHelper", "preferences"}) {
            java.lang.reflect.Field field = app.resources4.AppComponents.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the account singletons of an earlier test's app are gone with it
        AccountManager.getInstance().mCallbacks.clear();
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).reset();
        java.lang.reflect.Field client = ImageLoader.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        browser = (BCBrowserActivity) Screen.browser().activity;
    }

    /** the screen that {@code from} started for a result, then that result handed back to {@code from} */
    private static Screen startedForResult(Screen from) throws Exception {
        return Screen.next();
    }

    @Test
    public void exploreSignIn() throws Exception {
        Screen menu = menu();
        menu.tap("Log in");
        Screen login = Screen.next();
        System.out.println("LOGIN " + login.texts());
        login.tap("Sign in with phone number");
        Intent started = shadowOf(login.activity).peekNextStartedActivityForResult().intent;
        Screen phone = Screen.next();
        System.out.println("PHONE " + phone.texts());
        ((EditText) phone.activity.findViewById(R.id.edit_phone_num)).setText("13912345678");
        phone.tap("Get verification code");
        Screen.settle();
        System.out.println("PHONE " + phone.texts() + " " + ShadowToast.getTextOfLatestToast());
        String code = ServerStandIn.smsCode("13912345678");
        VerifyCodeView codeView = phone.activity.findViewById(R.id.verify_code_view);
        codeView.mEditText.setText(code);
        Screen.settle();
        System.out.println("PHONE " + phone.texts() + " " + ShadowToast.getTextOfLatestToast() + " " + phone.activity.isFinishing());
        shadowOf(login.activity).receiveResult(started, shadowOf(phone.activity).getResultCode(), shadowOf(phone.activity).getResultIntent());
        Screen.settle();
        System.out.println("LOGIN " + login.texts() + " " + ShadowToast.getTextOfLatestToast() + " " + login.activity.isFinishing());
        menu = menu();
        System.out.println("MENU " + menu.texts());
        menu.tap(menu.texts().get(0));
        Screen pc = Screen.next();
        System.out.println("PC " + pc + " " + (pc == null ? "" : pc.texts()));
    }

    @After
    public void stopServer() {
        ServerStandIn.stop();
    }

    private Screen menu() throws Exception {
        browser.toolbar.findViewById(R.id.v_).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Screen.next();
    }

    private Screen settings() throws Exception {
        menu().tap("Settings");
        return Screen.next();
    }

    @Test
    public void feedbackShorterThanTheMinimumIsRefusedALongerOneReachesTheServer() throws Exception {
        settings().activity.findViewById(R.id.l_).performClick();
        Screen feedback = Screen.next();
        EditText text = feedback.activity.findViewById(R.id.kh);
        text.setText("too short");
        feedback.activity.findViewById(R.id.eo).performClick();
        Screen.settle();
        for (String request : ServerStandIn.requests()) assertFalse(request, request.startsWith("/api/"));

        text.setText("Pages load slowly on mobile data");
        feedback.activity.findViewById(R.id.eo).performClick();
        Screen.settle();
        assertEquals(Arrays.asList("Pages load slowly on mobile data"), ServerStandIn.feedbackReceived());
        assertEquals("the sent text is cleared", "", text.getText().toString());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsItsApk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings().activity.findViewById(R.id.fe).performClick();
        Screen.settle();
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.textsIn(offer).contains("1.0.6.110"));
        Screen.tapIn(offer, "Update now");
        Screen.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Screen update = Screen.next();
        assertEquals(SelfUpdateActivity.class, update.activity.getClass());

        Screen.settle();
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DownloadService.class.getName()));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 10 && !update.activity.isFinishing(); i++) Screen.settle();
        assertTrue(update.texts().contains("100%"));
        File apk = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "com.lornelio.browser-1.0.6.110.apk");
        assertArrayEquals(ServerStandIn.apk(ServerStandIn.held("version").get(0)), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateCheckOnTheNewestVersionSaysLatest() throws Exception {
        RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lornelio.browser").versionCode = 10;
        settings().activity.findViewById(R.id.fe).performClick();
        Screen.settle();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
