/*
 * Static routines that draw each download phase on a ProgressButton and record it in two ways:
 * setState sets the view's visual state, and a tag stores a separate download-state code that
 * ProgressButtonController reads on click. The two codes differ per phase; for example, paused is
 * state 5 but tag 3. A single listener and button pair set by bind is shared process-wide. Each
 * routine notifies the listener only when it is drawing that exact bound button, so other buttons
 * update silently. The routines touch views and must run on the main thread.
 */
package com.bc.activities.details.progressButton;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bc.activities.details.util.FileSizeFormatter;
import app.resources3.ResourceIds;

/**
 * 按钮显示helper
 */
public class ProgressButtonHelper {

    /**
     * Static, so one bind replaces any earlier pair for every caller. The listener is called only
     * while boundButton is the button being drawn.
     */
    public static StateListener listener;
    public static ProgressButton boundButton;

    /**
     * 下载暂停或失败
     *
     * @param context  context
     * @param progress progress
     */
    public static void showPaused(Context context, ProgressButton progress) {
        Context appContext = context.getApplicationContext();
        // Visual state 5 with tag 3; the listener receives 5.
        progress.setState(5);
        progress.setTextColor(ContextCompat.getColor(appContext, ResourceIds.ColorIds.bcad_progress_text_blue));
        progress.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, 3);
        progress.setCurrentText(appContext.getString(ResourceIds.StringIds.bcad_paused));
        if (boundButton != null && boundButton == progress) {
            listener.onStateChanged(5);
        }

    }

    /**
     * 下载中
     *
     * @param appContext appContext
     * @param progress   progress
     * @param progressV  progressV
     * @param isNumber   isNumber
     * @param highlight  highlight
     * @param apkSize    apkSize
     */
    public static void showDownloading(Context appContext, ProgressButton progress, int progressV, boolean
            isNumber, boolean highlight, long apkSize) {
        // An apkSize of 0 or less gives no suffix. Otherwise the formatted size is added in
        // parentheses after the downloading text.
        String sizeText = "";
        if (apkSize > 0) {
            sizeText = FileSizeFormatter.format(apkSize);
        }
        Context context = appContext.getApplicationContext();
        // With isNumber the value goes through setProgressText; otherwise only the bar is set.
        // highlight is not read in this routine.
        if (isNumber) {
            progress.setProgressText(null, progressV);
        } else {
            progress.setProgress(progressV);
        }
        progress.setState(1);
        progress.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, 2);
        progress.setTextColor(ContextCompat.getColor(context, ResourceIds.ColorIds.bcad_progress_text_blue));
        progress.setCurrentText(context.getString(ResourceIds.StringIds.bcad_downloading_short) +
                (TextUtils.isEmpty(sizeText) ? "" : "(" + sizeText + ")"));
        if (boundButton != null && boundButton == progress) {
            // The bound listener gets the state first, then the progress value as passed in.
            listener.onStateChanged(1);
            listener.onProgressChanged(progressV);
        }
    }


    /**
     * 等待中
     *
     * @param appContext   appContext
     * @param progress     progress
     * @param isInit       isInit
     * @param highlight    highlight
     */
    public static void showPending(Context appContext, ProgressButton progress, boolean isInit,
                                   boolean highlight) {
        Context context = appContext.getApplicationContext();
        // The tag 1 and the text always change. The state and colour change only on the initial
        // draw.
        progress.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, 1);
        progress.setCurrentText(context.getString(ResourceIds.StringIds.bcad_pending));
        if (isInit) {
            progress.setState(0);
            progress.setTextColor(ContextCompat.getColor(context,
                    highlight ? ResourceIds.ColorIds.bcad_progress_text_blue : ResourceIds.ColorIds.bcad_progress_text_white));
        }
        if (boundButton != null && boundButton == progress) {
            // Reports the button's current progress cast to int and raised to 0 if negative; for
            // example, -5 becomes 0.
            int progressPercent = (int) progress.getProgress();
            if (progressPercent <= 0) {
                progressPercent = 0;
            }
            listener.onProgressChanged(progressPercent);
        }
    }

    /***
     * 安装按钮，下载完成时等待安装
     *
     * @param appContext   appContext
     * @param progress     progress
     * @param highlight    highlight
     * @param downloaded   是否已下载完成
     */
    public static void showInstall(Context appContext, ProgressButton progress, boolean highlight, boolean downloaded) {
        // Delegates with size 0, so no size suffix appears.
        showInstall(appContext, progress, highlight, downloaded, 0L);
    }

    /***
     * 安装按钮，下载完成时等待安装
     *
     * @param appContext   appContext
     * @param progress     progress
     * @param highlight    highlight
     * @param downloaded   是否已下载完成
     * @param apkSize      apkSize
     */
    public static void showInstall(Context appContext, ProgressButton progress, boolean highlight, boolean downloaded,
                                   long apkSize) {
        String sizeText = "";
        // The size is shown only before download. With downloaded false and apkSize above 0 it is
        // appended; with downloaded true it never is.
        if (!downloaded && apkSize > 0) {
            sizeText = FileSizeFormatter.format(apkSize);
        }
        Context context = appContext.getApplicationContext();
        // Progress is reset to 0. A downloaded APK gives state 4 and tag 5; otherwise state 0 and
        // tag 0. The listener receives the same state.
        progress.setProgress(0f);
        progress.setCurrentText(context.getString(ResourceIds.StringIds.bcad_install) +
                (TextUtils.isEmpty(sizeText) ? "" : "(" + sizeText + ")"));
        progress.setState(downloaded ? 4 : 0);
        progress.setTextColor(ContextCompat.getColor(context,
                highlight ? ResourceIds.ColorIds.bcad_progress_text_blue : ResourceIds.ColorIds.bcad_progress_text_white));
        progress.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, downloaded ? 5 : 0);
        if (boundButton != null && boundButton == progress) {
            listener.onStateChanged(downloaded ? 4 : 0);
        }
    }

    /**
     * 安装中
     *
     * @param appContext   appContext
     * @param progressbtn  progressbtn
     */
    public static void showInstalling(Context appContext, ProgressButton progressbtn) {
        Context context = appContext.getApplicationContext();
        // The bar is filled to 100, with state 2 and tag 6. The controller ignores clicks on tag
        // 6.
        progressbtn.setProgressText(null, 100f);
        progressbtn.setState(2);
        progressbtn.setCurrentText(context.getString(ResourceIds.StringIds.bcad_installing));
        progressbtn.setTextColor(ContextCompat.getColor(context, ResourceIds.ColorIds.bcad_progress_text_white));
        progressbtn.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, 6);
        if (boundButton != null && boundButton == progressbtn) {
            listener.onStateChanged(2);
        }
    }

    /**
     * 安装完成
     *
     * @param appContext appContext
     * @param btn        btn
     */
    public static void showInstalled(Context appContext, ProgressButton btn) {
        Context context = appContext.getApplicationContext();
        // State 6 and tag 7. A click on tag 7 makes the controller call finishInstall.
        btn.setState(6);
        btn.setTag(ResourceIds.ViewIds.bcad_tag_progress_button_download_state, 7);
        btn.setTextColor(ContextCompat.getColor(context, ResourceIds.ColorIds.bcad_progress_text_white));
        btn.setCurrentText(context.getString(ResourceIds.StringIds.bcad_open));
        if (boundButton != null && boundButton == btn) {
            listener.onStateChanged(6);
        }
    }

    /**
     * Passing another button moves notifications to it, and the previously bound button stops
     * reporting.
     */
    public static void bind(StateListener stateListener, ProgressButton button) {
        listener = stateListener;
        boundButton = button;
    }

    /**
     * Receives visual state codes, not tag codes, and progress values as the routines pass them.
     */
    public interface StateListener {
        void onStateChanged(int state);

        void onProgressChanged(int progress);
    }

}
