/*
 * Downloads ad APKs into a local directory, reuses files already there, and reports each
 * download's progress and outcome to a listener. requestDownload derives a hashed file name from
 * the ad and URL. If a valid, unexpired file already exists it is installed through ApkInstaller;
 * otherwise startDownloadTask creates a task through DownloadController and registers a callback
 * that forwards results to adStatusListener. Two collections are shared between these paths:
 * downloadTaskIds maps each started file name to its task id, and pendingFiles limits what
 * cancelDownload accepts. A connectivity receiver registered in the constructor resumes every
 * recorded task, and status updates are posted to a main-looper Handler. The callbacks call
 * adStatusListener without a null check, so it must be set before any download is requested.
 */
package com.bc.apkinstall;

import android.support.annotation.NonNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bc.activities.details.progressButton.ProgressButtonController;
import com.bc.activities.details.tracker.AdTracker;
import com.bc.adsdk.AdStatusListener;
import com.bc.download.task.DownloadTaskManager;
import com.calvotro.loader.AdInfo;
import com.bc.util.LogUtils;

import app.download.DownloadCallback;
import app.download.DownloadController;
import app.download.DownloadInfo;
import app.sdk.res.R;
import app.events.Md5Utils;
import app.events.NetworkUtils2;
import app.events.PackageUtil;
import app.text.TextBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Also serves as the callback of mainHandler, so handleMessage runs on the main thread whichever
 * thread sends the message.
 */
public class AdCacheFileDownloadManager implements Handler.Callback {
    /**
     * Filled lazily by getInstance and never cleared.
     */
    public static AdCacheFileDownloadManager instance;
    public Context context;
    /**
     * Keyed by APK file name. An entry lives from task creation until removeFromMap, and
     * continueDownload resumes every value still present.
     */
    public HashMap<String, String> downloadTaskIds;
    /**
     * Holds only names whose ad install mode is not 1; cancelDownload refuses any other name.
     */
    public Set<String> pendingFiles;
    /**
     * Three days: 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, auto-unboxed in both expiry
     * comparisons.
     */
    public static final Long EXPIRE_MILLIS = 1000 * 60 * 60 * 24L * 3;
    /**
     * Replaced by the host package name in the constructor and prefixed to every hashed file name.
     */
    public String salt = "";
    /**
     * Static, so the 100 ms debounce in DownloadReceiver is shared by every instance.
     */
    public static long lastConnectivityTime = 0L;
    public PackageManager packageManager;
    public AdStatusListener adStatusListener;
    public Handler mainHandler;
    public DownloadTaskManager downloadManager;

    /**
     * On API 23 and later the check goes through Context.checkSelfPermission; below that it goes
     * through PackageManager for this package. A denial logs an error and yields false.
     */
    private boolean hasStoragePermission() {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.context.checkSelfPermission("android" +
                    ".permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                LogUtils.logError("AdCacheFileDownloadManager", "has no sdcard write permission");
                granted = false;
            }

        } else {
            if (this.packageManager.checkPermission
                    ("android.permission.WRITE_EXTERNAL_STORAGE", this.context.getPackageName()) == PackageManager.PERMISSION_DENIED) {
                LogUtils.logError("AdCacheFileDownloadManager", "has no sdcard write permission");
                granted = false;
            }

        }
        return granted;
    }

    /**
     * With write permission the result is the public Downloads/ApkFiles folder, otherwise the
     * app-specific external ApkFiles folder. Returns "" when getExternalFilesDir gives null. Every
     * call has side effects: it creates the folder or purges expired files from it.
     */
    public String getDownloadDir() {
        boolean hasPermission = this.hasStoragePermission();
        File file = null;
        if (hasPermission) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    Environment.DIRECTORY_DOWNLOADS;
            file = new File(path, "ApkFiles");
        } else {
            file = this.context.getExternalFilesDir("ApkFiles");
        }

        if (file == null) {
            return "";
        } else {
            if (!file.exists()) {
                boolean created = false;
                // The mkdirs result is only logged; the path is returned even if creation failed.
                created = file.mkdirs();
                LogUtils.logWarning("AdCacheFileDownloadManager",
                        "[requestDownload] init apk file download directory " + created + ", downloadApkDir:" + file.getAbsolutePath());
            } else {
                // Cleanup runs only when the folder already existed, since a newly made one holds
                // nothing.
                this.clearExpiredApks(file);
            }

            return file.getAbsolutePath();
        }
    }

    public AdCacheFileDownloadManager(Context context) {
        this.context = context;
        this.salt = PackageUtil.getAppPackageName(this.context);
        this.packageManager = context.getPackageManager();
        this.pendingFiles = new HashSet();
        this.downloadTaskIds = new HashMap();
        // Bound to the main looper so status updates from download callbacks reach downloadManager
        // on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper(), this);
        this.downloadManager = DownloadTaskManager.getInstance(context);
        // Registered on the application context; each constructed instance adds one more receiver.
        this.registerConnectivityReceiver();
    }

    public void setAdStatusListener(AdStatusListener adStatusListener) {
        this.adStatusListener = adStatusListener;
    }

    /**
     * Deletes every entry in dir, whatever its extension, whose modification time differs from now
     * by more than EXPIRE_MILLIS. Because of Math.abs, future-dated files count too. Example: a
     * file modified 4 days ago gives 345,600,000 > 259,200,000 and is deleted; one from 2 days ago
     * is kept.
     */
    private void clearExpiredApks(File dir) {
        // Captured once so that all entries are compared against the same instant.
        final long now = System.currentTimeMillis();
        if (dir != null && dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (TextUtils.isEmpty(name)) {
                        return false;
                    } else {
                        long lastModified = new File(dir, name).lastModified();
                        return Math.abs(now - lastModified) > EXPIRE_MILLIS;
                    }
                }
            });
            if (files != null && files.length > 0) {
                int count = files.length;

                for (int index = 0; index < count; ++index) {
                    File file = files[index];
                    if (file.delete()) {
                        LogUtils.logWarning("AdCacheFileDownloadManager",
                                TextBuilder.start("clear old apk file success, file:").append(file.getAbsolutePath()).toString());
                    } else {
                        LogUtils.logWarning("AdCacheFileDownloadManager",
                                TextBuilder.start("clear old apk file failed, file:").append(file.getAbsolutePath()).toString());
                    }
                }
            } else {
                LogUtils.logWarning("AdCacheFileDownloadManager", "no need delete files.");
            }
        }
    }

    /**
     * Returns true whenever the file is older than EXPIRE_MILLIS, even if delete() failed, so
     * callers treat it as gone and download again.
     */
    private boolean deleteIfExpired(File apkFile) {
        boolean hasDelete = false;
        long age = System.currentTimeMillis() - apkFile.lastModified();
        if (Math.abs(age) > EXPIRE_MILLIS) {
            boolean delete = apkFile.delete();
            LogUtils.logWarning("AdCacheFileDownloadManager", apkFile.getAbsolutePath() +
                    " apk file " + "expire delete " + delete);
            hasDelete = true;
        }
        return hasDelete;
    }

    /**
     * The first caller's context is the one kept; contexts passed later are ignored once the
     * instance exists.
     */
    public static AdCacheFileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCacheFileDownloadManager(context);
        }
        return instance;
    }

    /**
     * Only updates this class's bookkeeping; the task itself is not cancelled here.
     */
    private void removeFromMap(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            this.downloadTaskIds.remove(fileName);
            this.pendingFiles.remove(fileName);
            LogUtils.logWarning("AdCacheFileDownloadManager", "removeFromMap. fileName:" + fileName);
        }
    }

    /**
     * Starts a task writing to fileDir/fileName, then wires its callback to the listener and
     * records it. If createTask returns an empty id, nothing is registered or recorded, so the
     * next request for the same name tries again.
     */
    private void startDownloadTask(String url, String fileDir, String fileName, final AdInfo adInfo,
                                   final boolean autoInstall) {
        // Since && binds tighter than ||, this reads: untracked, or (downloading and the button
        // action is ACTION_DOWNLOADING). Message 16 posts the "start" status text.
        if (!adInfo.isTracked() || adInfo.isDownloading() &&
                adInfo.getDownloadAction() == ProgressButtonController.ACTION_DOWNLOADING) {
            this.mainHandler.sendEmptyMessage(16);
        }

        String path = TextBuilder.join(TextBuilder.start(fileDir),
                File.separator, fileName);
        LogUtils.logWarning("AdCacheFileDownloadManager",
                TextBuilder.start("putTaskIntoDownload. uuid:").append(adInfo.getUuid()).append(" path:").append(path).append(" url:").append(url).toString());
        String id = DownloadController.Holder.instance.createTask(this.context, url, path, autoInstall, adInfo.getDownloadExtra(), fileName);
        if (!TextUtils.isEmpty(id)) {
            DownloadController.Holder.instance.registerCallback(fileName, new DownloadCallback() {
                public void onDownloadBegin(DownloadInfo info) {
                    AdCacheFileDownloadManager.this.adStatusListener.onDownloadStart(adInfo,
                            fileName, info.url);
                    LogUtils.logWarning("AdCacheFileDownloadManager", "download started. uuid:" +
                            adInfo.getUuid());
                }

                public void onDownloadProgress(DownloadInfo info) {
                    if (info != null) {
                        AdCacheFileDownloadManager.this.adStatusListener.onDownloadProgress(adInfo, info.progress);
                    }

                }

                public void onDownloadEnd(DownloadInfo info) {
                    if (info != null) {
                        // The path reported by the task is used, not the one built in
                        // startDownloadTask.
                        File file = new File(info.filePath);
                        if (DownloadInfo.isSuccess(info.errorCode)) {
                            LogUtils.logWarning("AdCacheFileDownloadManager",
                                    TextBuilder.start("onDownloadEnd success url:").append(info.url)
                                            .toString());
                            // A success code alone is not enough; the file must also exist on
                            // disk.
                            if (file.exists()) {
                                AdCacheFileDownloadManager.this.mainHandler.sendEmptyMessage(20);
                                LogUtils.logWarning("AdCacheFileDownloadManager",
                                        "download completed. uuid:" + adInfo.getUuid());
                                String localPath = info.filePath;
                                // Set before onDownloadCompleted so the listener already sees the
                                // local path on adInfo.
                                adInfo.setApkPath(localPath);
                                AdCacheFileDownloadManager.this.adStatusListener.onDownloadCompleted(adInfo, localPath, info.url);
                                // Scanning happens only after the listener has been told about
                                // completion.
                                AdCacheFileDownloadManager.this.scanFile
                                        (AdCacheFileDownloadManager.this.context,
                                                info.filePath);
                                AdCacheFileDownloadManager.this.removeFromMap(fileName);
                            } else {
                                // The file is missing despite a success code; this is reported
                                // with true as the last argument and the entry is removed.
                                AdCacheFileDownloadManager.this.adStatusListener.onDownloadError(
                                        adInfo,
                                        info.url,
                                        new Exception("apk file not exists"),
                                        true);

                                AdCacheFileDownloadManager.this.mainHandler.sendEmptyMessage(19);
                                LogUtils.logWarning("AdCacheFileDownloadManager", "download error. uuid:" + adInfo.getUuid() + " errorMsg: " + info.errorMessage);
                                AdCacheFileDownloadManager.this.removeFromMap(fileName);
                                LogUtils.logLine("download id error, url: " + info.url + " path: " + info.filePath);
                            }
                        } else {
                            int errorCode = info.errorCode;
                            // codes 193, 180 and 490 are reported as a failed download, the rest as an error
                            if (errorCode != 193 && errorCode != 180 && errorCode != 490) {
                                // Sampled once and passed to the listener as its last argument; it
                                // also decides below whether the entry is kept.
                                boolean isNetworkConnected = NetworkUtils2.isNetworkConnected(AdCacheFileDownloadManager.this.context);
                                LogUtils.logWarning("AdCacheFileDownloadManager",
                                        "isNetworkConnected = " + isNetworkConnected);
                                AdCacheFileDownloadManager.this.adStatusListener
                                        .onDownloadError(adInfo, info.url, new Exception(TextBuilder
                                                .start("")
                                                .append(info.errorMessage).toString()),
                                                isNetworkConnected);
                                // without a network the task stays registered so it can be resumed
                                if (isNetworkConnected && info.errorCode != 195) {
                                    // Reached only when connected and the code is not 195; in
                                    // every other error case here the entry stays in
                                    // downloadTaskIds for continueDownload.
                                    AdCacheFileDownloadManager.this.mainHandler.sendEmptyMessage(19);
                                    LogUtils.logWarning("AdCacheFileDownloadManager",
                                            "download error. uuid:" + adInfo.getUuid() +
                                                    " errorMsg: " + info.errorMessage);
                                    AdCacheFileDownloadManager.this.removeFromMap(fileName);
                                }
                            } else {
                                // These codes carry reason and detail instead of an exception, and
                                // the entry is always removed, whatever the network state.
                                AdCacheFileDownloadManager.this.adStatusListener
                                        .onDownloadFailed(adInfo, info.reason, info.detail);
                                AdCacheFileDownloadManager.this.removeFromMap(fileName);
                            }
                        }
                    }
                }
            });
            // Recorded only after the callback is registered, so a recorded id always has a
            // callback.
            this.downloadTaskIds.put(fileName, id);
            // Install mode 1 downloads are still resumed by continueDownload but cannot be
            // cancelled through cancelDownload.
            if (adInfo.getInstallMode() != 1) {
                    this.pendingFiles.add(fileName);
            }
        }
    }

    /**
     * Returns true only when the name is pending and has a non-empty task id. The maps are left
     * unchanged here.
     */
    public boolean cancelDownload(String fileName) {
        if (!this.pendingFiles.contains(fileName)) {
            return false;
        } else {
            String taskId = this.downloadTaskIds.get(fileName);
            if (!TextUtils.isEmpty(taskId)) {
                DownloadController.Holder.instance.cancelTask(taskId);
                return true;
            }
        }
        return false;
    }

    /**
     * Holds this instance's lock while walking downloadTaskIds and resumes every non-empty id,
     * including tasks kept after a network error.
     */
    public void continueDownload() {
        synchronized (this) {
            String tId;
            LogUtils.logWarning("AdCacheFileDownloadManager", "continueDownload");
            Iterator iterator = this.downloadTaskIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                tId = entry.getValue();
                if (!TextUtils.isEmpty(tId)) {
                    DownloadController.Holder.instance.resumeTask(this.context, tId);
                }
            }
        }
    }

    /**
     * Decision order for a name with no recorded task: missing file, invalid APK or expired file
     * each start a download, and only a present, valid, fresh file is installed directly. For a
     * name with a recorded task, the running task is either left alone or cancelled and restarted.
     */
    public void requestDownload(final String hostUrl, AdInfo adInfo, final boolean autoInstall) {
        if (TextUtils.isEmpty(hostUrl)) {
            LogUtils.logError
                    ("AdCacheFileDownloadManager", "[requestDownload] request download url is " +
                            "null");
            // Only the tracker hears about an empty URL; adStatusListener receives nothing.
            AdTracker.getInstance().trackDownloadError(adInfo.getUuid(), adInfo.getAdSlotId(), new
                    Exception("request download url is null"));
        } else {
            AdTracker.getInstance().trackAdRequest(adInfo);
            // May purge expired files before the existence check below.
            String dir = getDownloadDir();
            String fileName = this.getApkFileName(adInfo, hostUrl);
            adInfo.setFileName(fileName);
            File file = new File(dir, fileName);
            LogUtils.logWarning("AdCacheFileDownloadManager",
                    TextBuilder.start("[requestDownload] uuid:").append(adInfo.getUuid())
                            .append(" fileName:").append(fileName)
                            .append(" url:").append(hostUrl).toString());
            if (!this.downloadTaskIds.containsKey(fileName)) {
                LogUtils.logWarning("AdCacheFileDownloadManager",
                        TextBuilder.start("[requestDownload] download list" +
                                " not contains this ad. uuid:").append(adInfo.getUuid()).append(" fileName:")
                                .append(fileName).toString());
                if (!file.exists()) {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            TextBuilder.start("[requestDownload] apk file not exists, need " +
                                    "download. uuid:").append(adInfo.getUuid()).append(" fileName:")
                                    .append(fileName).toString());
                    this.startDownloadTask(hostUrl, dir, fileName, adInfo, autoInstall);
                } else if (!ApkInstaller.getInstance().checkApkValid(file, adInfo.getPackageName())) {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            TextBuilder.start("[requestDownload] apk file is invalid, need " +
                                    "re-download. uuid:").append(adInfo.getUuid()).append(" fileName:")
                                    .append(fileName).toString());
                    this.startDownloadTask(hostUrl, dir, fileName, adInfo, autoInstall);
                } else if (this.deleteIfExpired(file)) {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            TextBuilder.start("[requestDownload] need re-download. uuid:").append(adInfo.getUuid()).append(" fileName:")
                                    .append(fileName).toString());
                    this.startDownloadTask(hostUrl, dir, fileName, adInfo, autoInstall);
                } else {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            TextBuilder.start("[requestDownload] apk file exists, install apk direct. uuid:").append(adInfo.getUuid()).append(" fileName:")
                                    .append(fileName).toString());
                    // No download callbacks fire on this path; the install starts from the cached
                    // file.
                    ApkInstaller.getInstance().installApk(adInfo, file, true);
                }
            } else {
                String taskId = this.downloadTaskIds.get(fileName);
                if (!TextUtils.isEmpty(taskId)) {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            "[requestDownload] status has running or pending");
                    // Same condition as in startDownloadTask. When true, only the "downloading"
                    // status (message 17) is posted and the running task is kept.
                    if (!adInfo.isTracked() || adInfo.isDownloading() &&
                            adInfo.getDownloadAction() == ProgressButtonController.ACTION_DOWNLOADING) {
                        this.mainHandler.sendEmptyMessage(17);
                        return;
                    }

                    // Otherwise the bookkeeping is cleared first and the old task is cancelled,
                    // then a fresh one starts below.
                    this.removeFromMap(fileName);
                    DownloadController.Holder.instance.cancelTask(taskId);
                } else {
                    LogUtils.logWarning("AdCacheFileDownloadManager",
                            "[requestDownload] restart download task");
                }

                this.startDownloadTask(hostUrl, dir, fileName, adInfo, autoInstall);
            }

        }
    }

    /**
     * Builds the file name the same way getApkFileName does, so the uuid, adType and url must
     * match the original request. Like getDownloadDir, it may delete expired files.
     */
    public boolean isApkReady(String url, String packageName, String uuid, int adType) {
        String dir = this.getDownloadDir();
        String fileName = this.buildApkFileName(uuid, adType, url);
        boolean ready = false;
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(dir, fileName);
            // Short-circuit order matters: the expiry check, which deletes, runs only on files
            // that exist and are valid.
            if (file.exists() && ApkInstaller.getInstance().checkApkValid(file, packageName) &&
                    !this.deleteIfExpired(file)) {
                ready = true;
            }
        }

        return ready;
    }

    @NonNull
    public String getApkFileName(AdInfo adInfo, String url) {
        return adInfo != null ? this.buildApkFileName(adInfo.getUuid(), adInfo
                .getAdType(), url) : "";
    }

    // ads of type 4 with a uuid get a file name of their own, all others share one per url
    public String buildApkFileName(String uuid, int adType, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            // Keeps the digest's characters from index 25 onward and appends ".apk". Hashing the
            // salt means the same URL gets a different name under a different host package.
            return !TextUtils.isEmpty(uuid) && adType == 4 ? TextBuilder.join
                    (new StringBuilder
                    (), Md5Utils.md5OfString(this.salt + uuid + url).substring(25), ".apk") :
                    Md5Utils.md5OfString(this.salt + url)
                    .substring(25) + ".apk";
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Priority 1000 places this receiver high in the order for ordered broadcasts.
        filter.setPriority(1000);
        context.getApplicationContext().registerReceiver(new DownloadReceiver(), filter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // a new download task was started
            case 16:
                downloadManager.updateStatus(context.getString(R.string.bcad_download_status_start));
                break;
            // the download is already running
            case 17:
                downloadManager.updateStatus(context.getString(R.string.bcad_download_status_downloading));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A non-static inner class, so each receiver resumes tasks on the instance that registered it.
     */
    class DownloadReceiver extends BroadcastReceiver {
        public DownloadReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            LogUtils.logWarning("AdCacheFileDownloadManager", "DownloadReceiver onReceive:CONNECTIVITY_CHANGE");
            // Broadcasts arriving within 100 ms of the last accepted one are dropped. For example,
            // two arriving 40 ms apart resume tasks once. The timestamp advances only on accepted
            // broadcasts.
            if (Math.abs(System.currentTimeMillis() - AdCacheFileDownloadManager.lastConnectivityTime) > 100L) {
                AdCacheFileDownloadManager.lastConnectivityTime = System.currentTimeMillis();
                AdCacheFileDownloadManager.this.continueDownload();
            }
        }
    }

    /**
     * Asks the media scanner to index the downloaded file; any exception is logged and swallowed
     * so completion handling continues.
     */
    private void scanFile(Context context, String path) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            TextBuilder.logException("sysToScan Exception : ", e, "AdCacheFileDownloadManager");
        }
    }

}
