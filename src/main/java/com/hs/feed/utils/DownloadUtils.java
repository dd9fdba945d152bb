package com.hs.feed.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.bc.activities.CloverDialogActivity;
import com.bc.aidl.IAlertDialogInterface;
import com.bc.util.HttpUtils;
import com.hs.feed.model.ad.DetailDownResp;
import com.hs.feed.model.ad.ExposureRecord;

import feed.sdk.base.common.util.JsonUtils;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;
import app.download.DownloadCallback;
import app.download.DownloadController;
import app.download.DownloadInfo;
import app.events.AppGlobals;
import app.events.NetworkUtils2;
import app.events.NotificationHelper;
import app.events.PackageUtil;
import app.resources3.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 新闻详情页广告下载、安装及事件上报工具类
 *
 */

public class DownloadUtils {
    public final static String TAG = "DownloadUtils";

    static class DownloadListener implements DownloadCallback {
        public DownloadListener() {
        }

        @Override
        public void onDownloadBegin(DownloadInfo m) {
            Logger.info(TAG, "onDownloadEnd start... ");
            NotificationHelper.getInstance().showProgressNotification(AppGlobals.getAppContext(), m.url.hashCode(), AppGlobals.getString(ResourceIds.StringIds.feed_downloading), 0);
        }

        @Override
        public void onDownloadEnd(DownloadInfo info) {
            if (info != null) {
                File tempfile = new File(info.path);

                if (DownloadInfo.isSuccess(info.status)) {
                    Logger.info(TAG, "onDownloadEnd success url:" + info.url);

                    if (tempfile.exists()) {
                        NotificationHelper.getInstance().showNotification(AppGlobals.getAppContext(), info.url.hashCode(), AppGlobals.getString(ResourceIds.StringIds.feed_download_success), "");
                        String pkgName = getPkgName(info.path);
                        if (TextUtils.isEmpty(pkgName)) {
                            Logger.debug("pkg empty ");
                            report(info.url, "41", "");
                            return;
                        } else {
                            report(info.url, "43", "");
                            install(pkgName, info.path, info.url);
                        }
                    } else {
                        Logger.info("download id error, url: " + info.url + " path: " + info.path);
                        NotificationHelper.getInstance().cancelNotification(info.url.hashCode());
                    }
                } else {
                    if (info.status == 193 || info.status == 180 || info.status == 490) { //下载暂停了
                        Logger.info(TAG, "downloadPaused paused " + info.status + info.url);
                        NotificationHelper.getInstance().cancelNotification(info.url.hashCode());
                        tempfile.delete();// 删除文件
                    } else {
                        Logger.warn(TAG, "downloadError status:" + info.status + " msg:" + info.message);
                        NotificationHelper.getInstance().cancelNotification(info.url.hashCode());
                        tempfile.delete();// 删除文件
                    }
                }

                unRegisteDownloadBr();
            }
        }

        @Override
        public void onDownloadProgress(DownloadInfo m) {
            Logger.info(TAG, "NotificationHelper onDownloadProgress... " + (m == null ? m.progress : ""));
            NotificationHelper.getInstance().showProgressNotification(AppGlobals.getAppContext(), m.url.hashCode(), AppGlobals.getString(ResourceIds.StringIds.feed_downloading), m.progress);
        }

    }

    /**
     * 下载广告 并且记录上报
     */
    public static long enqueueDownloadApk(final Context context, final String eventParam, final String pt, final String requestId, final String categoryId, final String exposeId, final String bid) {
        long downloadId = -1;

        if (context == null || TextUtils.isEmpty(eventParam) || TextUtils.isEmpty(pt)) {
            Logger.warn(TAG, "enqueueDownloadManager params：" + eventParam + " context:" + context + " pt:" + pt);
            return downloadId;
        }

        DetailDownResp detailDownResp = parseReportParams(eventParam, requestId, categoryId, exposeId, bid);
        if (detailDownResp == null) {
            Logger.warn(TAG, "parseReportParams failed!");
            return downloadId;
        }

        downloadId = enqueueDownloadManager(context, detailDownResp, detailDownResp.downUrl, "application/vnd.android.package-archive");

        return 0;
    }


    public static long enqueueDownloadManager(final Context context, DetailDownResp detailDownResp, final String url, final String mimetype) {
        try {
            Logger.info(TAG, "enqueueDownloadManager, resp: " + detailDownResp + " url:" + url + " mimeType: " + mimetype);
            if (!TextUtils.isEmpty(url) && context != null) {
                if (Build.VERSION.SDK_INT > 22 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AppGlobals.showToast(context.getString(ResourceIds.StringIds.write_storage_permission_deny), Toast.LENGTH_SHORT);

                    Logger.warn(TAG, "enqueueDownloadManager params url：" + url + "no permission to write storage");
                    return -2;
                }

                File downloadFileDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadFileDirectory.exists()) {
                    downloadFileDirectory.mkdirs();
                }

                String fileName = getNameFromUrl(url, mimetype);

                File downloadFile = new File(downloadFileDirectory.getAbsolutePath() + File.separator + fileName);

                if (downloadFile.exists() && downloadFile.length() > 0) {
                    String pkg = getPkgName(downloadFile.getAbsolutePath());
                    if (TextUtils.isEmpty(pkg)) {
                        pkg = detailDownResp == null ? "" : detailDownResp.packageName;
                    }

                    if (!TextUtils.isEmpty(pkg)) {
                        if (PackageUtil.isAppInstalled(context, pkg)) {//激活 已安装
                            report(url, "61", pkg);
                            activeAppByPackageName(context, pkg, url);
                        } else {
                            report(url, "60", pkg);
                            install(pkg, downloadFile.getAbsolutePath(), url);
                        }

                        return 0;
                    } else {
                        AppGlobals.showToast(context.getString(ResourceIds.StringIds.file_exist) + "," + context.getString(ResourceIds.StringIds.file_path) + downloadFile.getAbsolutePath(), Toast.LENGTH_SHORT);
                        Logger.warn(TAG, "pkg is empty, enqueueDownloadManager params url：" + url + "downloadFile exist：" + downloadFile.getAbsolutePath());

                        return -3;//下载文件已存在
                    }
                }


                if (detailDownResp != null && !TextUtils.isEmpty(detailDownResp.packageName)) {
                    if (PackageUtil.isAppInstalled(context, detailDownResp.packageName)) {//激活 已安装
                        report(url, "61", detailDownResp.packageName);
                        activeAppByPackageName(context, detailDownResp.packageName, url);
                        return 0;
                    }
                }

                if (NetworkUtils2.isWifiConnected(context)) { //wifi网络
                    registeDownloadBr();
                    String downloadId = DownloadController.Holder.INSTANCE.startDownload(context, url, downloadFile.getAbsolutePath(), true, "", "DownloadUtils");
                    if (!TextUtils.isEmpty(downloadId)) {
                        if (isApk(url, mimetype)) {
                            report(url, "42", "");
                        } else {
                            report(url, "40", "");
                        }

                        String downoloadPath = context.getString(ResourceIds.StringIds.start_download) + "," + context.getString(ResourceIds.StringIds.file_path) + downloadFile.getAbsolutePath();
                        AppGlobals.showToast(downoloadPath, Toast.LENGTH_SHORT);
                    }

                } else {
                    showPromptDialog(AppGlobals.currentActivity, context, url, downloadFile, mimetype);
                }
            } else {
                Logger.warn(TAG, "enqueueDownloadManager params url：" + url + " context:" + context + " mimetype:" + mimetype);
                return -1;
            }

            return 0;

        } catch (Exception exception) {
            TextBuilder.logError("enqueue Exception = ", exception, "DownloadUtils");
            return 0;
        }
    }

    public static boolean isApk(String downloadUrl, String mimeType) {
        boolean isApk = false;

        int blastIndex = downloadUrl.lastIndexOf(".");
        if (blastIndex < downloadUrl.length()) {
            String sub = downloadUrl.substring(blastIndex);
            if (!TextUtils.isEmpty(sub) && sub.length() <= 10) {
                isApk = "application/vnd.android.package-archive".equals(mimeType) || downloadUrl.contains(".apk");
            } else {
                isApk = true;
            }
        }

        return isApk;
    }

    public static String getNameFromUrl(final String url, final String mimetype) {
        String fileName = "";

        int blastIndex = url.lastIndexOf(".");
        if (blastIndex < url.length()) {
            String sub = url.substring(blastIndex);
            if (!TextUtils.isEmpty(sub) && sub.length() <= 10 && !"application/vnd.android.package-archive".equals(mimetype) && !url.contains(".apk")) {
                fileName = url.hashCode() + url.substring(blastIndex);
            } else {
                fileName = url.hashCode() + ".apk";
            }
        } else {
            fileName += url.hashCode();
        }

        return fileName;
    }

    public static String getPkgName(final String path) {
        String pkg = "";
        PackageInfo pkgInfo = PackageUtil.getApkInfo2(AppGlobals.getAppContext(), path);
        if (pkgInfo != null) {
            pkg = pkgInfo.packageName;
        }
        return pkg;
    }

    /**
     * 安装
     */
    public static void install(String pkg, String path, final String url) {
        File file = new File(path);
        report(url, "44", pkg);//report  install
        if (PackageUtil.installApk(AppGlobals.getAppContext(), file, true, pkg).code == 200) {
            //安装成功
            Logger.debug("install success,path:" + path);
            report(url, "45", pkg);
            if (!TextUtils.isEmpty(pkg)) {
                activeAppByPackageName(AppGlobals.getAppContext(), pkg, url);
            } else {
                Logger.info("packageInfo empty ");
            }
            file.delete(); //安装成功删除包
        } else {//安装失败再调另一种方式安装
            PackageUtil.installApk(AppGlobals.getAppContext(), file, false, pkg);
            InstallerChecker.get().start(AppGlobals.getAppContext(), path, pkg, url);
        }
    }

    public static boolean activeAppByPackageName(final Context context, final String packageName, final String url) {
        try {
            //激活
            Intent intent_active = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent_active == null) {
                Logger.info(TAG, "active app by package name failed. packageName:" + packageName);
                return false;
            }

            report(url, "46", packageName);
            context.startActivity(intent_active);
            return true;
        } catch (Exception e) {
            Logger.info(TAG, "active app by package name failed. error:" + e.getMessage());
            return false;
        }
    }

    /**
     * 非wifi网络时弹窗提示，用户确认后再下载
     */
    public static void showPromptDialog(final Activity activity, final Context context, final String url, final File downloadFile, final String mimetype) {
        try {
            if (activity != null) {
                Logger.info(TAG, "showPromptDialog. activity is not null");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_content_no_pkg_size))
                        .setPositiveButton(context.getString(ResourceIds.StringIds.bcad_button_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                registeDownloadBr();
                                String downloadId = DownloadController.Holder.INSTANCE.startDownload(context, url, downloadFile.getAbsolutePath(), false, "", "DownloadUtils");
                                if (!TextUtils.isEmpty(downloadId)) {
                                    if (isApk(url, mimetype)) {
                                        report(url, "42", "");
                                    } else {
                                        report(url, "40", "");
                                    }

                                    String downoloadPath = context.getString(ResourceIds.StringIds.start_download) + "," + context.getString(ResourceIds.StringIds.file_path) + downloadFile.getAbsolutePath();
                                    AppGlobals.showToast(downoloadPath, Toast.LENGTH_SHORT);
                                }
                            }
                        })
                        .setNegativeButton(context.getString(ResourceIds.StringIds.bcad_button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                builder.create().show();
            } else {
                Logger.info(TAG, "showPromptDialog. activity is null");
                new Thread() {
                    @Override
                    public void run() {
                        try{
                            Thread.sleep(500);
                        } catch (Throwable throwable) {

                        }

                        try {
                            Intent intent = new Intent(context, CloverDialogActivity.class);
                            Bundle bundle = new Bundle();

                            IAlertDialogInterface.Stub listenerIn = new IAlertDialogInterface.Stub() {
                                @Override
                                public String getTitle() {
                                    return context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_title);
                                }

                                @Override
                                public String getMessage() {
                                    return context.getString(ResourceIds.StringIds.bcad_dialog_mobile_prompt_content_no_pkg_size);
                                }

                                @Override
                                public String getOkBtnText() {
                                    return context.getString(ResourceIds.StringIds.bcad_button_continue);
                                }

                                @Override
                                public String getCancelBtnText() {
                                    return context.getString(ResourceIds.StringIds.bcad_button_cancel);
                                }

                                @Override
                                public void onClickOk() {
                                    registeDownloadBr();
                                    String downloadId = DownloadController.Holder.INSTANCE.startDownload(context, url, downloadFile.getAbsolutePath(), false, "", "DownloadUtils");
                                    if (!TextUtils.isEmpty(downloadId)) {
                                        if (isApk(url, mimetype)) {
                                            report(url, "42", "");
                                        } else {
                                            report(url, "40", "");
                                        }

                                        String downoloadPath = context.getString(ResourceIds.StringIds.start_download) + "," + context.getString(ResourceIds.StringIds.file_path) + downloadFile.getAbsolutePath();
                                        AppGlobals.showToast(downoloadPath, Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            };

                            bundle.putBinder("binder_listener", listenerIn);

                            intent.putExtras(bundle);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        } catch (Throwable throwable) {
                            TextBuilder.logError("showPromptDialog Throwable :", throwable, "DownloadUtils");
                        }
                    }
                }.start();
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "showPromptDialog. exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static DetailDownResp str2DetailDownResp(String value) {
        try {
            if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                JSONObject jsonObject = new JSONObject(value);
                DetailDownResp detailDownResp = new DetailDownResp();

                detailDownResp.itemId = JsonUtils.getString(jsonObject, "itemid", "");
                detailDownResp.reqId = JsonUtils.getString(jsonObject, "reqid", "");
                detailDownResp.expIds = JsonUtils.getString(jsonObject, "exp_ids", "");
                detailDownResp.bid = JsonUtils.getString(jsonObject, "bid", "");

                detailDownResp.callerId = JsonUtils.getString(jsonObject, "callerId", "");
                detailDownResp.articleId = JsonUtils.getString(jsonObject, "articleId", "");
                detailDownResp.requestId = JsonUtils.getString(jsonObject, "requestId", "");
                detailDownResp.adId = JsonUtils.getString(jsonObject, "adId", "");
                detailDownResp.adSource = JsonUtils.getString(jsonObject, "adSource", "");
                detailDownResp.adTitle = JsonUtils.getString(jsonObject, "adTitile", "");
                detailDownResp.packageName = JsonUtils.getString(jsonObject, "pakcageName", "");
                detailDownResp.downFileName = JsonUtils.getString(jsonObject, "downFileName", "");
                detailDownResp.downSize = JsonUtils.getString(jsonObject, "downSize", "");
                detailDownResp.downUrl = JsonUtils.getString(jsonObject, "downUrl", "");

                List<ExposureRecord> trackEventList = parseTrackEventList(JsonUtils.getString(jsonObject, "trackEvent", ""));
                detailDownResp.trackEvents = trackEventList;

                return detailDownResp;
            }
        } catch (JSONException e) {
            Logger.error("str2DetailDownResp", e);
        }

        return null;
    }

    public static Map<String, DetailDownResp> reportUrlMap = new HashMap<String, DetailDownResp>();

    public static DownloadListener mDownloadListener;

    public static void registeDownloadBr() {
        try {
            if (mDownloadListener == null) {
                mDownloadListener = new DownloadListener();
                DownloadController.Holder.INSTANCE.registerListener(TAG, mDownloadListener);
            }
        } catch (Throwable e) {
            Logger.error("registeDownloadBr", e);
        }
    }

    public static void unRegisteDownloadBr() {
        try {
            if (mDownloadListener != null) {
                DownloadController.Holder.INSTANCE.unregisterListener(TAG);
                mDownloadListener = null;
            }

        } catch (Throwable e) {
            Logger.error("unRegisteDownloadBr", e);
        }
    }

    public static DetailDownResp parseReportParams(String value, final String requestId, final String categoryId, final String exposeId, final String bid) {
        try {
            if (TextUtils.isEmpty(value)) {
                Logger.warn(TAG, "parseReportParams, reportParams: " + value);
                return null;
            }

            DetailDownResp report = str2DetailDownResp(value);
            if (report == null) {
                Logger.warn(TAG, "parseReportParams, reportParams: " + value);
                return null;
            }

            report.itemId = requestId;
            report.reqId = categoryId;
            report.expIds = exposeId;
            report.bid = bid;


            //记录itemid等信息和上报信息
            reportUrlMap.put(String.valueOf(report.downUrl.hashCode()), report);
            return report;
        } catch (Throwable e) {
            Logger.error(TAG, "parseReportParams", e);
            return null;
        }
    }

    public static List<ExposureRecord> parseTrackEventList(String jsonArr) {
        try {
            if (TextUtils.isEmpty(jsonArr) || "null".equalsIgnoreCase(jsonArr)) {
                return null;
            }

            JSONArray jsonArray = new JSONArray(jsonArr);
            if (jsonArray.length() > 0) {
                List<ExposureRecord> recordList = new ArrayList<ExposureRecord>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        ExposureRecord tempRecord = parseTrackEvent(jsonObject);
                        recordList.add(tempRecord);
                    }
                }

                return recordList;
            }
        } catch (JSONException e) {
            Logger.error("parseTrackEvent JSONException " + jsonArr, e);
        }

        return null;
    }

    public static ExposureRecord parseTrackEvent(JSONObject jsonObject) {
        ExposureRecord exposureRecord = new ExposureRecord();
        exposureRecord.id = JsonUtils.getString(jsonObject, "event_type", "");
        exposureRecord.name = JsonUtils.getString(jsonObject, "notify_url", "");
        exposureRecord.type = JsonUtils.getString(jsonObject, "plat", "");
        exposureRecord.value = JsonUtils.getString(jsonObject, "url_type", "");

        return exposureRecord;
    }

    public static void report(String downUrl, String eventId, String packageName) {
        DetailDownResp detailDownResp = reportUrlMap.get(String.valueOf(downUrl.hashCode()));
        if (detailDownResp == null) {
            Logger.warn(TAG, "report detailDownResp is null, downUrl:" + downUrl);
            return;
        }

        // 上报包括动作上报
        BCNewsReportHelper.getInstance().reportDetailDownAction(eventId, detailDownResp.itemId, detailDownResp.reqId, detailDownResp.expIds, detailDownResp.bid, "", detailDownResp.callerId, detailDownResp.adId, detailDownResp.articleId);

        // 监测链接上报
        List<ExposureRecord> trackEvents = detailDownResp.trackEvents;
        if (trackEvents == null || trackEvents.size() == 0) {
            Logger.warn(TAG, "report trackEvent is null, downUrl:" + downUrl);
            return;
        }

        for (ExposureRecord tempRecord : trackEvents) {
            if (eventId.equals(tempRecord.id)) {
                try {
                    String request = tempRecord.name;
                    if ("45".equals(eventId) || "44".equals(eventId)) {
                        // 安装相关事件替换监测链接中的包名占位符
                        request = tempRecord.name.replace("__INSTALL_PKGNAME__", packageName);
                    }
                    boolean needBdParam = "1".equals(tempRecord.value);

                    if (HttpUtils.httpGet(AppGlobals.getAppContext(), request).isSuccess()) {
                        Logger.info(TAG, "event report succeed event： " + eventId + " trackUrl: " + tempRecord.name);
                    } else {
                        Logger.info(TAG, "event report failed event： " + eventId + " trackUrl: " + tempRecord.name);
                    }
                } catch (Exception exception) {
                    Logger.warn(TAG, "report event failed " + exception.toString());
                }

            }
        }
    }
}
