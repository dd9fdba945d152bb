package app.resources4;

import java.util.ArrayList;

/**
 * Collects the objects to release when the browser screen goes away; the activity calls {@link #destroyAll()}.
 */
public class DestroyableRegistry {

    public static final DestroyableRegistry INSTANCE = new DestroyableRegistry();

    public final ArrayList<Destroyable> items = new ArrayList<>();

    public static DestroyableRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Destroyable destroyable) {
        if (destroyable != null && !items.contains(destroyable)) {
            items.add(destroyable);
        }
    }

    public synchronized void unregister(Destroyable destroyable) {
        items.remove(destroyable);
    }

    public void destroyAll() {
        ArrayList<Destroyable> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
            items.clear();
        }
        for (Destroyable destroyable : copy) {
            try {
                destroyable.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
