/*
 * Drives a ProgressButton for one app download. Clicks are routed by the download-state tag on the
 * button to start, pause, direct-start or finish-install actions. Download events from AdTracker
 * come back through downloadListener and are posted to the main thread, where ProgressButtonHelper
 * redraws the button. The button is held only weakly, so each UI update first checks that it is
 * still present. The network check may open a confirmation activity whose binder callbacks start
 * the task and notify ControllerCallback, and refreshProgressButton rebuilds the button from
 * installed-app and cached-APK checks.
 */
package com.bc.activities.details.progressButton;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bc.activities.CloverDialogActivity;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.activities.details.util.FileSizeFormatter;
import com.bc.aidl.AppDetails;
import com.bc.aidl.IAlertDialogInterface;
import com.bc.aidl.IDownloadAppListener;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.bc.apkinstall.ApkInstaller;
import com.bc.download.task.DownloadTaskManager;
import com.calvotro.loader.AdInfo;
import com.calvotro.loader.ClickInfo;
import com.bc.util.LogUtils;

import app.resources3.ResourceIds;
import app.events.NetworkUtils2;
import app.events.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

/**
 * 按钮显示控制器
 */
public class ProgressButtonController {
    private static final String TAG = "ProgressButtonController";

    /**
     * Action codes passed to handleClick. ACTION_PAUSE has no initializer and so is 0, which means
     * a click with action 0 takes the pause branch for tags 1 and 2.
     */
    public static int ACTION_START = 1;
    public static int ACTION_DOWNLOADING = 2;
    public static int ACTION_PAUSE;
    public static int ACTION_RESUME = 3;


    public AppDetails appDetails;
    public Context context;
    /**
     * Weak, so the controller does not keep the view alive. get() may return null at any later
     * point, and each user checks for that.
     */
    public WeakReference<ProgressButton> buttonRef;
    /**
     * Chooses blue rather than white text when the button shows the install or pending look.
     */
    public boolean highlight;
    public ControllerCallback callback;


    /**
     * Lets listener callbacks, which may arrive on another thread, touch the button on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs the cached-APK check in refreshProgressButton and the launch of the mobile data dialog.
     */
    public ExecutorService executor = ThreadManager.getNormalExecutor();


    public ProgressButtonController(Context context, ProgressButton button, AppDetails appDetails,
                                    boolean highlight, ControllerCallback callback) {
        this.context = context;
        buttonRef = new WeakReference<>(button);
        this.appDetails = appDetails;
        this.highlight = highlight;
        this.callback = callback;
    }

    /**
     * Runs the tag-driven action first, then records the action code itself, not the resulting
     * state, as the AdInfo download state. For example, handleClick(ctx, ACTION_RESUME) stores 3.
     */
    public void handleClick(Context context, int action) {
        handleClickAction(context, null, action);
        setDownloadState(action);
    }

    private void handleClickAction(Context context, ClickInfo clickInfo, int action) {
        // The tag holds the code ProgressButtonHelper last wrote: 0 install (not downloaded), 1
        // pending, 2 downloading, 3 paused or failed, 5 downloaded awaiting install, 6 installing,
        // 7 installed. It stays -1 when there is no tag or the button is gone.
        ProgressButton button = buttonRef.get();
        int state = -1;
        if (button != null) {
            Object tag = button.getTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state);
            if (tag != null) {
                state = (int) tag;
            }
        }
        // state is the download state that ProgressButtonHelper stores in the button tag
        switch (state) {
            // No tag, a not-yet-downloaded button, or 4: start through the network check, which
            // may ask before using mobile data.
            case -1:
            case 0:
            case 4:
                checkNetworkAndStart(context);
                break;
            case 1:
            case 2:
                // While pending or downloading, ACTION_DOWNLOADING only shows a status message.
                // The pause path builds the same file name as registerListener so that AdTracker
                // pauses the matching task.
                if (action == ACTION_DOWNLOADING) {
                    DownloadTaskManager.getInstance(this.context).showStatus(ResourceIds.StringIds.bcad_download_status_downloading);
                } else if (action == ACTION_PAUSE) {
                    AdCacheFileDownloadManager adCacheFileDownloadManager =
                            AdCacheFileDownloadManager.getInstance(this.context);
                    String fileName = adCacheFileDownloadManager.buildApkFileName(appDetails.getUuid(),
                            appDetails.getAdType(), appDetails.getDownloadUrl());
                    AdTracker.getInstance().pause(fileName);
                }
                break;
            case 3:
                // Paused or failed: any action except ACTION_START restarts through the network
                // check.
                if (action != ACTION_START) {
                    checkNetworkAndStart(context);
                }
                break;
            case 5:
                // Downloaded: start the tracker's task directly, without the network check, unless
                // the action is ACTION_RESUME.
                if (action != ACTION_RESUME) {
                    startDownloadTask(shouldConfirmMobile(appDetails));
                }
                break;
            case 7:
                // Installed: hand off to finishInstall unless the action is ACTION_START or
                // ACTION_RESUME.
                if (action != ACTION_START && action != ACTION_RESUME) {
                    ApkInstaller.getInstance().finishInstall(this.context, appDetails.getPackageName());
                }
                break;
            // Includes tag 6 (installing), so clicks during installation do nothing.
            default:
                break;
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        // Without a context or details no file name can be built, so only an error is logged.
        if (context != null && appDetails != null) {
            AdCacheFileDownloadManager adCacheFileDownloadManager =
                    AdCacheFileDownloadManager.getInstance(context);
            String fileName = adCacheFileDownloadManager.buildApkFileName(appDetails.getUuid(),
                    appDetails.getAdType(), appDetails.getDownloadUrl());
            AdTracker.getInstance().pause(fileName);
        } else {
            LogUtils.error(TAG, "downloadPause context or AppDetails is null");
        }
    }


    /**
     * 开始下载
     */
    public void startDownload() {
        if (context == null) {
            LogUtils.error(TAG, "downloadStart context is null");
            return;
        }
        // Same path as a click on a fresh button: a connectivity check, then either the mobile
        // confirmation or a direct start.
        checkNetworkAndStart(context);
    }

    private void startDownloadTask(boolean confirmMobile) {
        // The listener is added before AdTracker is told to proceed, so events for this file name
        // reach downloadListener. confirmMobile is false once the user has agreed in the dialog.
        registerListener();
        AdTracker.getInstance().updateInstallState(appDetails.getUuid(), confirmMobile);
    }

    private void checkNetworkAndStart(Context context) {
        // With no connection a toast is shown and nothing starts. The download state is not
        // changed here.
        if (!NetworkUtils2.isNetworkConnected(this.context)) {
            Toast.makeText(this.context, this.context.
                    getString(ResourceIds.StringIds.bcad_toast_network_exception), Toast.LENGTH_SHORT).show();
            return;
        }
        // network type codes as returned by NetworkUtils2.getNetworkType
        int networkType = NetworkUtils2.getNetworkType(this.context);
        // Confirmation is needed unless the ad allows 4G downloads. When it is needed and the type
        // code is not 1, code 5 opens the dialog and any other code only logs, so nothing starts.
        // For example, is4gDownload false with type 5 opens the dialog, while is4gDownload true
        // starts directly whatever the type.
        if (shouldConfirmMobile(appDetails) && networkType != 1) {
            if (networkType == 5) {
                showMobileNetDialog(context);
            } else {
                LogUtils.error(TAG, "networkType is exception");
            }
        } else {
            startDownloadTask(shouldConfirmMobile(appDetails));
        }
    }

    /**
     * AIDL listener registered with AdTracker under the APK file name. Its methods may be called
     * off the main thread, so each one reads the weak reference once and posts the view update to
     * mainHandler. A cleared reference only logs.
     */
    public IDownloadAppListener downloadListener = new IDownloadAppListener.Stub() {

        @Override
        public void onDownloadProgress(String uuid, final int progress) {
            LogUtils.debug(TAG, "onDownloadProgress. uuid: " + uuid + " progress: " + progress);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress also requires the button to be attached to a window, so updates for
                    // a detached view are dropped. The size suffix appears only when the details
                    // ask for it; 0 hides it.
                    if (button != null && button.getWindowToken() != null) {
                        ProgressButtonHelper.showDownloading(context, button, progress, true, highlight, appDetails.isShowPkgSize() ? appDetails.getPkgSize() : 0);
                    } else {
                        LogUtils.debug(TAG, "onDownloadProgress. progressButton is null, uuid: " + uuid + " progress: " + progress);
                    }
                }
            });
        }

        @Override
        public void onPending(String uuid) {
            LogUtils.debug(TAG, "onPending. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        // With isInit false, the visual state and colour stay as they were and
                        // only the text and tag change.
                        ProgressButtonHelper.showPending(context, button,
                                false, highlight);
                    } else {
                        LogUtils.debug(TAG, "onPending. progressButton is null, uuid: " + uuid);
                    }
                }
            });
        }

        @Override
        public void onPaused(String uuid) {
            LogUtils.debug(TAG, "onPaused. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        ProgressButtonHelper.showPaused(context, button);
                    } else {
                        LogUtils.debug(TAG, "onPaused. progressButton is null, uuid: " + uuid);
                    }
                }
            });
        }

        @Override
        public void onInstalling(String uuid) {
            LogUtils.debug(TAG, "onInstalling. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        ProgressButtonHelper.showInstalling(context, button);
                    } else {
                        LogUtils.debug(TAG, "onInstalling. progressButton is null, uuid: " + uuid);
                    }
                }
            });
        }

        @Override
        public void onInstalled(String uuid) {
            LogUtils.debug(TAG, "onInstalled. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        ProgressButtonHelper.showInstalled(context, button);
                    } else {
                        LogUtils.debug(TAG, "onInstalled. progressButton is null, uuid: " + uuid);
                    }
                }
            });
            // Reporting the install does not wait for the posted UI update and runs on the
            // callback's thread.
            AdTracker.getInstance().trackInstalled(context, appDetails);
        }

        @Override
        public void onInstallFailed(String uuid) {
            LogUtils.debug(TAG, "onInstallFailed. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        // A failed install shows the install button again with tag 5, so the next
                        // click re-enters the downloaded branch.
                        ProgressButtonHelper.showInstall(context, button, highlight, true);
                    } else {
                        LogUtils.debug(TAG, "onInstallFailed. progressButton is null, uuid: " + uuid);
                    }
                }
            });
        }

        @Override
        public void onDownloadComplete(String uuid) {
            LogUtils.debug(TAG, "onDownloadComplete. uuid: " + uuid);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        // The tag becomes 5 and the button state 4, ready for the install click.
                        ProgressButtonHelper.showInstall(context, button, highlight, true);
                    } else {
                        LogUtils.debug(TAG, "onDownloadComplete. progressButton is null, uuid: " + uuid);
                    }
                }
            });
        }

        @Override
        public void onError(String uuid, String errorMsg) {
            LogUtils.debug(TAG, "onError. uuid: " + uuid + " msg: " + errorMsg);
            final ProgressButton button = buttonRef.get();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (button != null) {
                        // Errors reuse the paused look and tag 3, so a later click restarts
                        // through the network check.
                        ProgressButtonHelper.showPaused(context, button);
                    } else {
                        LogUtils.debug(TAG, "onError. progressButton is null, uuid: " + uuid + " msg: " + errorMsg);
                    }
                }
            });
        }
    };

    /**
     * 注册listener
     */
    public void registerListener() {
        // The file name built from uuid, ad type and URL is the key AdTracker uses for this
        // listener, and it must match the name built in the pause paths. Null details register
        // nothing.
        if (appDetails != null) {
            AdCacheFileDownloadManager adCacheFileDownloadManager =
                    AdCacheFileDownloadManager.getInstance(context);
            String fileName = adCacheFileDownloadManager.buildApkFileName(appDetails.getUuid(),
                    appDetails.getAdType(), appDetails.getDownloadUrl());
            AdTracker.getInstance().addListener(fileName, downloadListener);
        }

    }

    private void showMobileNetDialog(Context context) {
        // The message is chosen on the calling thread. A size of 0 uses the prompt without a size;
        // otherwise the formatted size fills the placeholder.
        final long pkgSize = appDetails.getPkgSize();
        final String message;
        if (pkgSize != 0) {
            String formatSize = FileSizeFormatter.format(pkgSize);
            message = String.format(this.context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_content), formatSize);
        } else {
            message = this.context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_content_no_pkg_size);
        }
        // The activity is started from the shared executor. Any throwable there is only logged,
        // and the download is not started.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(ProgressButtonController.this.context, CloverDialogActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed to CloverDialogActivity in the bundle under binder_listener. The
                    // dialog reads its texts through it and reports the user's choice back,
                    // possibly from a binder thread.
                    IAlertDialogInterface.Stub binder = new IAlertDialogInterface.Stub() {

                        @Override
                        public String getCancelBtnText() {
                            return ProgressButtonController.this.context.getString(ResourceIds.StringIds.bcad_cancel);
                        }

                        @Override
                        public String getMessage() {
                            return message;
                        }

                        @Override
                        public String getOkBtnText() {
                            return ProgressButtonController.this.context.getString(ResourceIds.StringIds.bcad_button_continue);
                        }

                        @Override
                        public String getTitle() {
                            return ProgressButtonController.this.context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_title);
                        }

                        @Override
                        public void onClickCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }

                        @Override
                        public void onClickOk() {
                            // Starts with confirmMobile false because the user has just accepted
                            // mobile data use, then notifies the callback.
                            startDownloadTask(false);
                            if (callback != null) {
                                callback.onConfirm();
                            }
                        }

                    };
                    bundle.putBinder("binder_listener", binder);
                    intent.putExtras(bundle);
                    // Needed when the context is not an Activity. Without it startActivity throws,
                    // and the throwable would only be logged.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ProgressButtonController.this.context.startActivity(intent);
                } catch (Throwable throwable) {
                    LogUtils.debug(TAG, "showMobileNetDialog Throwable :" + throwable);
                }
            }
        });

    }

    /**
     * True when the details are null or 4G downloads are not allowed, so missing details are
     * treated as needing confirmation.
     */
    private boolean shouldConfirmMobile(AppDetails appDetails) {
        return appDetails != null ? !appDetails.is4gDownload() : true;
    }


    /**
     * 刷新按钮状态
     */
    public void refreshProgressButton() {
        // A launchable app counts as installed unless both version codes are known. With ad
        // version 12 and installed version 10 it counts as not installed, and the download checks
        // run. If either code is 0, the launch check alone decides.
        boolean installed = ApkInstaller.isAppLaunchable(context, appDetails.getPackageName());
        if (installed) {
            int adVersionCode = appDetails.getVersionCode();
            int appVersionCode = ApkInstaller.getAppVersionCode(context, appDetails.getPackageName());
            LogUtils.debug(TAG, "refreshProgressButton. adVersionCode: " + adVersionCode + " appVersionCode: " + appVersionCode);
            if (adVersionCode != 0 && appVersionCode != 0) {
                installed = appVersionCode >= adVersionCode;
            }
        }
        if (installed) {
            // This branch touches the view directly, so the method must be called on the main
            // thread.
            final ProgressButton button = buttonRef.get();
            if (button != null) {
                ProgressButtonHelper.showInstalled(context, button);
            }
        } else {
            // The cached-APK check runs on the executor. Results are posted back to the main
            // thread, which reads the weak reference again there.
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    if (appDetails != null) {
                        boolean downloaded = AdCacheFileDownloadManager.getInstance(context).
                                isApkReady(appDetails.getDownloadUrl(), appDetails.getPackageName(),
                                        appDetails.getUuid(), appDetails.getAdType());
                        if (downloaded) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final ProgressButton button = buttonRef.get();
                                    if (button != null) {
                                        // A ready APK shows the install button marked as
                                        // downloaded (button state 4, tag 5).
                                        ProgressButtonHelper.showInstall(context, button, highlight, true);
                                    }
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final ProgressButton button = buttonRef.get();
                                    if (button != null) {
                                        int state = button.getState();
                                        LogUtils.debug(TAG, "refreshProgressButton. state: " + state);
                                        // Without a cached APK, only button states 0, 4 and 6 are
                                        // reset to the install look with size. States such as
                                        // downloading or paused keep what the listener last drew.
                                        if (state == 0
                                                || state == 4
                                                || state == 6) {
                                            ProgressButtonHelper.showInstall(context, button,
                                                    highlight, false,
                                                    appDetails.isShowPkgSize() ? appDetails.getPkgSize() : 0);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                final ProgressButton button = buttonRef.get();
                                if (button != null) {
                                    ProgressButtonHelper.showInstall(context, button, highlight, false,
                                            appDetails.isShowPkgSize() ? appDetails.getPkgSize() : 0);
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Later clicks, callbacks and refreshes read the new details. This method does not add
     * downloadListener under the new file name.
     */
    public void setAppDetails(AppDetails appDetails) {
        this.appDetails = appDetails;
    }

    /**
     * Receives the click action code, not a button state. Nothing is written when the details are
     * null, the uuid is empty, or AdTracker has no AdInfo for it.
     */
    private void setDownloadState(int state) {
        if (appDetails != null) {
            String uuid = appDetails.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                AdInfo adInfo = AdTracker.getInstance().getAdInfo(uuid);
                if (adInfo != null) {
                    adInfo.setDownloadState(state);
                }
            }
        }
    }

    /**
     * Told when the user confirms or cancels the mobile data dialog. onConfirm comes after the
     * task has been started.
     */
    public interface ControllerCallback {
        void onConfirm();

        void onCancel();
    }


}
