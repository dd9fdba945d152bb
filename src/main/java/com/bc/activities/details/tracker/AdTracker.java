package com.bc.activities.details.tracker;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bc.adcache.AdCacheManager;
import com.bc.adsdk.AdStatusListener;
import com.bc.apkinstall.ApkInstaller;
import com.bc.aidl.AppDetails;
import com.bc.aidl.IDownloadAppListener;
import com.bc.loader.listener.RewardVideoListener;
import com.calvotro.loader.AdInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the ads in use (by uuid), of the reward video listeners and of the download listeners of the
 * app detail screens (by download file name); also reports the download / install events of the ads.
 */
public class AdTracker implements AdStatusListener {
    private static final AdTracker INSTANCE = new AdTracker();

    private final Map<String, AdInfo> ads = new ConcurrentHashMap<>();
    private final Map<String, RewardVideoListener> rewardListeners = new ConcurrentHashMap<>();
    private final Map<String, IDownloadAppListener> downloadListeners = new ConcurrentHashMap<>();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    // ---- ads ----

    public void register(AdInfo adInfo) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getUuid())) {
            ads.put(adInfo.getUuid(), adInfo);
        }
    }

    public void addAdInfo(AdInfo adInfo) {
        register(adInfo);
    }

    /** Keeps the ad for the screens that are opened for it (landing page, details, reward video). */
    public void track(AdInfo adInfo) {
        register(adInfo);
    }

    public AdInfo getAdInfo(String uuid) {
        return uuid == null ? null : ads.get(uuid);
    }

    public void remove(String uuid) {
        if (uuid != null) {
            ads.remove(uuid);
        }
    }

    public void removeAdInfo(String uuid) {
        remove(uuid);
    }

    /** Drops an ad that was only kept for display (related apps) unless it is downloading. */
    public void releaseAdInfo(String uuid) {
        AdInfo adInfo = getAdInfo(uuid);
        if (adInfo != null && !adInfo.isDownloading()) {
            remove(uuid);
        }
    }

    // ---- reward video listeners ----

    public void register(String listenerUuid, RewardVideoListener listener) {
        if (listenerUuid != null && listener != null) {
            rewardListeners.put(listenerUuid, listener);
        }
    }

    public RewardVideoListener getListener(String listenerUuid) {
        return listenerUuid == null ? null : rewardListeners.get(listenerUuid);
    }

    // ---- download listeners ----

    public void addListener(String fileName, IDownloadAppListener listener) {
        if (fileName != null && listener != null) {
            downloadListeners.put(fileName, listener);
        }
    }

    public IDownloadAppListener getDownloadListener(String fileName) {
        return fileName == null ? null : downloadListeners.get(fileName);
    }

    public void removeListener(String fileName) {
        if (fileName != null) {
            downloadListeners.remove(fileName);
        }
    }

    /** Pauses the download of the file and tells its listener. */
    public void pause(String fileName) {
        AdCacheManager.getInstance().pauseDownload(fileName);
        IDownloadAppListener listener = getDownloadListener(fileName);
        if (listener != null) {
            try {
                listener.onPaused(fileName);
            } catch (RemoteException ignored) {
            }
        }
    }

    /** The details page's download: remembers whether the user accepted the mobile network and downloads the app. */
    public void updateInstallState(String uuid, boolean confirmMobile) {
        AdInfo adInfo = getAdInfo(uuid);
        if (adInfo != null) {
            adInfo.putExtra("confirm_mobile_download", confirmMobile);
            AdCacheManager.getInstance().startAppDownload(adInfo);
        }
    }

    // ---- download status of the ads' apps (AdCacheFileDownloadManager), told to the details pages ----

    @Override
    public void onDownloadStart(AdInfo adInfo, String fileName, String url) {
        adInfo.setDownloadState(1);
        IDownloadAppListener listener = getDownloadListener(fileName);
        try {
            if (listener != null) {
                listener.onPending(adInfo.getUuid());
            }
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onDownloadProgress(AdInfo adInfo, int progress) {
        IDownloadAppListener listener = getDownloadListener(adInfo.getFileName());
        try {
            if (listener != null) {
                listener.onDownloadProgress(adInfo.getUuid(), progress);
            }
        } catch (RemoteException ignored) {
        }
    }

    /** the app is downloaded: its page hears it, the installer gets it */
    @Override
    public void onDownloadCompleted(AdInfo adInfo, String fileName, String path) {
        adInfo.setDownloadState(0);
        IDownloadAppListener listener = getDownloadListener(adInfo.getFileName());
        try {
            if (listener != null) {
                listener.onDownloadComplete(adInfo.getUuid());
            }
        } catch (RemoteException ignored) {
        }
        ApkInstaller.getInstance().installApk(adInfo, new File(fileName), true);
    }

    @Override
    public void onDownloadFailed(AdInfo adInfo, String fileName, String message) {
        onDownloadError(adInfo, fileName, new Exception(message), false);
    }

    @Override
    public void onDownloadError(AdInfo adInfo, String fileName, Exception e, boolean retry) {
        adInfo.setDownloadState(0);
        trackDownloadError(adInfo.getUuid(), adInfo.getAdSlotId(), e);
        IDownloadAppListener listener = getDownloadListener(adInfo.getFileName());
        try {
            if (listener != null) {
                listener.onError(adInfo.getUuid(), String.valueOf(e.getMessage()));
            }
        } catch (RemoteException ignored) {
        }
    }

    // ---- events ----

    public void trackAdRequest(AdInfo adInfo) {
        register(adInfo);
        AdCacheManager.getInstance().trackEventAsync(AdCacheManager.EVENT_DOWNLOAD_START, adInfo);
    }

    public void trackDownloadError(String uuid, String slotId, Exception e) {
        AdInfo adInfo = getAdInfo(uuid);
        if (adInfo != null) {
            adInfo.params.put("error", String.valueOf(e));
            AdCacheManager.getInstance().trackEventAsync(AdCacheManager.EVENT_DOWNLOAD_FAILED, adInfo);
        }
    }

    public void trackInstalled(Context context, AppDetails appDetails) {
        if (appDetails == null) {
            return;
        }
        AdInfo adInfo = getAdInfo(appDetails.getUuid());
        if (adInfo != null) {
            AdCacheManager.getInstance().trackEventAsync(AdCacheManager.EVENT_INSTALLED, adInfo);
        }
    }
}
