package com.bc.mediation.config;

import android.content.Context;
import android.text.TextUtils;

import com.bc.mediation.device.NetworkTypeUtil;
import com.bc.mediation.device.NetworkUtil;
import com.bc.mediation.device.PrefsUtil;
import com.bc.mediation.device.StatLogger;
import com.bc.mediation.device.UploadEngine;
import app.stat.upload.UploadClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计管理类：将统计日志缓存到文件中，并在满足条件时上传
 */
public class StatManager {

    //各缓存文件的行数
    public int resCount = 0;
    public int traceCount = 0;
    public int instantCount = 0;
    public int autoCount = 0;
    public int intervalMillis;
    public int traceThreshold;
    public Context context;
    public String appId;
    public String serverUrl = StatConstants.defaultServerUrl;
    public String traceFilePath;
    public String autoFilePath;
    public String instantFilePath;
    public static StatManager instance;
    public UploadClient uploader = new UploadClient();
    //上传锁，true表示正在上传，不能再次上传
    public boolean uploading = false;

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                instance = new StatManager();
            }
        }
        return instance;
    }

    public void init(Context context, String appId, int intervalMinutes, int traceThreshold, boolean debug, String serverUrl) {
        this.context = context;
        this.appId = TextUtils.isEmpty(appId) ? "default" : appId;
        this.traceFilePath = StatConstants.filePrefix + this.appId + StatConstants.traceFileSuffix;
        this.autoFilePath = StatConstants.filePrefix + this.appId + StatConstants.autoFileSuffix;
        this.instantFilePath = StatConstants.filePrefix + this.appId + StatConstants.instantFileSuffix;
        StatConstants.debug = debug;
        this.serverUrl = TextUtils.isEmpty(serverUrl) ? StatConstants.defaultServerUrl : serverUrl;
        this.intervalMillis = intervalMinutes > 0 ? intervalMinutes * 60 * 1000 : 20 * 60 * 1000;
        this.traceThreshold = traceThreshold <= 0 ? 40 : traceThreshold;
        //文件行数
        this.traceCount = StatFileHelper.getInstance(this.context).countLines(traceFilePath);
        this.resCount = StatFileHelper.getInstance(this.context).countLines(StatConstants.resourceFileName);
        this.instantCount = StatFileHelper.getInstance(this.context).countLines(instantFilePath);
        this.autoCount = StatFileHelper.getInstance(this.context).countLines(autoFilePath);

        UploadEngine.instance.init(context, appId);
        flushLogs();
    }


    public void flushLogs() {
        StatLogger.log("BCStatManager", "(**OnPostRestLog**)" + " mTraceInstantCount = " + instantCount + " mTraceAutoCount = " + autoCount + " mTraceCount = " + traceCount);
        if (instantCount > 0){
            uploadInstantByFile();//优先上传即时数据
        }
        if (autoCount > 0){
            uploadTrace(true);
        }
        uploadTraceIfNeeded();
    }


    public void trackEvent(String name, Map<String, Object> data) {
        String result = "";
        if (data != null) {
            JSONObject jsonObject = new JSONObject(data);
            result = jsonObject.toString();
        }
        String key = name + StatConstants.keyStatType;
        String singleLog = key + result;
        uploadInstant(singleLog);
    }


    //上传服务器——资源文件~~
    private void onUploadProgress(final long bytesWritten, long totalSize) {
        int netType = NetworkTypeUtil.getNetworkType(context);
        JSONObject singleLog = new JSONObject();
        try {
            singleLog.put("res_t", bytesWritten);
            singleLog.put("res_s", totalSize);
            singleLog.put("res_n", netType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //将对应的更新进度内容保存到文件中缓存
        String filePath = StatConstants.resourceFileName;
        StatFileHelper.getInstance(context).appendLine(filePath, singleLog.toString(), true);
        resCount++;
        if (resCount > 20) {
            resCount = 0;
            uploadAction(StatConstants.actionInstantUpload);
        }
    }


    private void uploadAction(final String uploadType) {
        Map<String, String> singleLog = new HashMap<>();
        singleLog.put(StatConstants.keyAppId, appId);
        singleLog.put(StatConstants.keyAction, uploadType);
        singleLog.put(StatConstants.keyServerUrl, serverUrl);

        uploader.upload(this.context, singleLog, new UploadClient.UploadListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                onUploadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess() {
                if (uploadType.equals(StatConstants.actionInstantUpload)) {
                    String filePath = StatConstants.resourceFileName;
                    boolean isDelete = StatFileHelper.getInstance(context).deleteFile(filePath);
                    if (isDelete) resCount = 0;
                }
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "onUploadAction ----<<<onSuccess!>>>-----" + "uploadType = " + uploadType);
            }

            @Override
            public void onFail(final int errorCode) {
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "onUploadAction ----<<<onFail!>>>-----" + "errorCode = " + errorCode + " uploadType = " + uploadType);
            }
        });
    }


    //上传trace log
    public void uploadTraceLog() {
        uploadAction(StatConstants.actionTraceUpload);
    }

    public void uploadAutoLog() {
        uploadAction(StatConstants.actionAutoUpload);
    }

    //上传crash信息
    public void reportCrash(String data) {
        uploadCrash(data);
    }


    private void uploadCrash(String data) {
        Map<String, String> singleLog = new HashMap<>();
        //将App crash 信息封装到keyData里一起上传
        singleLog.put(StatConstants.keyData, data);
        singleLog.put(StatConstants.keyAppId, appId);
        singleLog.put(StatConstants.keyAction, StatConstants.typeCrash);
        singleLog.put(StatConstants.keyServerUrl, serverUrl);

        uploader.upload(context, singleLog, new UploadClient.UploadListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onSuccess() {
                if (StatConstants.debug)
                    StatLogger.debug("BCStatManager", "onCrash ---<<<onSuccess!>>>-----");
            }

            @Override
            public void onFail(final int errorCode) {
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "onCrash ----<<<onFail!>>>-----" + "errorCode = " + errorCode);
            }
        });
    }


    private void uploadTraceIfNeeded() {
        if (!NetworkUtil.isNetworkAvailable(context)) return;
        if (isUploadDue() || traceCount >= traceThreshold) {
            uploadTrace(false);
        }
    }

    private boolean isUploadDue() {
        long nowTime = System.currentTimeMillis();
        long oldTime = PrefsUtil.getLong(context, "last_update_trace_log_time", nowTime);
        long interval = Math.abs(nowTime - oldTime);
        if (StatConstants.debug)
            StatLogger.debug("BCStatManager", "----checkIsNeedUpload-----interval = " + interval + " mTraceCount = " + traceCount);
        return interval > intervalMillis;
    }

    /**
     * 上传trace文件，成功后删除该文件并记录上传时间
     *
     * @param isAutoFileUpload true上传auto文件；false上传trace文件
     */
    private void uploadTrace(boolean isAutoFileUpload) {
        final String logType = StatConstants.typeTrace;
        final String filePath;
        if (isAutoFileUpload) {
            filePath = autoFilePath;
        } else {
            filePath = traceFilePath;
        }
        final boolean isFromAutoFile = isAutoFileUpload;

        if (uploading) return;
        uploading = true;

        Map<String, String> singleLog = new HashMap<>();
        singleLog.put(StatConstants.keyAppId, appId);
        singleLog.put(StatConstants.keyAction, logType);
        singleLog.put(StatConstants.keyFilePath, filePath);
        singleLog.put(StatConstants.keyServerUrl, serverUrl);

        uploader.upload(this.context, singleLog, new UploadClient.UploadListener() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                onUploadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess() {

                uploading = false;

                int fileCount = StatFileHelper.getInstance(context).countLines(filePath);
                boolean isDelete = StatFileHelper.getInstance(context).deleteFile(filePath);
                if (isDelete) {
                    if (isFromAutoFile) {
                        autoCount = 0;
                    } else {
                        traceCount = 0;
                    }
                }
                PrefsUtil.putLong(context, "last_update_trace_log_time", System.currentTimeMillis());

                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "upload ----<<<onSuccess!>>>-----" + "filePath = " + filePath + " fileCount = " + fileCount + " isDelete = " + isDelete);
            }

            @Override
            public void onFail(final int errorCode) {
                uploading = false;

                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "upload ----<<<onFail!>>>-----" + "errorCode = " + errorCode);
            }
        });

    }


    private void uploadInstant(final String data) {
        Map<String, String> singleLog = new HashMap<>();
        singleLog.put(StatConstants.keyAppId, appId);
        singleLog.put(StatConstants.keyAction, StatConstants.typeInstant);
        singleLog.put(StatConstants.keyFilePath, instantFilePath);
        singleLog.put(StatConstants.keyServerUrl, serverUrl);
        singleLog.put(StatConstants.keyData, data);

        uploader.upload(this.context, singleLog, new UploadClient.UploadListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                onUploadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess() {
                // 成功后传数据不用缓存,也不用统计instantCount数量，
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "uploadInstant ----<<<onSuccess!>>>-----");

            }

            @Override
            public void onFail(final int errorCode) {
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "uploadInstant ----<<<onFail!>>>-----" + "errorCode = " + errorCode);

                StatFileHelper.getInstance(context).appendLine(instantFilePath, data, true);
            }
        });
    }


    private void uploadInstantByFile() {
        Map<String, String> singleLog = new HashMap<>();
        singleLog.put(StatConstants.keyAppId, appId);
        singleLog.put(StatConstants.keyAction, StatConstants.typeInstant);
        singleLog.put(StatConstants.keyFilePath, instantFilePath);
        singleLog.put(StatConstants.keyServerUrl, serverUrl);

        uploader.upload(context, singleLog, new UploadClient.UploadListener() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                onUploadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess() {
                int fileCount = StatFileHelper.getInstance(context).countLines(instantFilePath);
                boolean isDelete = StatFileHelper.getInstance(context).deleteFile(instantFilePath);
                if (isDelete) {
                    instantCount = 0;
                }
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "uploadInstantByFile ----<<<onSuccess!>>>-----" + "filePath = " + instantFilePath + " fileCount = " + fileCount + " isDelete = " + isDelete);
            }

            @Override
            public void onFail(final int errorCode) {
                if (StatConstants.debug)
                    StatLogger.info("BCStatManager", "uploadInstantByFile ----<<<onFail!>>>-----" + "errorCode = " + errorCode);
            }
        });
    }

}
