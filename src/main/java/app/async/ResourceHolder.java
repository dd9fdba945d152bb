package app.async;

import java.util.HashMap;
import java.util.Map;

/**
 * Data a tab keeps while it lives (keyed objects), dropped on release.
 */
public class ResourceHolder {

    private final Map<String, Object> data = new HashMap<>();

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized void release() {
        data.clear();
    }
}
