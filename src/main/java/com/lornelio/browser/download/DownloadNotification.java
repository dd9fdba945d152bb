package com.lornelio.browser.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.lornelio.browser.R;
import com.lornelio.browser.download.ui.DownloadActivity;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.browser.popup.DialogUtil;
import app.download2.DownloadContract;
import app.download2.DownloadInfo;

/**
 * Notifications of the downloads: "download started", one progress notification per running download,
 * "download complete" (tap opens the file) and "download failed" (tap opens the download list).
 */
public class DownloadNotification {

    public enum Status {
        share_photo_fail,
        download_error,
        reset,
        clear_downloading
    }

    public static final String CHANNEL_ID = "notification_channel_download";
    public static final int START_NOTIFICATION_ID = 0x2000000;

    /** what the last download attempt ended in */
    public static volatile Status currentStatus = Status.reset;
    /** what the download list last asked for */
    public static volatile Status status = Status.reset;

    private static DownloadNotification instance;

    public final Context context;
    public final NotificationManager manager;
    private final Set<Long> shown = new HashSet<Long>();
    private boolean suspended;

    private DownloadNotification(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized DownloadNotification getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadNotification(context);
        }
        return instance;
    }

    private Notification.Builder builder(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.oh), NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(android.R.drawable.stat_sys_download);
    }

    private PendingIntent listIntent(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void notify(int id, Notification notification) {
        if (manager != null) {
            try {
                manager.notify(id, notification);
            } catch (Exception e) {
                // no right to post notifications
            }
        }
    }

    public void showStartNotification(Context context, String fileName) {
        Notification.Builder builder = builder(context)
                .setContentTitle(fileName)
                .setContentText(context.getString(R.string.aac))
                .setTicker(context.getString(R.string.aac))
                .setContentIntent(listIntent(context))
                .setAutoCancel(true);
        notify(START_NOTIFICATION_ID, builder.build());
    }

    /** One ongoing notification per visible running download; the others are taken away. */
    public synchronized void updateNotifications(Collection<DownloadInfo> downloads) {
        if (suspended) {
            return;
        }
        Set<Long> running = new HashSet<Long>();
        for (DownloadInfo info : downloads) {
            if (info.deleted || (info.visibility != 0 && info.visibility != 1)) {
                continue;
            }
            boolean active = info.control == DownloadContract.Downloads.CONTROL_RUN
                    && DownloadContract.Downloads.isPendingStatus(info.status);
            if (!active) {
                continue;
            }
            running.add(info.id);
            Notification.Builder builder = builder(context)
                    .setContentTitle(TextUtils.isEmpty(info.title) ? info.fileName : info.title)
                    .setContentIntent(listIntent(context))
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            if (info.totalBytes > 0) {
                int percent = (int) (info.currentBytes * 100 / info.totalBytes);
                builder.setProgress(100, Math.min(percent, 100), false);
                builder.setContentText(Formatter.formatFileSize(context, info.currentBytes) + "/"
                        + Formatter.formatFileSize(context, info.totalBytes));
            } else {
                builder.setProgress(100, 0, true);
                builder.setContentText(Formatter.formatFileSize(context, info.currentBytes));
            }
            notify((int) info.id, builder.build());
        }
        for (Long id : shown) {
            if (!running.contains(id) && manager != null) {
                manager.cancel(id.intValue());
            }
        }
        shown.clear();
        shown.addAll(running);
    }

    /** the whole download a part belongs to (its title and visibility count) */
    private static DownloadInfo wholeDownload(Context context, DownloadInfo info) {
        if (info.threadId >= 0 && info.parentId > 0) {
            DownloadInfo parent = app.download2.DownloadFileHelper.query(context, info.parentId);
            if (parent != null) {
                return parent;
            }
        }
        return info;
    }

    public void showCompleteNotification(Context context, DownloadInfo info) {
        info = wholeDownload(context, info);
        long id = info.getDownloadId();
        synchronized (this) {
            shown.remove(id);
        }
        if ("share_image_extra".equals(info.extra)) {
            // "Share image" of the page's long-press menu: the image is here now, it is shared
            DialogUtil.shareText(context, info.fileName, info.title);
        }
        if (info.visibility != 1 && info.visibility != 3) {
            if (manager != null) {
                manager.cancel((int) id);
            }
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(info.fileName)) {
            String type = info.mimeType;
            if (TextUtils.isEmpty(type)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(info.fileName));
            }
            // from Android 7 on, a file leaves the app only as a content uri of the app's file provider
            File file = new File(info.fileName);
            open.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider.CloverFileProvider", file) : Uri.fromFile(file), type);
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pending = PendingIntent.getActivity(context, (int) id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(TextUtils.isEmpty(info.title) ? info.fileName : info.title)
                .setContentText(context.getString(R.string.oi))
                .setContentIntent(pending)
                .setAutoCancel(true);
        notify((int) id, builder.build());
    }

    public void showErrorNotification(Context context, DownloadInfo info) {
        info = wholeDownload(context, info);
        long id = info.getDownloadId();
        synchronized (this) {
            shown.remove(id);
        }
        if ("share_image_extra".equals(info.extra)) {
            currentStatus = Status.share_photo_fail;
        } else if (info.visibility == 1 && !info.deleted) {
            currentStatus = Status.download_error;
        }
        if (info.visibility != 1 && info.visibility != 0) {
            return;
        }
        Notification.Builder builder = builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(TextUtils.isEmpty(info.title) ? info.fileName : info.title)
                .setContentText(context.getString(R.string.nl))
                .setContentIntent(listIntent(context))
                .setAutoCancel(true);
        notify((int) id, builder.build());
    }

    /** Takes all download notifications away (the network went); none are shown until it is back. */
    public synchronized void cancelAll(Context context) {
        suspended = true;
        cancelShown();
    }

    /** Takes all download notifications away (the downloads stopped); later downloads show theirs. */
    public synchronized void cancelShown() {
        if (manager != null) {
            for (Long id : shown) {
                manager.cancel(id.intValue());
            }
            manager.cancel(START_NOTIFICATION_ID);
        }
        shown.clear();
    }

    /** Shows the download notifications again (the network is back). */
    public synchronized void resumeAll(Context context) {
        suspended = false;
    }
}
