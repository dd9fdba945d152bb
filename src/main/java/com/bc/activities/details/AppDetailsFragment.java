/*
 * Shows the details page for one advertised app inside its host activity and reports what the user
 * does there to a remote IAdActionListener. The launch intent, taken from the fragment arguments
 * or else the static field, supplies both the listener binder and the initial AppDetails;
 * onViewCreated binds views, builds the download controller and starts a background query for
 * fuller details. populateUi fills the page at most once, either when that query finishes or when
 * the 3-second timeout fires, whichever comes first. Successful screenshot loads trigger
 * autoDownload, and onResume, onPause and onDestroy together add up how long the page stayed in
 * the foreground.
 */
package com.bc.activities.details;

import android.support.annotation.Nullable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.activities.details.format.AppDescriptionFormatter;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.activities.details.progressButton.ProgressButton;
import com.bc.activities.details.progressButton.ProgressButtonController;
import com.bc.aidl.AppDetails;
import com.bc.aidl.IAdActionListener;
import com.bc.adcache.AdCacheManager;
import com.bc.apkinstall.AdCacheFileDownloadManager;
import com.bc.imageloader.display.AnimatedDisplayer;
import com.calvotro.loader.AdInfo;
import com.bc.util.BinderUtils;
import com.bc.util.LogUtils;

import app.text.TextBuilder;
import com.bc.imageloader.ImageLoader;
import app.resources3.ResourceIds;
import app.events.DisplayUtils;
import app.events.NetworkUtils2;
import app.events.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * autoDownload casts the fragment's context to AppDetailsActivity, so this fragment is expected to
 * be hosted by that activity.
 */
public class AppDetailsFragment extends Fragment {

    /**
     * Static, so all instances share it; newInstance overwrites it each time, and onViewCreated
     * reads it only when the fragment has no arguments.
     */
    public static Intent launchIntent;

    public ImageView appIcon;
    public TextView appNameView;
    public TextView oneWordView;
    public TextView activeView;
    public TextView unfoldFoldText;
    public ImageView unfoldFoldImage;
    public TextView summaryText;
    public TextView developerText;
    public TextView developerTitle;
    public LinearLayout unfoldFoldLayout;
    public ProgressButton downloadButton;
    public ScrollView scrollView;
    public LinearLayout screenshotLayout;
    public ProgressBar progressBar;
    public TextView topAppName;

    public Context context;
    public AppDetails appDetails;
    public List<AppDetails> relatedApps = new ArrayList<>();

    public IAdActionListener adListener;

    public ExecutorService executor;
    /**
     * Starts true because the inline app name is on screen before any scrolling; the scroll
     * listener compares against it so the top bar animates only when visibility actually flips.
     */
    public boolean appNameVisible = true;
    public ObjectAnimator hideAnimator;
    public ObjectAnimator showAnimator;
    public long createTime;
    /**
     * Set true in onCreate and cleared by the first auto-start or by any tap on the download
     * button, so repeated screenshot loads start a download at most once.
     */
    public boolean autoDownloadPending;
    /**
     * Wall-clock time of the last onResume, or 0 while paused; a value of 0 tells onPause and
     * onDestroy there is no open interval to add.
     */
    public long resumeTime;
    /**
     * Sum of the foreground intervals in milliseconds, sent to the listener from onDestroy.
     */
    public long visibleDuration;
    public Handler handler;
    /**
     * Guards populateUi so views are bound only once, even though both the timeout and the query
     * callback call it.
     */
    public boolean uiInitialized;
    /**
     * Delay before populateUi runs anyway with the launch data, in case the details query is slow
     * or never answers.
     */
    public final int loadTimeoutMillis;
    public Object lock;
    /**
     * Whether the introduction is shown in full (true) or cut to two lines (false); toggled by the
     * unfold/fold row.
     */
    public boolean expanded;

    /**
     * The slide holders move the view 100 pixels along X and the fade holders change its alpha;
     * initAnimators pairs one slide with one fade for each direction.
     */
    public PropertyValuesHolder slideOutHolder;
    public PropertyValuesHolder slideInHolder;
    public PropertyValuesHolder fadeOutHolder;
    public PropertyValuesHolder fadeInHolder;
    /**
     * Stays null until onViewCreated finds AppDetails in the intent, so every use below checks for
     * null first.
     */
    public ProgressButtonController downloadController;

    {
        executor = ThreadManager.getNormalExecutor();
        handler = new Handler(Looper.getMainLooper());
        uiInitialized = false;
        loadTimeoutMillis = 3000;
        lock = new Object();

        slideOutHolder = PropertyValuesHolder.ofFloat("translationX", 0, 100);
        slideInHolder = PropertyValuesHolder.ofFloat("translationX", 100, 0);
        fadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        fadeInHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        downloadController = null;
    }

    /**
     * Posted to the view queue so the scroll happens after any pending layout pass and reaches the
     * real bottom.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Keeps the top title VISIBLE at start, at end and on cancel, so a show that gets interrupted
     * still leaves it on screen.
     */
    public Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
            topAppName.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationRepeat(Animator animation) {

        }

        @Override public void onAnimationEnd(Animator animation) {
            topAppName.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationCancel(Animator animation) {
            topAppName.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The title must stay VISIBLE while the fade-out runs; it becomes GONE only when the hide
     * finishes or is cancelled.
     */
    public Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
            topAppName.setVisibility(View.VISIBLE);
        }

        @Override public void onAnimationRepeat(Animator animation) {

        }

        @Override public void onAnimationEnd(Animator animation) {
            topAppName.setVisibility(View.GONE);
        }

        @Override public void onAnimationCancel(Animator animation) {
            topAppName.setVisibility(View.GONE);
        }
    };

    /**
     * Needs topAppName, so it can run only after bindViews; both animators reuse the same holders
     * with the same target.
     */
    private void initAnimators() {
        hideAnimator = ObjectAnimator.ofPropertyValuesHolder(topAppName, fadeOutHolder, slideOutHolder);
        showAnimator = ObjectAnimator.ofPropertyValuesHolder(topAppName, fadeInHolder, slideInHolder);
        hideAnimator.addListener(hideListener);
        showAnimator.addListener(showListener);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Turns auto-download on for this page; setupDownloadButton turns it off after a tap, and
        // autoDownload turns it off once it starts a download.
        autoDownloadPending = true;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutIds.bcad_frg_app_details_main, container, false);
    }

    /**
     * Before the fragment goes away, tells the cache manager about an unfinished download when the
     * ad wants a page, drops the tracker entries and reports the display times.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        try {
            if (appDetails != null) {
                AdInfo mAdInfo2 = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
                if (mAdInfo2 != null) {
                    // When this extra is false and the ad's download has not completed, the APK
                    // file name is passed to notifyCacheAction.
                    Boolean mPullInstallerNoPage2 =
                            (Boolean) mAdInfo2.getExtra("pull_installer_no_page");
                    if (!mPullInstallerNoPage2) {
                        if (!mAdInfo2.isCompleted()) {
                            String fileName = AdCacheFileDownloadManager.getInstance(
                                    context.getApplicationContext()).getApkFileName(mAdInfo2, mAdInfo2.getDownloadUrl());
                            AdCacheManager.getInstance().notifyCacheAction(fileName);
                        }
                    }
                    //关闭当前页面
                    mAdInfo2.putExtra("current_page_is_detail", false);
                }
            }
        } catch (Throwable e) {
            TextBuilder.logException("[onClick][setOpenAppDetailPage][Throwable]", e, "AppDetailsFragment");
        }
        // The main ad's tracker entry is removed, while the related apps' entries are only
        // released.
        if (appDetails != null) {
            AdTracker.getInstance().removeAdInfo(appDetails.getUuid());
        }
        for (AppDetails relatedApp : relatedApps) {
            AdTracker.getInstance().releaseAdInfo(relatedApp.getUuid());
        }
        // showTime counts from createTime, while visibleDuration counts only foreground time,
        // closed off here if no onPause came first.
        long time = System.currentTimeMillis();
        long showTime = time - createTime;
        if (showTime > 0 && adListener != null) {
            try {
                //如果没有暂停，则在关闭详情页时累计投放时长
                if (resumeTime > 0) {
                    if (time > resumeTime) {
                        visibleDuration += time - resumeTime;
                    }
                    // Reset so the same interval cannot be added twice if this code runs again.
                    resumeTime = 0;
                }
                adListener.showTime(showTime, visibleDuration);
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsFragment");
            }
        }
    }

    @Override public void onPause() {
        super.onPause();
        LogUtils.logWarning("AppDetailsFragment", "onPause");

        // 在onPause的时候标记value的累积并将resumeTime初始化
        if (resumeTime > 0) {
            long time = System.currentTimeMillis();
            if (time > resumeTime) {
                visibleDuration += time - resumeTime;
            }
            resumeTime = 0;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Opens a new foreground interval, which onPause or onDestroy closes.
        resumeTime = System.currentTimeMillis();

        // The root view must be focusable and focused, otherwise it will not get the key events
        // the listener below waits for.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one press of back calls goBack once and not twice.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    goBack();
                    return true;
                }
                return false;
            }
        });

        // Brings the button up to date with download progress that may have changed while the page
        // was in the background.
        if (appDetails != null) {
            refreshDownloadButton();
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments win over the static field; the static one is used only when the fragment was
        // created without arguments.
        Intent intent = args != null ? (Intent) args.getParcelable("launch_intent") : launchIntent;
        bindAdListener(intent);

        Bundle bundle = intent != null ? intent.getExtras() : null;
        if (bundle != null) {
            // The bundle needs AppDetails' class loader set, or it cannot unparcel that type.
            bundle.setClassLoader(AppDetails.class.getClassLoader());
            appDetails = bundle.getParcelable("intent_app_details");
            if (appDetails != null) {

                // Views must be bound before the controller gets downloadButton and before
                // initAnimators gets topAppName.
                bindViews(view);
                downloadController = new ProgressButtonController(context.getApplicationContext(), downloadButton,
                        appDetails, false, new ProgressButtonController.ControllerCallback() {
                    // The confirm and cancel callbacks from the controller are reported as click
                    // codes 11 and 12.
                    @Override public void onConfirm() {
                        reportBtnClick(11);
                    }

                    @Override public void onCancel() {
                        reportBtnClick(12);
                    }
                });
                initAnimators();
                refreshDownloadButton();

                // Marks the ad as being on its detail page after the UI load has started;
                // onDestroy sets the same extra back to false.
                initData();
                AdInfo adInfo = AdTracker.getInstance().getAdInfo(appDetails.getUuid());
                if (adInfo != null) {
                    //设置当前在详情页
                    adInfo.putExtra("current_page_is_detail", true);
                }
            } else {
                LogUtils.logError("AppDetailsFragment", "appDetails is null");
            }
        } else {
            LogUtils.logError("AppDetailsFragment", "bundle is null");
        }
    }

    /**
     * Does nothing once the fragment is detached, removing or not added, since the posted
     * callbacks that call it can arrive after the view is gone.
     */
    private void populateUi() {
        if (context != null && !isDetached() && isAdded()
                && !isRemoving() ) {
            // With details present, only the first call binds; later calls do nothing. With
            // details missing, every call reports a failure.
            if (appDetails != null && !uiInitialized) {
                progressBar.setVisibility(View.GONE);
                uiInitialized = true;
                bindTextViews();
                bindIcon();
                bindActiveText();
                bindScreenshots();
                setupDownloadButton();
                setupScrollListener();
                // scrollView was made INVISIBLE in bindViews, so the content appears, and
                // showDetail is reported, only after all binding is done.
                scrollView.setVisibility(View.VISIBLE);
                reportShowDetail();
            } else if (appDetails == null) {
                reportDetailFailed("mAppDetails is null");
            }
        }
    }

    private void bindTextViews() {
        String appName = appDetails.getAppName();
        if (!TextUtils.isEmpty(appName)) {
            setTopAppName(appName);
            appNameView.setText(appName);
        }

        String singleWord = appDetails.getSingleWord();
        boolean isOneWordEmpty = TextUtils.isEmpty(singleWord);

        oneWordView.setVisibility(isOneWordEmpty ? View.GONE : View.VISIBLE);
        oneWordView.setText(isOneWordEmpty ? "" : singleWord);

        String introduction = appDetails.getIntroduction();
        if (!TextUtils.isEmpty(introduction)) {
            summaryText.setText(introduction);
            // Example: a 100-character introduction shows the unfold row, while one of 72
            // characters or fewer hides it; an empty introduction leaves the row as the layout set
            // it.
            if (introduction.length() > 72) {
                unfoldFoldLayout.setVisibility(View.VISIBLE);
                setupUnfoldToggle();
            } else {
                unfoldFoldLayout.setVisibility(View.GONE);
            }
        }

        String corpName = appDetails.getCorpName();
        if (!TextUtils.isEmpty(corpName)) {
            developerTitle.setVisibility(View.VISIBLE);
            developerText.setText(corpName);
            developerText.setVisibility(View.VISIBLE);
        } else {
            developerText.setVisibility(View.GONE);
            developerTitle.setVisibility(View.GONE);
        }
    }

    private void bindIcon() {
        String iconUrl = appDetails.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            LogUtils.log("加载appiconview " + iconUrl);

            ImageLoader.displayImage(iconUrl, appIcon, new AnimatedDisplayer(DisplayUtils.dipToPx(6)),
                    ContextCompat.getDrawable(context, ResourceIds.ColorIds.bcad_dividing));

            appIcon.setVisibility(View.VISIBLE);
        } else {
            appIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The text comes from AppDescriptionFormatter; an empty result hides the row instead of
     * showing a blank line.
     */
    private void bindActiveText() {
        String message =
                AppDescriptionFormatter.format(context.getApplicationContext(), appDetails);
        boolean isActiveEmpty = TextUtils.isEmpty(message);

        activeView.setVisibility(isActiveEmpty ? View.GONE : View.VISIBLE);
        activeView.setText(isActiveEmpty ? "" : message);
    }

    private void bindScreenshots() {
        ArrayList<String> screenshotList = appDetails.getScreenshotList();
        if (screenshotList != null && screenshotList.size() > 0) {
            int padding = getResources().getDimensionPixelSize(
                    ResourceIds.DimenIds.bcad_app_details_screenshot_padding);
            int width = getResources().getDimensionPixelSize(
                    ResourceIds.DimenIds.bcad_app_details_screenshot_width);
            int maxHeight = getResources().getDimensionPixelSize(
                    ResourceIds.DimenIds.bcad_app_details_screenshot_max_height);
            // index counts every list entry, empty ones included, so the first and last positions
            // are set by the list and not by the images actually shown.
            int index = 0;
            screenshotLayout.removeAllViews();

            for (String s : screenshotList) {
                // empty entries still count as positions for the edge margins
                if (TextUtils.isEmpty(s)) {
                    index++;
                    continue;
                }

                index++;
                final ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;

                // Example: with ["a", "", "c"], image a gets left margin 2×padding and right
                // margin padding, and c gets left padding and right 2×padding; if the last entry
                // were empty, no image would get the wide right margin.
                params.leftMargin = (index == 1) ? (2 * padding) : padding;
                params.rightMargin = (index == screenshotList.size()) ? (2 * padding) : padding;

                imageView.setAdjustViewBounds(true);
                imageView.setMaxHeight(maxHeight);
                imageView.setLayoutParams(params);
                screenshotLayout.addView(imageView);

                ImageLoader.loadImage(s, imageView,
                        false, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onSuccess(boolean isFromCache) {
                                LogUtils.logError("AppDetailsFragment", "onSuccess isFromCache = " + isFromCache);
                                // autoDownload is called only from here, so a page with no
                                // loadable screenshots never auto-starts a download;
                                // autoDownloadPending keeps later loads from starting it again.
                                autoDownload();
                            }
                        });
            }
        }
    }

    private void setupUnfoldToggle() {
        unfoldFoldLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Expanding allows up to 50 lines of summary, folding goes back to 2, and the
                // listener hears code 4 for unfold or 5 for fold.
                expanded = !expanded;
                unfoldFoldText.setText(getString(expanded ? ResourceIds.StringIds.bcad_pack_up : ResourceIds.StringIds.bcad_unfold_more));
                unfoldFoldImage.setImageResource(expanded ? ResourceIds.DrawableIds.bcad_cf_ic_arrows_packup : ResourceIds.DrawableIds.bcad_cf_ic_arrows_more);
                summaryText.setMaxLines(expanded ? 50 : 2);
                reportBtnClick(expanded ? 4 : 5);
            }
        });
    }

    private void setupDownloadButton() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                scrollToBottom();
                try {
                    // Maps button states to click codes: 1→6, 0/3/4→1, 5→8, 6→7; any other state
                    // reports nothing.
                    switch (downloadButton.getState()) {
                        case 1: {
                            reportBtnClick(6);
                            break;
                        }
                        case 4: {
                            reportBtnClick(1);
                            break;
                        }
                        case 5: {
                            reportBtnClick(8);
                            break;
                        }
                        case 3:
                        case 0: {
                            reportBtnClick(1);
                            break;
                        }
                        case 6: {
                            reportBtnClick(7);
                            break;
                        }
                    }
                } catch (Exception e) {
                    TextBuilder.logException("btnClick Exception:", e, "AppDetailsFragment");
                }
                // A manual tap stops any later screenshot load from auto-starting a download.
                autoDownloadPending = false;
                if (downloadController != null) {
                    // Every tap passes ACTION_PAUSE to the controller, whatever state the button
                    // is in.
                    downloadController.handleClick(context, ProgressButtonController.ACTION_PAUSE);
                }
            }
        });

        // Registered only when populateUi runs, so the controller's listener is set up once,
        // together with the click handler.
        if (downloadController != null) {
            downloadController.registerListener();
        }
    }

    private void setupScrollListener() {
        // Fires on any scroll in the view tree; the check below calls animateTopBar only when the
        // inline name's visibility really changes.
        appNameView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override public void onScrollChanged() {
                try {
                    boolean isVisible = isViewVisibleInWindow(appNameView);
                    // A visible inline name hides the top title, and a name scrolled off screen
                    // shows it.
                    if (appNameVisible != isVisible) {
                        appNameVisible = isVisible;
                        animateTopBar(isVisible);
                    }
                } catch (Throwable e) {
                    LogUtils.logException("monitorTextAppName", e);
                }
            }
        });
    }

    private Point getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Has three outcomes: an APK already cached starts right away, an ad set to auto-download
     * starts after a check of its network rule, and anything else is only logged.
     */
    private void autoDownload() {
        if (appDetails == null) {
            return;
        }

        boolean isApkCached = AdCacheFileDownloadManager.getInstance(context.getApplicationContext())
                .isApkReady(appDetails.getDownloadUrl(), appDetails.getPackageName(), appDetails.getUuid(), appDetails.getAdType());

        // The cached case ignores isAutoDownload and the network type; it puts the button into
        // state 4 before starting so the button matches the controller.
        if (isApkCached && autoDownloadPending) {
            autoDownloadPending = false;
            if (downloadButton.getState() != 4) {
                downloadButton.setState(4);
            }
            if (downloadController != null) {
                downloadController.handleClick(context, ProgressButtonController.ACTION_START);
            }
        } else if (appDetails.isAutoDownload() && autoDownloadPending) {
            // If neither 4G download is allowed nor Wi-Fi is connected, autoDownloadPending stays
            // true, so a later screenshot load tries again.
            if (appDetails.is4gDownload() || NetworkUtils2.isWifiConnected(context)) {
                autoDownloadPending = false;
                long delay = appDetails.getAutoDownloadDelayTime();
                // The delay is in seconds; for example, 3 waits 3,000 ms on the main handler
                // before starting.
                if (delay > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            // The delayed task may run after the host activity is gone, so it
                            // checks that first and skips both the listener call and the start.
                            if (context == null || ((AppDetailsActivity) context).isDestroyed()) {
                                LogUtils.logWarning("AppDetailsFragment", "isDestroyed not auto download");
                            } else {
                                notifyAutoDownload();

                                if (downloadController != null) {
                                    downloadController.handleClick(context, ProgressButtonController.ACTION_START);
                                }
                            }
                        }
                    }, delay * 1000);
                } else {
                    notifyAutoDownload();
                    if (downloadController != null) {
                        downloadController.handleClick(context, ProgressButtonController.ACTION_START);
                    }
                }
            }
        } else {
            LogUtils.logWarning("AppDetailsFragment", "autoDownloadApp. not auto download");
        }
    }

    private void initData() {
        // Without a package name no query is made and the page is filled at once from the launch
        // data.
        if (!TextUtils.isEmpty(appDetails.getPackageName())) {
            loadAppDetailsAsync();
        } else {
            populateUi();
            LogUtils.logError("AppDetailsFragment", "pkgName is null");
        }
    }

    private void loadAppDetailsAsync() {
        // Timeout path: if the query has not answered after loadTimeoutMillis, the page is shown
        // with the launch data, and the later result will not rebind the views.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                populateUi();
            }
        }, loadTimeoutMillis);

        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            public void run() {
                // Runs on the shared executor, and the callbacks can come on a background thread,
                // so UI work in them is posted to the main handler.
                new AppDetailQueryHelper(appContext).queryAppDetails(appDetails, new AppDetailQueryHelper.QueryListener() {
                    @Override public void onDetailsLoaded(AppDetails appDetails) {
                        if (context != null
                                && !isDetached() && isAdded()
                                && !isRemoving() ) {
                            // Here appDetails is the callback argument, which shadows the field;
                            // the field and the controller are updated only when it is non-null.
                            if (appDetails != null) {
                                AppDetailsFragment.this.appDetails = appDetails;
                                if(downloadController != null) {
                                    downloadController.setAppDetails(AppDetailsFragment.this.appDetails);
                                }
                                reportDetailResult(true, "");
                            } else {
                                reportDetailResult(false, "appDetails is null");
                            }
                            // populateUi is posted even for a null result, so the page is still
                            // shown or a failure is reported.
                            handler.post(new Runnable() {
                                @Override public void run() {
                                    populateUi();
                                }
                            });
                        } else {
                            LogUtils.logError("AppDetailsFragment", "loadAppDetails activity is invalid");
                            reportDetailResult(false, "loadAppDetails activity is invalid");
                        }
                    }

                    @Override public void onQueryFailed(String errorMessage) {
                        // Here appDetails means the fragment's field, since this callback has no
                        // parameter of that name.
                        if (appDetails != null) {
                            StringBuilder sb = TextBuilder.create("loadAppDetails failed, pkgName: ");
                            sb.append(appDetails.getPackageName())
                                    .append(" error msg: ").append(errorMessage);

                            LogUtils.logError("AppDetailsFragment", sb.toString());
                        }

                        reportDetailResult(false, errorMessage);
                        handler.post(new Runnable() {
                            @Override public void run() {
                                populateUi();
                            }
                        });
                    }
                });
            }
        });
    }

    private void refreshDownloadButton() {
        if (downloadController != null) {
            downloadController.refreshProgressButton();
        }
    }

    private void bindAdListener(Intent intent) {
        try {

            // Without extras there is no binder, so adListener stays null and every report method
            // below does nothing.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                LogUtils.logError("AppDetailsFragment", " getExtras == NULL");
                return;
            }
            try {
                // The binder stored under this key is wrapped as an IAdActionListener proxy; any
                // failure leaves adListener null.
                IBinder iBinder = BinderUtils.getBinder(extras, "binder_ad_action_listener");
                if (iBinder != null) {
                    adListener = IAdActionListener.Stub.asInterface(iBinder);
                }
            } catch (Exception error) {
            }
        } catch (Exception e) {
            TextBuilder.logException("handleIntent getExtras Exception:", e, "AppDetailsFragment");
        }
    }

    /**
     * Stores the intent both in the static field and in the arguments; onViewCreated uses the
     * arguments copy whenever arguments exist.
     */
    public static AppDetailsFragment newInstance(Intent intent) {
        AppDetailsFragment fragment = new AppDetailsFragment();
        launchIntent = intent;
        Bundle args = new Bundle();
        args.putParcelable("launch_intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View contentView) {
        appIcon = (ImageView) contentView.findViewById(ResourceIds.ViewIds.details_app_icon);
        appNameView = (TextView) contentView.findViewById(ResourceIds.ViewIds.details_app_name);
        oneWordView = (TextView) contentView.findViewById(ResourceIds.ViewIds.details_app_one_word);
        activeView = (TextView) contentView.findViewById(ResourceIds.ViewIds.app_active);
        unfoldFoldText = (TextView) contentView.findViewById(ResourceIds.ViewIds.text_unfold_fold);
        unfoldFoldImage = (ImageView) contentView.findViewById(ResourceIds.ViewIds.image_unfold_fold);
        summaryText = (TextView) contentView.findViewById(ResourceIds.ViewIds.text_summary_content);
        developerTitle = (TextView) contentView.findViewById(ResourceIds.ViewIds.bcad_developer_title);
        developerText = (TextView) contentView.findViewById(ResourceIds.ViewIds.text_developer_content);
        unfoldFoldLayout = (LinearLayout) contentView.findViewById(ResourceIds.ViewIds.unfold_fold_summary);
        downloadButton = (ProgressButton) contentView.findViewById(ResourceIds.ViewIds.details_app_download_progress);
        scrollView = (ScrollView) contentView.findViewById(ResourceIds.ViewIds.scroll_view_app_details);
        // Kept hidden so a half-filled page is never seen; populateUi makes it visible after
        // binding.
        scrollView.setVisibility(View.INVISIBLE);
        screenshotLayout = (LinearLayout) contentView.findViewById(ResourceIds.ViewIds.horizontal_ll);
        progressBar = (ProgressBar) contentView.findViewById(ResourceIds.ViewIds.bcad_id_progress_bar);
        topAppName = (TextView) contentView.findViewById(ResourceIds.ViewIds.top_app_name);

        contentView.findViewById(ResourceIds.ViewIds.goback_img).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * The answer comes from getLocalVisibleRect, which replaces the screen-size rect with the
     * view's visible area and returns true if any part of the view is visible.
     */
    private boolean isViewVisibleInWindow(View view) {
        Point size = getScreenSize();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect rect = new Rect(0, 0, size.x, size.y);
        return view.getLocalVisibleRect(rect);
    }

    /**
     * This and the report methods below it each forward one event to the remote listener and log
     * any exception without passing it on, so a broken remote side cannot crash the page.
     */
    public void reportDetailFailed(String errorMessage) {
        if (adListener != null) {
            try {
                adListener.showDetailFailed(errorMessage);
            } catch (Exception e) {
                TextBuilder.logException("showDetail Exception:", e, "AppDetailsFragment");
            }
        }
    }

    public void notifyAutoDownload() {
        if (adListener != null) {
            try {
                adListener.autoDownload();
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsFragment");
            }
        }
    }

    public void setTopAppName(String appName) {
        if (!TextUtils.isEmpty(appName)) {
            topAppName.setText(appName);
        }
    }

    /**
     * Either running animation is cancelled first, so the two never fight over the same
     * properties; cancelling a hide through its listener sets the title GONE just before a show
     * makes it visible again.
     */
    public void animateTopBar(boolean shouldHide) {
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        if (shouldHide) {
            // Both directions take 800 ms; the duration is set again each time before start.
            hideAnimator.setDuration(800).start();
        } else {
            showAnimator.setDuration(800).start();
        }
    }

    public void reportBtnClick(int clickCode) {
        if (adListener != null) {
            try {
                adListener.btnClick(clickCode);
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsFragment");
            }
        }
    }

    public void reportShowDetail() {
        if (adListener != null) {
            try {
                adListener.showDetail();
            } catch (Exception e) {
                TextBuilder.logException("showDetail Exception:", e, "AppDetailsFragment");
            }
        }
    }

    public void reportDetailResult(boolean result, String detailResult) {
        if (adListener != null) {
            try {
                adListener.requestDetailResult(result, detailResult);
            } catch (Exception e) {
                TextBuilder.logException("btnClick Exception:", e, "AppDetailsFragment");
            }
        }
    }

    /**
     * Used by both the hardware back key and the on-screen back image; it reports code 3 before
     * asking the activity to go back.
     */
    private void goBack() {
        reportBtnClick(3);
        getActivity().onBackPressed();
    }
}
