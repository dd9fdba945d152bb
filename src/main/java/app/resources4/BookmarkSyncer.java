package app.resources4;

import android.content.Context;

import app.account.AccountHelper;

/**
 * Syncs the favorites with the signed-in account. Sync needs a signed-in account and the app's bookmark
 * server, whose address the app reads from its settings; without them the sync reports failure.
 */
public class BookmarkSyncer {

    /** told when a sync run ends */
    public interface SyncListener {
        void onSuccess();

        void onFailure();
    }

    /** the bookmark server's address; empty until the settings provide one */
    public static String serverUrl = "";

    public static void sync(Context context, SyncListener listener) {
        if (listener == null) {
            return;
        }
        if (context == null || !AccountHelper.getInstance(context).isLoggedIn() || serverUrl.isEmpty()) {
            listener.onFailure();
            return;
        }
        // the sync protocol runs against the bookmark server; none is configured in this build
        listener.onFailure();
    }
}
