package com.lornelio.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.webkit.WebView;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Intent;
import java.io.File;
import java.nio.file.Files;
import browser.settings.BrowserSettings;
import com.lornelio.browser.download.DownloadService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.account.AccountManager;
import com.evtatec.uac.ui.LoginOrBindActivity;
import com.evtatec.uac.ui.UserMsgActivity;
import com.evtatec.uac.ui.WebViewActivity;
import com.evtatec.uac.ui.view.VerifyCodeView;
import com.lornelio.browser.activity.FeedbackActivity;
import com.lornelio.browser.activity.MainSettingActivity;
import com.lornelio.browser.activity.PersonalCenterActivity;
import com.lornelio.browser.activity.SelfUpdateActivity;

import app.account.AccountHelper;
import app.uac.core.AppConstants;
import app.uac.core.UserPrefs;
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
        Screen.freshProcess();
        // the account singletons of an earlier test's app are gone with it
        AccountManager.getInstance().mCallbacks.clear();
        AccountHelper.getInstance(RuntimeEnvironment.getApplication()).reset();
        java.lang.reflect.Field client = ImageLoader.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        browser = (BCBrowserActivity) Screen.browser().activity;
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

    private Screen login;

    /** the passport's sign-in screen, opened from the menu's account header */
    private Screen passport() throws Exception {
        menu().tap("Log in");
        login = Screen.next();
        login.tap("Sign in with phone number");
        return Screen.next();
    }

    /** signs in from the menu's account header with the phone and the code that the passport sent (or a wrong one) */
    private Screen signIn(String phone, boolean rightCode) throws Exception {
        Screen passport = passport();
        Intent started = shadowOf(login.activity).getNextStartedActivityForResult().intent;
        ((EditText) passport.activity.findViewById(R.id.edit_phone_num)).setText(phone);
        passport.tap("Get verification code");
        Screen.settle();
        String sent = ServerStandIn.smsCode(phone);
        VerifyCodeView codeView = passport.activity.findViewById(R.id.verify_code_view);
        codeView.mEditText.setText(rightCode ? sent : sent.substring(0, 5) + (sent.charAt(5) == '0' ? '1' : '0'));
        Screen.settle();
        if (passport.activity.isFinishing()) {
            shadowOf(login.activity).receiveResult(started, shadowOf(passport.activity).getResultCode(),
                    shadowOf(passport.activity).getResultIntent());
            Screen.settle();
        }
        return passport;
    }

    /** the personal center, opened from the menu's account header */
    private Screen personalCenter(String nickname) throws Exception {
        menu().tap(nickname);
        return Screen.next();
    }

    @Test
    public void signInByPhoneAndSmsCodeShowsTheNicknameInTheMenuAndThePersonalCenter() throws Exception {
        // the code's countdown runs on the line under the code, which is disabled until it ends
        TextView resend = signIn("13800138000", true).activity.findViewById(R.id.tv_active_code_help);
        assertTrue(resend.getText().toString().startsWith("Get verification code(") && !resend.isEnabled());
        assertEquals("Reader", menu().texts().get(0));
        Screen center = personalCenter("Reader");
        assertEquals(PersonalCenterActivity.class, center.activity.getClass());
        assertTrue(center.texts().contains("Reader"));
        center.tap("Feedback");
        assertEquals(FeedbackActivity.class, Screen.next().activity.getClass());
        center.tap("Settings");
        assertEquals(MainSettingActivity.class, Screen.next().activity.getClass());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Screen passport = signIn("13900001111", false);
        assertFalse(passport.activity.isFinishing());
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountHelper.getInstance(browser).isLoggedIn());
        assertEquals("Log in", menu().texts().get(0));
    }

    @Test
    public void anEditedNicknamePersistsAndLoggingOutClearsTheUser() throws Exception {
        signIn("13900002222", true);
        Screen center = personalCenter("User2222");
        center.tap("Account and log out");
        Screen profile = Screen.next();
        EditText name = editText(profile.activity.getWindow().getDecorView());
        assertEquals("User2222", name.getText().toString());
        name.setText("Traveller");
        profile.tap("Save nickname");
        Screen.settle();
        assertTrue(center.texts().contains("Traveller"));
        assertEquals("Traveller", menu().texts().get(0));

        profile.tap("Log out");
        Screen.settle();
        assertTrue(center.activity.isFinishing());
        assertFalse(AccountHelper.getInstance(browser).isLoggedIn());
        assertEquals("Log in", menu().texts().get(0));

        signIn("13900002222", true);
        assertEquals("the account server kept the nickname", "Traveller", menu().texts().get(0));
    }

    @Test
    public void qqAndWeiboSignInAskTheirSdksAndShowTheirRefusal() throws Exception {
        AppConstants.qqAppId = "qq-app";
        AppConstants.wbAppId = "weibo-app";
        try {
            Screen passport = passport();
            int from = 2;
            for (String provider : new String[]{"QQ", "Weibo"}) {
                ShadowToast.reset();
                passport.tap(provider);
                Intent answer = shadowOf(passport.activity).getNextStartedActivity();
                assertEquals(from++, answer.getIntExtra("from", 0));
                ((LoginOrBindActivity) passport.activity).onNewIntent(answer); // the screen is singleTop: its SDK's answer comes back to it
                Screen.idle();
                assertEquals("Authorization failed. Try another way to log in", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            AppConstants.qqAppId = "";
            AppConstants.wbAppId = "";
        }
    }

    @Test
    public void myAccountByItsIntentChangesTheNicknameListsTheDevicesAndLogsOut() throws Exception {
        signIn("13900003333", true);
        Screen account = Screen.start(new Intent(browser, UserMsgActivity.class));
        Screen.settle();
        assertTrue(account.activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(account.texts().containsAll(Arrays.asList("My account", "User3333", "13900003333", "Set password")));

        account.tap("User3333");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = editText(dialog.getWindow().getDecorView());
        for (String[] entered : new String[][]{{"", "The nickname can't be empty"}, {"Night Owl", "The nickname can't contain spaces"}}) {
            name.setText(entered[0]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.idle();
            assertEquals(entered[1], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        name.setText("NightOwl");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle();
        assertTrue(account.texts().contains("NightOwl"));
        assertEquals("the passport answered the saved name", "NightOwl", UserPrefs.getNickName(browser));

        account.tap("Logged-in devices");
        Screen.settle();
        assertTrue(account.texts().containsAll(Arrays.asList("Logged-in devices", Build.MODEL)));
        account.tap("Back");
        assertTrue(account.texts().contains("Set password"));

        // the phone row opens the change-phone page, which closes as done only on the passport's success page
        account.tap("13900003333");
        Screen change = Screen.next();
        WebView web = ((WebViewActivity) change.activity).webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConstants.PASSPORT_HOST + "/uc/changephone2.html");
        Screen.idle();
        assertFalse(change.activity.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConstants.PASSPORT_HOST + "/uc/success.html");
        Screen.idle();
        assertEquals("Phone number changed", ShadowToast.getTextOfLatestToast());
        assertTrue(change.activity.isFinishing());

        account.tap("Log out");
        Screen.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        Screen.settle();
        assertTrue(account.activity.isFinishing());
        assertEquals("", UserPrefs.getToken(browser));
        assertTrue(ServerStandIn.requests().contains("/uc/api/logout"));
    }

    @Test
    public void forgotPasswordSetsOneWithTheSmsCodeThatThenSignsIn() throws Exception {
        Screen passport = passport();
        passport.tap("Forgot password");
        ((EditText) passport.activity.findViewById(R.id.edit_phone_num_setPwd)).setText("13900004444");
        ((EditText) passport.activity.findViewById(R.id.edit_img_code_setPwd)).setText("x7k2");
        passport.tap("Get verification code");
        Screen.settle();
        ((EditText) passport.activity.findViewById(R.id.edit_smsCode_setPwd)).setText(ServerStandIn.smsCode("13900004444"));
        ((EditText) passport.activity.findViewById(R.id.edit_pwd_setPwd)).setText("secret77");
        ((EditText) passport.activity.findViewById(R.id.edit_pwd_sure_setPwd)).setText("secret77");
        passport.tap("OK");
        Screen.settle();
        assertEquals("Password set", ShadowToast.getTextOfLatestToast());
        assertTrue(passport.activity.isFinishing());

        passport = passport();
        ((EditText) passport.activity.findViewById(R.id.edit_phone_num)).setText("13900004444");
        EditText password = passport.activity.findViewById(R.id.edit_pwd_input);
        password.setText("secret78");
        passport.tap("Log in with password");
        Screen.settle();
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(passport.activity.isFinishing());
        password.setText("secret77");
        passport.tap("Log in with password");
        Screen.settle();
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(passport.activity.isFinishing());
    }

    @Test
    public void theLoginScreensUserAgreementOpensItsPage() throws Exception {
        passport().tap("User Agreement");
        Screen page = Screen.next();
        assertTrue(page.activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(page.texts().contains("User Agreement"));
        assertEquals(AppConstants.loginToken, shadowOf(((WebViewActivity) page.activity).webView).getLastLoadedUrl());
        page.tap("Back");
        assertTrue(page.activity.isFinishing());
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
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
        assertTrue(feedback.texts().contains("9/400"));
        feedback.tap("Submit");
        Screen.settle();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(Screen.textsIn(refusal.getWindow().getDecorView()).contains(feedback.activity.getString(R.string.qu)));
        refusal.dismiss();
        for (String request : ServerStandIn.requests()) assertFalse(request, request.startsWith("/api/"));

        text.setText("Pages load slowly on mobile data");
        feedback.tap("Submit");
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
        Screen.tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Download now");
        Screen update = Screen.next();
        assertEquals(SelfUpdateActivity.class, update.activity.getClass());

        Screen.settle();
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service.getComponent() == null || !service.getComponent().getClassName().equals(DownloadService.class.getName()));
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 10 && !update.activity.isFinishing(); i++) Screen.settle();
        assertTrue(update.texts().contains("100%"));
        File apk = new File(BrowserSettings.getInstance().getDefaultDownloadDir(), "com.lornelio.browser-1.0.6.110.apk");
        assertArrayEquals(ServerStandIn.apk(ServerStandIn.held("version").get(0)), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void updateCheckOnTheNewestVersionSaysLatest() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lornelio.browser").versionCode = 10;
        settings().activity.findViewById(R.id.fe).performClick();
        Screen.settle();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
