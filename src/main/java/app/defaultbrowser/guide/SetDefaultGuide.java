/*
 * Steers the user toward making this app the default browser. doGuide checks which package owns
 * web links, may reset that default, picks a plan from SetDefaultPhoneMatch, and opens system
 * settings pages. Follow-up screens, either a service or SetDefaultBrowserActivity, are posted as
 * delayed messages to GuideHandler, which launches them shortly afterward. The flags
 * waitingForReturn, startedActivity and clearPending record what was launched. When the user comes
 * back, onResume re-checks the state through handleReturn and showResultToast, and onDestroy drops
 * pending messages and the activity reference.
 */
package app.defaultbrowser.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelio.browser.R;
import com.lornelio.browser.defaultbrowser.activity.SetDefaultBrowserActivity;
import com.lornelio.browser.defaultbrowser.service.SetDefaultBrowserService;

import app.defaultbrowser.DefaultBrowserUtil;
import app.support.CallSystemMethodUtils;
import app.support.DefaultAppHelper;
import app.support.FloatPermissionUtils;
import app.support.RomDetector;

import java.lang.ref.WeakReference;

public class SetDefaultGuide {

    public static final boolean DEBUG = false;
    public static final String TAG = "SetDefaultLifeCycle";
    public static final String GUIDE_TYPE_KEY = "guide_type";
    public static final String FROM_SOURCE_KEY = "from_source";
    public static final String ANDROID_PKG = "android";
    public static final String BROWSER_PKG = "com.android.browser";
    public static final String COLOROS_LIST_ACTIVITY = "com.coloros.safecenter/.defaultapp.activity.DefaultAppListActivity";
    public static final int MSG_SHOW_SERVICE = 1;
    public static final int MSG_GOTO_CLEAR = 2;
    public static final int MSG_CHECK_CLEAR = 3;
    public static final int MSG_START_ACTIVITY = 4;
    public static final int DELAY_SHORT = 200;
    public static final int DELAY_LONG = 500;
    /**
     * Values sent under GUIDE_TYPE_KEY: TYPE_SERVICE with the service intent, TYPE_CLEAR with the
     * clear intent, and TYPE_LIST with the start-activity intent.
     */
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_CLEAR = 2;
    public static final int TYPE_LIST = 3;
    public static final int STEP_SERVICE = 1;
    public static final int STEP_CLEAR = 1;
    public static final int STEP_LIST = 4;
    /**
     * Because this is static, it holds the application context of the most recently constructed
     * guide and is shared by every instance. An application context does not keep any activity
     * alive.
     */
    public static Context appContext;

    public Activity activity;
    public Handler handler;
    public int fromSource = 1;
    public int guideType = 1;
    public boolean clearPending = false;
    public boolean waitingForReturn = false;
    public boolean startedActivity = false;
    /**
     * While set, the next non-delayed onResume only clears it and skips the check, and
     * tryLaunchDefaultSettings waits 700 ms instead of 200.
     */
    public boolean resumeDelayed = false;

    public SetDefaultGuide(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        // The no-argument Handler binds to the constructing thread's Looper, so the guide must be
        // built on a thread that has one.
        this.handler = new GuideHandler(this);
    }

    /**
     * Exceptions thrown from the system calls inside doGuide are swallowed here.
     */
    public void guide(boolean async) {
        if (async) {
            try {
                doGuide("");
            } catch (Exception ignored) {
            }
        }
    }

    private void guideWith(String source) {
        try {
            doGuide(source);
        } catch (Exception ignored) {
        }
    }

    public void restoreState(Bundle state) {
        if (state == null) {
            guideType = STEP_SERVICE;
            fromSource = STEP_SERVICE;
        }
    }

    public void onDestroy() {
        // Dropping every queued message stops screens from launching after the host is gone. The
        // null activity also turns any message that still arrives into a no-op.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        activity = null;
    }

    /**
     * A delayed resume only clears waitingForReturn. Otherwise, a set resumeDelayed absorbs
     * exactly one resume. Example: with resumeDelayed true, the first onResume(false) clears it
     * without a toast, and the second onResume(false) runs handleReturn and shows the toast.
     */
    public void onResume(boolean delayed) {
        if (delayed) {
            waitingForReturn = false;
        } else if (!resumeDelayed) {
            handleReturn();
            showResultToast();
        } else {
            resumeDelayed = false;
        }
    }

    /**
     * Holds the guide weakly so that queued messages do not pin it or its activity. Each message
     * is dropped once the guide is collected, its activity is cleared, or the activity is
     * finishing.
     */
    private static class GuideHandler extends Handler {

        public WeakReference<SetDefaultGuide> owner;

        public GuideHandler(SetDefaultGuide guide) {
            this.owner = new WeakReference<>(guide);
        }

        @Override
        public void handleMessage(Message msg) {
            SetDefaultGuide guide = this.owner.get();
            if (guide == null || guide.activity == null || guide.activity.isFinishing()) return;
            switch (msg.what) {
                case MSG_SHOW_SERVICE:
                    Intent svcIntent = new Intent(guide.activity, SetDefaultBrowserService.class);
                    svcIntent.addFlags(268500992);
                    svcIntent.putExtra(GUIDE_TYPE_KEY, TYPE_SERVICE);
                    svcIntent.putExtra(FROM_SOURCE_KEY, guide.guideType);
                    guide.activity.startService(svcIntent);
                    guide.waitingForReturn = true;
                    break;
                case MSG_GOTO_CLEAR:
                    Intent clearIntent = new Intent(guide.activity, SetDefaultBrowserActivity.class);
                    clearIntent.addFlags(268500992);
                    clearIntent.putExtra(GUIDE_TYPE_KEY, TYPE_CLEAR);
                    clearIntent.putExtra(FROM_SOURCE_KEY, guide.fromSource);
                    guide.activity.startActivity(clearIntent);
                    guide.clearPending = true;
                    // The shared store writes this flag to DefaultPrefs as well, and the next
                    // handleReturn reads it back from that store.
                    DefaultBrowserStore.getInstance(guide.appContext).setClearFlag(true);
                    DefaultPrefs.putBoolean(guide.appContext, "default_browser_goto_clear_default", true);
                    break;
                case MSG_CHECK_CLEAR:
                    // Reopens the default-apps list. On success that call posts MSG_SHOW_SERVICE,
                    // so this message chains into the service step.
                    triggerDefaultCheck(guide);
                    guide.waitingForReturn = true;
                    break;
                case MSG_START_ACTIVITY:
                    Intent activityIntent = new Intent(guide.activity, SetDefaultBrowserActivity.class);
                    activityIntent.addFlags(268500992);
                    activityIntent.putExtra(GUIDE_TYPE_KEY, TYPE_LIST);
                    activityIntent.putExtra(FROM_SOURCE_KEY, guide.fromSource);
                    guide.activity.startActivity(activityIntent);
                    break;
            }
        }
    }

    /**
     * Runs checkDefaultClear when either the persisted flag or clearPending is set, then always
     * resets the flag. Because checkDefaultClear clears clearPending first, it runs at most once
     * per return. Example: flag true and clearPending false runs the first branch. Flag true and
     * clearPending true skips the first branch and runs the second.
     */
    private void handleReturn() {
        boolean clearFlag = DefaultBrowserStore.getInstance(appContext).getClearFlag();
        if (clearFlag && !clearPending) {
            checkDefaultClear();
        }
        if (clearPending) {
            checkDefaultClear();
        }
        DefaultBrowserStore.getInstance(appContext).setClearFlag(false);
    }

    /**
     * If another app still owns links, the reset did not take, so a retry toast is shown.
     * Otherwise, if this app is still not the default, the default list is reopened after 300 ms
     * and guideType moves to STEP_LIST.
     */
    private void checkDefaultClear() {
        clearPending = false;
        if (isDefaultSetToOther()) {
            Toast.makeText(appContext, "Defaults are not fully cleared,Please try again!", Toast.LENGTH_SHORT).show();
        } else if (handler != null && !isDefaultBrowser()) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_CLEAR, 300L);
            guideType = STEP_LIST;
        }
    }

    /**
     * A reset is attempted only when a third-party package owns links and DefaultAppHelper allows
     * it; with no such owner, isResetEnabled is simply true. A plan matched for this device wins,
     * and computePlan fills in when none matched.
     */
    private void doGuide(String source) {
        boolean isNotDefault = isDefaultSetToOther();
        boolean isResetEnabled = false;
        if (isNotDefault) {
            isResetEnabled = DefaultAppHelper.canResetDefault(appContext);
            if (isResetEnabled) {
                DefaultAppHelper.resetDefault(appContext);
            }
        } else {
            isResetEnabled = true;
        }

        int plan = SetDefaultPhoneMatch.getPlan();
        if (plan == -1) {
            plan = SetDefaultPhoneMatch.computePlan(isNotDefault, isResetEnabled);
        }

        // Plan 1 opens a settings page and falls back to the clear screen. Plan 2 tries the
        // default list, then a settings page, then the clear screen. Plan 3 goes straight to the
        // clear screen when another app owns links, and otherwise tries the default list first.
        // Any other plan value does nothing.
        switch (plan) {
            case 1:
                if (!tryStartGuideActivity(activity)) {
                    scheduleGotoClear();
                }
                break;
            case 2:
                // Short-circuiting sets the order: a settings page is tried only if the list
                // failed, and the clear screen is queued only if both failed. Example:
                // isNotDefault true with reset disabled skips all three.
                if ((!isNotDefault || isResetEnabled) && !tryLaunchDefaultSettings() && !tryStartGuideActivity(activity)) {
                    scheduleGotoClear();
                }
                break;
            case 3:
                if (isNotDefault) {
                    scheduleGotoClear();
                } else if (!tryLaunchDefaultSettings()) {
                    scheduleGotoClear();
                }
                break;
        }
    }

    private void scheduleGotoClear() {
        handler.sendEmptyMessageDelayed(MSG_GOTO_CLEAR, 500L);
    }

    /**
     * On Huawei this reports success without opening anything. On MIUI and Flyme it picks a page
     * by API level, and on other ROMs it needs API 24 or higher. A success queues the list-step
     * activity 500 ms later and sets startedActivity so the next resume shows a toast.
     */
    private boolean tryStartGuideActivity(Activity activity) {
        boolean result = false;
        if (activity != null) {
            if (RomDetector.IS_HUAWEI) {
                result = true;
            } else if (RomDetector.IS_MIUI) {
                if (Build.VERSION.SDK_INT >= 24) {
                    result = CallSystemMethodUtils.openDefaultAppsSettings(activity);
                } else {
                    result = CallSystemMethodUtils.openPreferredListSettings(activity);
                }
            } else if (RomDetector.IS_FLYME) {
                if (Build.VERSION.SDK_INT >= 24) {
                    result = CallSystemMethodUtils.openDefaultAppsSettings(activity);
                } else {
                    result = CallSystemMethodUtils.openManageApplications(activity);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    result = CallSystemMethodUtils.openDefaultAppsSettings(activity);
                }
            }
        }
        if (result) {
            handler.sendEmptyMessageDelayed(MSG_START_ACTIVITY, 500L);
            startedActivity = true;
        }
        return result;
    }

    private boolean tryLaunchDefaultSettings() {
        boolean ok = false;
        if (activity != null) {
            int delay = DELAY_SHORT;
            if (resumeDelayed) {
                delay = 700;
            }
            if (DefaultAppHelper.hasDefaultList(activity)) {
                ok = DefaultAppHelper.openDefaultList(activity);
            }
            if (ok) {
                waitingForReturn = true;
                handler.sendEmptyMessageDelayed(MSG_SHOW_SERVICE, delay);
            }
        }
        return ok;
    }

    public static boolean triggerDefaultCheck(SetDefaultGuide guide) {
        return guide.tryLaunchDefaultSettings();
    }

    /**
     * Returns true only when some third-party package owns web links. An empty result, the android
     * package, the stock browser, this app, the Huawei internal package, or any Meizu device all
     * count as not set to another app.
     */
    private boolean isDefaultSetToOther() {
        String defaultPkg = DefaultAppHelper.getDefaultPackage(appContext);
        if (TextUtils.isEmpty(defaultPkg)) {
            return false;
        } else if (defaultPkg.equals(ANDROID_PKG) || defaultPkg.equals(BROWSER_PKG)) {
            return false;
        } else if (defaultPkg.equals(appContext.getPackageName())) {
            return false;
        } else if (RomDetector.IS_XIAOMI && defaultPkg.equals(BROWSER_PKG)) {
            return false;
        } else if (RomDetector.IS_HUAWEI && TextUtils.equals(defaultPkg, "com.huawei.android.internal.app")) {
            return false;
        } else if (RomDetector.IS_MEIZU) {
            return false;
        }
        return true;
    }

    private void showResultToast() {
        // Reports only if something was launched since the last check; the success branch also
        // refreshes the store's clear state. Both flags are then reset, so one return yields one
        // toast.
        if (waitingForReturn || startedActivity) {
            if (isDefaultBrowser()) {
                DefaultBrowserStore.getInstance(appContext).syncClearState();
                Toast.makeText(appContext, R.string.a53, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appContext, R.string.a4v, Toast.LENGTH_SHORT).show();
            }
            waitingForReturn = false;
            startedActivity = false;
        }
    }

    private boolean isDefaultBrowser() {
        return DefaultBrowserUtil.isDefaultBrowser(appContext);
    }

    public static Activity getActivity(SetDefaultGuide guide) { return guide.activity; }
    public static int getGuideType(SetDefaultGuide guide) { return guide.guideType; }
    public static int getFromSource(SetDefaultGuide guide) { return guide.fromSource; }
    public static boolean setWaiting(SetDefaultGuide guide, boolean val) { return guide.waitingForReturn = val; }
    public static boolean setClearPending(SetDefaultGuide guide, boolean val) { return guide.clearPending = val; }
    public static Context getAppContext() { return appContext; }
}
