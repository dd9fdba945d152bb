package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background downloads (ad files, reward videos, feed apps) on DownloadThreads and keeps the callbacks
 * that want to hear about them: per download (by its tag) and for all downloads (listeners).
 */
public class DownloadController {

    public static class Holder {
        public static final DownloadController INSTANCE = new DownloadController();
        public static final DownloadController instance = INSTANCE;
    }

    public static class Manager {
        public static final DownloadController instance = Holder.INSTANCE;
    }

    public static DownloadController getInstance() {
        return Holder.INSTANCE;
    }

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<String, DownloadInfo>();
    public final Map<String, DownloadInfo> running = new ConcurrentHashMap<String, DownloadInfo>();
    public final Map<String, DownloadCallback> callbacks = new ConcurrentHashMap<String, DownloadCallback>();
    public final Map<String, DownloadCallback> listeners = new ConcurrentHashMap<String, DownloadCallback>();

    /** Starts a download of url into path; returns its id ("" when it can't start). */
    public String startDownload(Context context, String url, String path, boolean wifiOnly, String md5, String tag) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return "";
        }
        String id = idOf(url, path);
        DownloadInfo info = tasks.get(id);
        if (info == null) {
            info = new DownloadInfo(id, url, path);
            tasks.put(id, info);
        }
        info.md5 = md5;
        info.tag = tag;
        info.wifiOnly = wifiOnly;
        run(context, info);
        return id;
    }

    /** Starts a download whose callback is registered under its file name. */
    public String createTask(Context context, String url, String path, boolean autoInstall, String extra, String name) {
        String id = startDownload(context, url, path, false, null, name);
        DownloadInfo info = tasks.get(id);
        if (info != null) {
            info.autoInstall = autoInstall;
            info.extra = extra;
            info.name = name;
        }
        return id;
    }

    private static String idOf(String url, String path) {
        return String.valueOf((url + "|" + path).hashCode() & 0x7fffffff);
    }

    private void run(Context context, DownloadInfo info) {
        if (running.containsKey(info.id)) {
            return;
        }
        info.status = 190;
        info.retryCount = 0;
        running.put(info.id, info);
        executor.execute(new DownloadThread(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, info));
    }

    /** Called by the DownloadThread when it ends. */
    public void onThreadFinished(String id) {
        if (id == null) {
            return;
        }
        running.remove(id);
        DownloadInfo info = tasks.get(id);
        if (info != null && DownloadInfo.isSuccess(info.status)) {
            tasks.remove(id);
        }
    }

    public void cancelTask(String id) {
        DownloadInfo info = id == null ? null : tasks.get(id);
        if (info != null) {
            info.status = 490;
            if (!running.containsKey(id)) {
                tasks.remove(id);
            }
        }
    }

    public void pauseTask(String id) {
        DownloadInfo info = id == null ? null : tasks.get(id);
        if (info != null && running.containsKey(id)) {
            info.status = 193;
        }
    }

    public void resumeTask(Context context, String id) {
        DownloadInfo info = id == null ? null : tasks.get(id);
        if (info != null && !DownloadInfo.isSuccess(info.status)) {
            run(context, info);
        }
    }

    public DownloadInfo getTask(String id) {
        return id == null ? null : tasks.get(id);
    }

    public void registerCallback(String key, DownloadCallback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public void registerListener(String tag, DownloadCallback callback) {
        if (tag != null && callback != null) {
            listeners.put(tag, callback);
        }
    }

    public void unregisterListener(String tag) {
        if (tag != null) {
            listeners.remove(tag);
            callbacks.remove(tag);
        }
    }

    public void unregisterListener(String tag, DownloadCallback callback) {
        unregisterListener(tag);
    }

    /** the callbacks that hear about this download */
    public List<DownloadCallback> callbacksFor(DownloadInfo info) {
        List<DownloadCallback> result = new ArrayList<DownloadCallback>();
        if (info.tag != null && callbacks.containsKey(info.tag)) {
            result.add(callbacks.get(info.tag));
        }
        if (info.name != null && !info.name.equals(info.tag) && callbacks.containsKey(info.name)) {
            result.add(callbacks.get(info.name));
        }
        result.addAll(listeners.values());
        return result;
    }
}
