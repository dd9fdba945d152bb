package app.notify.core.manager;

import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import com.alranix.notification.dao.table.TableNotificaition;
import com.alranix.notification.dao.table.TablePkgInfo;
import com.alranix.notification.model.NotificationEntity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import app.base.lib.core.util.Logger;
import app.notify.impl.NotificationPresenter;
import app.notify.model.PkgInfo;
import lib.cleaner.app.core.CleanManager;
import lib.notify.module.manager.NotificationCanceller;

/**
 * The notification cleaner's core: the notification-listener service reports to it, and it keeps the
 * notifications of the apps the user chose (then removes them from the status bar) and the chosen apps,
 * in the "notification.db" database.
 */
public final class AppComponents {

    private static final AppComponents INSTANCE = new AppComponents();

    public static AppComponents getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return app.resources4.AppComponents.appContext;
    }

    private static final String TAG = "AppComponents";

    private NotificationDb notificationDb;
    private NotificationStore notificationStore;
    private AppStore appStore;
    private NotificationPresenter presenter;
    private NotificationCanceller canceller;
    private boolean serviceRunning;
    private boolean connected;

    private synchronized NotificationDb db() {
        if (notificationDb == null) {
            notificationDb = new NotificationDb(getContext());
        }
        return notificationDb;
    }

    public synchronized NotificationStore getNotificationStore() {
        if (notificationStore == null) {
            notificationStore = new NotificationStore(db());
        }
        return notificationStore;
    }

    /** The stored notifications (same store as {@link #getNotificationStore()}). */
    public NotificationStore getDao() {
        return getNotificationStore();
    }

    public synchronized AppStore getAppStore() {
        if (appStore == null) {
            appStore = new AppStore(db());
        }
        return appStore;
    }

    public void onServiceCreated() {
        serviceRunning = true;
    }

    public void onServiceDestroyed() {
        serviceRunning = false;
        canceller = null;
    }

    public void onConnected() {
        connected = true;
    }

    public void onDisconnected() {
        connected = false;
        canceller = null;
    }

    public boolean isConnected() {
        return serviceRunning && connected;
    }

    /** The connected listener service, used to remove the kept notifications from the status bar. */
    public void register(NotificationCanceller canceller) {
        this.canceller = canceller;
    }

    private synchronized NotificationPresenter presenter() {
        if (presenter == null) {
            presenter = new NotificationPresenter();
        }
        return presenter;
    }

    /**
     * A notification was posted: keep it and hide it when it comes from a chosen app and the cleaner is on
     * (the settings row stores "switched off" in CleanManager's flag).
     */
    public void onPosted(StatusBarNotification sbn) {
        if (sbn == null || !sbn.isClearable() || getContext() == null
                || CleanManager.getInstance().getCleanNotificationHelper().isCleanNotificationEnabled(getContext())
                || getContext().getPackageName().equals(sbn.getPackageName())
                || !getAppStore().isSelected(sbn.getPackageName())) {
            return;
        }
        NotificationEntity entity = new NotificationEntity(sbn.getPackageName());
        entity.isClearable = String.valueOf(sbn.isClearable());
        entity.notifyId = sbn.getId();
        entity.key = sbn.getKey();
        entity.postTime = sbn.getPostTime();
        Notification n = sbn.getNotification();
        Bundle extras = n == null ? null : n.extras;
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            entity.title = title == null ? null : title.toString();
            entity.content = text == null ? null : text.toString();
        }
        getNotificationStore().add(entity);
        NotificationCanceller c = canceller;
        if (c != null) {
            try {
                c.cancel(sbn.getKey());
            } catch (RuntimeException e) {
                Logger.error(TAG, "cancelNotification", e);
            }
        }
        try {
            presenter().onNotificationPosted(sbn);
        } catch (RuntimeException e) {
            Logger.error(TAG, "onNotificationPosted", e);
        }
    }

    public void onRemoved(StatusBarNotification sbn) {
        presenter().onNotificationRemoved(sbn);
    }

    /** The cleaner's database: the kept notifications and the chosen apps. */
    static final class NotificationDb extends SQLiteOpenHelper {
        NotificationDb(Context context) {
            super(context, "notification.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TableNotificaition.TABLE_SQL);
            db.execSQL(TablePkgInfo.TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** The kept notifications, newest first. */
    public static final class NotificationStore {
        private final NotificationDb db;

        NotificationStore(NotificationDb db) {
            this.db = db;
        }

        public void add(NotificationEntity e) {
            ContentValues v = new ContentValues();
            v.put(TableNotificaition.PACKAGE_NAME, e.packageName);
            v.put(TableNotificaition.IS_CLEARABLE, e.isClearable);
            v.put(TableNotificaition.NOTIFY_ID, e.notifyId);
            v.put(TableNotificaition.KEY, e.key);
            v.put(TableNotificaition.POSTTIME, e.postTime);
            v.put(TableNotificaition.TITLE, e.title);
            v.put(TableNotificaition.CONTENT, e.content);
            e.id = (int) db.getWritableDatabase().insert(TableNotificaition.TABLE_NAME, null, v);
        }

        public List<NotificationEntity> queryAll() {
            List<NotificationEntity> list = new ArrayList<>();
            Cursor c = db.getReadableDatabase().query(TableNotificaition.TABLE_NAME, null, null, null, null, null,
                    TableNotificaition.POSTTIME + " DESC");
            try {
                while (c.moveToNext()) {
                    NotificationEntity e = new NotificationEntity();
                    e.id = c.getInt(c.getColumnIndex(TableNotificaition.ID));
                    e.packageName = c.getString(c.getColumnIndex(TableNotificaition.PACKAGE_NAME));
                    e.isClearable = c.getString(c.getColumnIndex(TableNotificaition.IS_CLEARABLE));
                    e.notifyId = c.getInt(c.getColumnIndex(TableNotificaition.NOTIFY_ID));
                    e.key = c.getString(c.getColumnIndex(TableNotificaition.KEY));
                    e.postTime = c.getLong(c.getColumnIndex(TableNotificaition.POSTTIME));
                    e.title = c.getString(c.getColumnIndex(TableNotificaition.TITLE));
                    e.content = c.getString(c.getColumnIndex(TableNotificaition.CONTENT));
                    list.add(e);
                }
            } finally {
                c.close();
            }
            return list;
        }

        public List<NotificationEntity> getNotifications() {
            return queryAll();
        }

        public void remove(NotificationEntity e) {
            if (e != null) {
                db.getWritableDatabase().delete(TableNotificaition.TABLE_NAME, TableNotificaition.ID + "=?",
                        new String[]{String.valueOf(e.id)});
            }
        }

        public void clear() {
            db.getWritableDatabase().delete(TableNotificaition.TABLE_NAME, null, null);
        }
    }

    /** The launchable apps; each one's notifications are kept until the user unticks it. */
    public static final class AppStore {
        private final NotificationDb db;

        AppStore(NotificationDb db) {
            this.db = db;
        }

        private Set<String> unselectedPackages() {
            Set<String> set = new HashSet<>();
            Cursor c = db.getReadableDatabase().query(TablePkgInfo.TABLE_NAME,
                    new String[]{TablePkgInfo.PACKAGE_NAME}, TablePkgInfo.ENABLE + "=0", null, null, null, null);
            try {
                while (c.moveToNext()) {
                    set.add(c.getString(0));
                }
            } finally {
                c.close();
            }
            return set;
        }

        public boolean isSelected(String packageName) {
            return packageName != null && !unselectedPackages().contains(packageName);
        }

        public List<PkgInfo> getApps() {
            List<PkgInfo> apps = new ArrayList<>();
            Context context = getInstance().getContext();
            if (context == null) {
                return apps;
            }
            Set<String> unselected = unselectedPackages();
            PackageManager pm = context.getPackageManager();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Set<String> seen = new HashSet<>();
            for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
                String pkg = info.activityInfo.packageName;
                if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
                    continue;
                }
                PkgInfo app = new PkgInfo();
                app.appId = apps.size();
                app.packageName = pkg;
                app.appName = String.valueOf(info.loadLabel(pm));
                app.selected = !unselected.contains(pkg);
                apps.add(app);
            }
            return apps;
        }

        private void setEnabled(PkgInfo app, boolean enabled) {
            if (app == null || app.packageName == null) {
                return;
            }
            ContentValues v = new ContentValues();
            v.put(TablePkgInfo.APP_NAME, app.appName);
            v.put(TablePkgInfo.PACKAGE_NAME, app.packageName);
            v.put(TablePkgInfo.ENABLE, enabled ? 1 : 0);
            db.getWritableDatabase().insertWithOnConflict(TablePkgInfo.TABLE_NAME, null, v,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void addApp(PkgInfo app) {
            setEnabled(app, true);
        }

        public void removeApp(PkgInfo app) {
            setEnabled(app, false);
        }
    }
}
