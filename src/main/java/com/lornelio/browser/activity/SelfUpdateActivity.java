/*
 * A window-sized activity that downloads an APK from the URL given in its intent and follows its
 * progress. onCreate removes any existing download record for that URL and starts a new download
 * into the default download folder. It also starts a Timer whose SelfUpdateTimerTask first fires
 * after 1.5 s and then every second. That task and SelfUpdateClickListener receive the activity
 * and read its fields through the static getters at the bottom. Back presses and outside touches
 * are ignored, and onDestroy cancels the timer.
 */
package com.lornelio.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadParam;

import app.activity.listeners.SelfUpdateClickListener;
import app.activity.listeners.SelfUpdateTimerTask;
import app.browser.menu.DownloadController;
import browser.settings.BrowserSettings;
import app.download2.DownloadFileHelper;
import app.async.UrlUtils;

import java.util.Timer;

public class SelfUpdateActivity extends Activity {

    /**
     * Intent extra keys. start writes both, and onCreate reads them back.
     */
    public static final String EXTRA_DOWNLOAD_URL = "DOWNLOAD_URL";
    public ProgressBar progressBar;
    public TextView tvTitle;
    public TextView tvConfirm;
    /**
     * Overwritten in onCreate by the intent extra, which is null if the intent lacks that key.
     */
    public String downloadUrl = "";
    public boolean forceUpdate;
    public static final String EXTRA_FORCE_UPDATE = "param_is_force_update";
    public Timer timer = null;
    /**
     * Holds any earlier download found for the same URL. The record is removed, but this field
     * still refers to it.
     */
    public DownloadFileHelper.DownloadItem downloadTask = null;

    /**
     * Puts the URL and force flag into the intent. No FLAG_ACTIVITY_NEW_TASK is added, so the
     * context is expected to be an Activity.
     */
    public static void start(Context context,String url, boolean forceUpdate){
        Intent i = new Intent(context, SelfUpdateActivity.class);
        i.putExtra(EXTRA_DOWNLOAD_URL, url);
        i.putExtra(EXTRA_FORCE_UPDATE, forceUpdate);
        context.startActivity(i);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this keeps outside touches and the back key from
        // closing the screen.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.ix);

        Window win = this.getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            win.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.s5)));
            // Only the width and height of this fresh LayoutParams are used: full screen width,
            // height that wraps the content, and centred by the gravity set above.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            win.setLayout(lp.width, lp.height);
        }

        tvTitle = (TextView) findViewById(R.id.a9a);
        progressBar = (ProgressBar) findViewById(R.id.yi);
        tvConfirm = (TextView) findViewById(R.id.e5);
        downloadUrl = getIntent().getStringExtra(EXTRA_DOWNLOAD_URL);
        forceUpdate = getIntent().getBooleanExtra(EXTRA_FORCE_UPDATE, false);
        // The confirm button shows string vl for a forced update and ef otherwise.
        if (forceUpdate) {
            tvConfirm.setText(R.string.vl);

        } else {
            tvConfirm.setText(R.string.ef);
        }

        // Removing an earlier download of the same URL makes the call below start a new download
        // instead of finding the old one.
        downloadTask = DownloadFileHelper.instance.findByUrl(this, downloadUrl);
        if (downloadTask != null) {
            DownloadFileHelper.instance.removeDownloads(new long[]{downloadTask.id});
        }

        // Guesses the file name from the URL alone, with an empty content disposition and an APK
        // mime type. The same name is passed to both the param and doDownload.
        String filename = UrlUtils.guessFileName(downloadUrl, "",
                "application/apk");

        DownloadParam param =new DownloadParam(downloadUrl,"","","application/apk",0L,filename);

        DownloadController.INSTANCE.doDownload(this,param,filename, BrowserSettings.getInstance().getDefaultDownloadDir(),false,-1);

        timer = new Timer();
        SelfUpdateTimerTask timerTask = new SelfUpdateTimerTask(this);
        // Timer runs its task on its own background thread: first after 1500 ms, then every 1000
        // ms until cancelled.
        timer.schedule(timerTask, 1500, 1000);

        tvConfirm.setOnClickListener(new SelfUpdateClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Do nothing
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone. The download itself is not touched here.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Static getters let the listener and timer-task classes read this activity's state.
     */
    public static String getDownloadUrl(SelfUpdateActivity activity) {
        return activity.downloadUrl;
    }

    public static ProgressBar getProgressBar(SelfUpdateActivity activity) {
        return activity.progressBar;
    }

    public static TextView getTitleView(SelfUpdateActivity activity) {
        return activity.tvTitle;
    }

    public static boolean isForceUpdate(SelfUpdateActivity activity) {
        return activity.forceUpdate;
    }

}
