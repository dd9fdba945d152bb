package app.download2;

import android.content.ContentValues;
import android.content.Context;

import com.lornelio.browser.component.BrowserApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads the service is running, by id: keeps per-download figures (start/end time, top speed)
 * that are not stored in the provider.
 */
public class ResourceManager {

    public static final ResourceManager instance = new ResourceManager();

    public final Map<Long, DownloadInfo> infos = new ConcurrentHashMap<Long, DownloadInfo>();

    public static ResourceManager getInstance() {
        return instance;
    }

    public void register(DownloadInfo info) {
        if (!infos.containsKey(info.id)) {
            infos.put(info.id, info);
        }
    }

    public void remove(long id) {
        infos.remove(id);
    }

    public DownloadInfo findById(long id) {
        return infos.get(id);
    }

    public void updateStatus(long id, int status) {
        DownloadInfo info = infos.get(id);
        if (info != null) {
            info.status = status;
        }
        Context context = BrowserApplicationContext.appContext;
        if (context != null && info == null) {
            ContentValues values = new ContentValues();
            values.put(DownloadContract.Downloads.COLUMN_STATUS, status);
            try {
                context.getContentResolver().update(
                        android.content.ContentUris.withAppendedId(DownloadContract.Downloads.ALL_DOWNLOADS_URI, id),
                        values, null, null);
            } catch (Exception e) {
                BrowserLogger.log("ResourceManager", "#updateStatus : " + e);
            }
        }
    }
}
