/*
 * Posts a memory-usage notification that opens CleanMemoryActivity when tapped. Its custom layout
 * shows a title, a text holding the current memory occupancy percentage, and an icon.
 * showNotification builds the RemoteViews, and postNotification wraps them in a Notification. From
 * Android O that Notification sits on its own channel, otherwise it comes from a plain builder. It
 * is posted under one fixed id, so each new post replaces the previous notification instead of
 * adding another.
 */
package app.mirilin;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.lornelio.browser.R;
import com.lornelio.browser.mirilin.CleanMemoryActivity;

import android.support.annotation.RequiresApi;

import java.lang.reflect.Field;

import app.mirilin.util.MemoryUtils;

public class CleanNotificationHelper {

    public static final String TAG = "f.o.b.s.d";

    public CleanNotificationHelper() {}

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private RemoteViews buildRemoteViews(Context context) {
        // The occupancy ratio gets a percent sign, so a ratio of 85 becomes 85%, and is then
        // substituted into the memory_over_occupied_text format string.
        String formatPercent = MemoryUtils.getMemoryOccupancyRatio(context) + "%";

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clean_memory_notification_layout);

        remoteViews.setTextViewText(R.id.tv_clean_memory_title, context.getResources().getString(R.string.memory_over_occupied));

        String format = String.format(context.getResources().getString(R.string.memory_over_occupied_text), formatPercent);
        remoteViews.setTextViewText(R.id.tv_clean_memory_text, format);

        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.clean);

        return remoteViews;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showCleanNotification(Context context) {
        RemoteViews remoteViews = buildRemoteViews(context);
        postNotification(context, remoteViews);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context) {
        String tag = TAG;
        showCleanNotification(context);
    }

    private void postNotification(Context context, RemoteViews remoteViews) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = buildNotification(context, notificationManager);
        // flags is written again here with the same value buildNotification already set; the icon,
        // empty ticker, current time and custom view are then filled in directly.
        notification.flags = 16;
        notification.icon = R.drawable.app_icon;
        notification.tickerText = "";
        notification.when = System.currentTimeMillis();
        notification.contentView = remoteViews;

        Intent intent = new Intent(context, CleanMemoryActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT means repeated posts reuse one PendingIntent and
        // update its intent rather than creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pendingIntent;

        final int notification_id = 50331648;
        // notifySafely swallows a SecurityException, so a refused post does not reach the caller.
        notifySafely(notificationManager, notification_id, notification);
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private Notification buildNotification(Context context, NotificationManager notificationManager) {
        Notification notification;
        int apiLevel = Build.VERSION.SDK_INT;
        // The same string serves as both the channel id and its user-visible name.
        String notification_channel_promotion = "notification_channel_clean_memory";
        if (apiLevel >= Build.VERSION_CODES.O) {
            // From Android O the channel is defined with low importance, no sound, no vibration
            // and public lockscreen visibility, and the builder is bound to its id.
            NotificationChannel notificationChannel = new NotificationChannel(notification_channel_promotion, notification_channel_promotion, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setVibrationPattern(new long[]{0L});
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            Notification.Builder builder = new Notification.Builder(context, notification_channel_promotion);
            builder.setAutoCancel(true);
            // Registering a channel id that already exists does not fail, so this runs on every
            // post.
            notificationManager.createNotificationChannel(notificationChannel);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(context);
            // Below O, lockscreen visibility is set only from Lollipop up, where setVisibility
            // exists.
            if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            notification = builder.build();
        }

        // Assigning defaults 0 turns off the default sound, vibration and lights flags on the
        // built notification.
        notification.flags = 16;
        notification.defaults = 0;

        // Raise importance/priority; failures are ignored
        try {
            int importance;
            // From O the channel is fetched back by id and given high importance. Below O, the
            // public priority field is written reflectively with PRIORITY_MAX. A missing channel
            // or field lands in the empty catch and leaves the notification as built.
            if (apiLevel >= Build.VERSION_CODES.O) {
                importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = notificationManager.getNotificationChannel(notification_channel_promotion);
                channel.setImportance(importance);
            } else {
                importance = Notification.PRIORITY_MAX;
                Field declaredField = Notification.class.getField("priority");
                declaredField.setInt(notification, importance);
            }
        } catch (Exception e) {
        }

        return notification;
    }

    /**
     * Only SecurityException is caught; any other exception from notify still propagates to the
     * caller.
     */
    private void notifySafely(NotificationManager notificationManager, int id, Notification notification) {
        try {
            notificationManager.notify(id, notification);
        } catch (SecurityException ignored) {
        }
    }

}
