package app.stat.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.cellinfo.PrefsUtils;
import app.resources4.AppComponents;

import static app.stat.upload.ConfigStrings.*;

/**
 * Stat SDK: trace records are cached in files (cache dir) and uploaded in batches when due
 * (interval passed or enough records), instant records are sent at once; the upload callbacks
 * of this package report back through the static accessors.
 */
public class StatManager {

    public static final String LAST_UPLOAD_KEY = "last_update_trace_log_time";

    public static volatile StatManager instance;

    public Context context;
    public String appId = "default";
    public String serverUrl = encodedValueDa;
    public String traceFilePath;
    public String autoFilePath;
    public String instantFilePath;
    public int intervalMillis = 20 * 60 * 1000;
    public int traceThreshold = 40;

    public int resCount = 0;
    public int traceCount = 0;
    public int autoCount = 0;
    public int instantCount = 0;

    public boolean uploading = false;
    public Timer uploadTimer;
    public final UploadClient uploader = new UploadClient();

    public static StatManager getInstance() {
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context, String appId, int intervalMinutes, int traceThreshold, String serverUrl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = TextUtils.isEmpty(appId) ? "default" : appId;
        this.traceFilePath = encodedValueCaaa + this.appId + encodedValueDaaa;
        this.autoFilePath = encodedValueCaaa + this.appId + encodedValueEaaa;
        this.instantFilePath = encodedValueCaaa + this.appId + encodedValueFaaa;
        this.serverUrl = TextUtils.isEmpty(serverUrl) ? encodedValueDa : serverUrl;
        if (intervalMinutes > 0) this.intervalMillis = intervalMinutes * 60 * 1000;
        if (traceThreshold > 0) this.traceThreshold = traceThreshold;
        StatFileHelper files = StatFileHelper.getInstance(this.context);
        this.traceCount = files.countLines(traceFilePath);
        this.autoCount = files.countLines(autoFilePath);
        this.instantCount = files.countLines(instantFilePath);
        this.resCount = files.countLines(encodedValueAaaa);
        flushLogs();
    }

    private boolean ensureInit() {
        if (context == null) {
            Context app = AppComponents.appContext;
            if (app == null) {
                return false;
            }
            init(app, null, 0, 0, null);
        }
        return true;
    }

    /** uploads what earlier runs left in the cache files */
    public void flushLogs() {
        if (instantCount > 0) {
            uploadInstantByFile();
        }
        if (autoCount > 0) {
            uploadTrace(true);
        }
        triggerUpload(this, false);
    }

    // ---- records ----

    public void recordTraceWithMap(String name, Map<String, ?> data) {
        if (!ensureInit()) {
            return;
        }
        String json = data != null ? new JSONObject(data).toString() : "";
        StatFileHelper.getInstance(context).appendLine(traceFilePath, name + encodedValueBaaa + json, true);
        traceCount++;
        triggerUpload(this, false);
        scheduleFlush();
    }

    public void recordTraceWithBundle(String name, Bundle bundle) {
        Map<String, Object> data = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                data.put(key, bundle.get(key));
            }
        }
        recordTraceWithMap(name, data);
    }

    /** sends one record now; it is cached in the instant file when the upload fails */
    public void recordInstant(String name, Map<String, ?> data) {
        if (!ensureInit()) {
            return;
        }
        String json = data != null ? new JSONObject(data).toString() : "";
        String line = name + encodedValueBaaa + json;
        Map<String, String> request = baseRequest(encodedValueD);
        request.put(encodedValueQ, instantFilePath);
        request.put(encodedValueR, line);
        uploader.upload(context, request, new InstantUploadCallback(this, line));
    }

    public void reportCrash(String data) {
        if (!ensureInit()) {
            return;
        }
        Map<String, String> request = baseRequest(encodedValueN);
        request.put(encodedValueR, data);
        uploader.upload(context, request, new CrashUploadCallback(this));
    }

    private void scheduleFlush() {
        if (uploadTimer == null) {
            uploadTimer = new Timer("stat-flush", true);
            uploadTimer.schedule(new FlushTask(this), intervalMillis);
        }
    }

    // ---- uploads ----

    private Map<String, String> baseRequest(String action) {
        Map<String, String> request = new HashMap<>();
        request.put(encodedValueO, appId);
        request.put(encodedValueP, action);
        request.put(encodedValueT, serverUrl);
        return request;
    }

    private boolean isUploadDue() {
        long now = System.currentTimeMillis();
        long last = PrefsUtils.getLong(context, LAST_UPLOAD_KEY, now);
        return Math.abs(now - last) > intervalMillis;
    }

    private void uploadTrace(boolean autoFile) {
        if (uploading) {
            return;
        }
        uploading = true;
        String filePath = autoFile ? autoFilePath : traceFilePath;
        Map<String, String> request = baseRequest(encodedValueE4);
        request.put(encodedValueQ, filePath);
        uploader.upload(context, request, new TraceUploadCallback(this, filePath, autoFile));
    }

    private void uploadInstantByFile() {
        Map<String, String> request = baseRequest(encodedValueD);
        request.put(encodedValueQ, instantFilePath);
        uploader.upload(context, request, new InstantFileUploadCallback(this));
    }

    private void uploadAction(String uploadType) {
        Map<String, String> request = baseRequest(uploadType);
        request.put(encodedValueQ, encodedValueAaaa);
        uploader.upload(context, request, new ActionUploadCallback(this, uploadType));
    }

    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    private static int networkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 0;
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (SecurityException e) {
            return 0;
        }
    }

    // ---- accessors of the upload callbacks ----

    public static Context getContext(StatManager owner) {
        return owner.context;
    }

    public static String getInstantCountKey(StatManager owner) {
        return owner.instantFilePath;
    }

    public static void setUploading(StatManager owner, boolean uploading) {
        owner.uploading = uploading;
    }

    public static void setResourceCount(StatManager owner, int count) {
        owner.resCount = count;
    }

    public static void setTraceCount(StatManager owner, int count) {
        owner.traceCount = count;
    }

    public static void setAutoTraceCount(StatManager owner, int count) {
        owner.autoCount = count;
    }

    public static void setInstantTraceCount(StatManager owner, int count) {
        owner.instantCount = count;
    }

    public static Timer getUploadTimer(StatManager owner) {
        return owner.uploadTimer;
    }

    public static void setUploadTimer(StatManager owner, Timer timer) {
        owner.uploadTimer = timer;
    }

    /** uploads the trace file when forced, when due or when it holds enough records */
    public static void triggerUpload(StatManager owner, boolean force) {
        if (owner.context == null || !isNetworkAvailable(owner.context)) {
            return;
        }
        if (force || owner.isUploadDue() || owner.traceCount >= owner.traceThreshold) {
            if (owner.traceCount > 0) {
                owner.uploadTrace(false);
            }
        }
    }

    /** keeps the traffic of the uploads in the resource log; it is sent every 20 entries */
    public static void recordNetworkStatsFor(StatManager owner, long progress, long total) {
        JSONObject entry = new JSONObject();
        try {
            entry.put(encodedValueRa, progress);
            entry.put("res_s", total);
            entry.put("res_n", networkType(owner.context));
        } catch (JSONException e) {
            return;
        }
        StatFileHelper.getInstance(owner.context).appendLine(encodedValueAaaa, entry.toString(), true);
        owner.resCount++;
        if (owner.resCount > 20) {
            owner.resCount = 0;
            owner.uploadAction(encodedValueM);
        }
    }
}
