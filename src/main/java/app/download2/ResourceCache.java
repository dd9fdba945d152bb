package app.download2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The rows read during one pass over the provider, by id.
 */
public class ResourceCache {
    public final Context context;
    public final Map<Long, DownloadInfo> infos = new HashMap<Long, DownloadInfo>();

    public ResourceCache(Context context) {
        this.context = context;
    }

    public void put(DownloadInfo info) {
        infos.put(info.id, info);
    }

    public DownloadInfo get(long id) {
        return infos.get(id);
    }
}
