/*
 * On each posted status-bar notification, builds a custom notification view and posts it as one
 * auto-cancel notification that opens NotificationManagerActivity. The view shows the icons of up
 * to nine entries from the shared notification store, drawn side by side into one strip bitmap,
 * plus a count of the entries left over. buildCountView reads the store through AppComponents and
 * uses resizeBitmap to bring each icon to the strip height. postNotification fills in a
 * notification from buildNotification, which creates a channel on Android O and later. Change and
 * removal callbacks do nothing; loadAppIcon, drawableToBitmap and scaleBitmap form a separate
 * icon-conversion path.
 */
package app.notify.impl;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import com.alranix.notification.model.NotificationEntity;
import com.alranix.notification.ui.NotificationManagerActivity;

import lib.common.base.utils.AppIconLoader;
import com.lornelio.browser.R;
import app.notify.core.manager.AppComponents;
import app.notify.core.manager.NotificationCallback;
import app.util.DensityUtil;

import java.util.List;

/**
 * 通知检测presenter实现类
 * 
 */
public class NotificationPresenter implements NotificationCallback {

    /**
     * 收到了一个新的通知
     * 
     */
    @Override
    public void onNotificationPosted( StatusBarNotification sbn ) {

        // The view is built from the whole store rather than from sbn, so each post shows the
        // current stored list.
        RemoteViews contentView = buildCountView(AppComponents.getInstance().getContext());
        postNotification(contentView, true);
    }

    private RemoteViews buildCountView(Context context) {

        RemoteViews contentView;
        contentView = new RemoteViews(context.getPackageName(), R.layout.notification_msg_layout);
        List<NotificationEntity> log = AppComponents.getInstance().getNotificationStore().getNotifications();
        // The strip height is 17dp, the same height resizeBitmap scales every icon to. Icons that
        // run past the 198dp width are clipped by the canvas.
        Bitmap bitmap = Bitmap.createBitmap(DensityUtil.dpToPx(context, 198), DensityUtil.dpToPx(context, 17), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        final int max = 9;
        // With 12 stored entries, 9 icons are drawn and the count text reads "3". With 5 entries,
        // 5 icons are drawn and the count view is gone.
        int total = Math.min(max, log.size());

        if (log.size() > max) {
            contentView.setViewVisibility(R.id.count, View.VISIBLE);
            contentView.setTextViewText(R.id.count, "" + (log.size() - max));
        } else {
            contentView.setViewVisibility(R.id.count, View.GONE);
        }

        int left = 0;
        // left is the x offset of the next icon, advanced by each drawn icon's width plus a 5dp
        // gap. If dpToPx gave 34 for 17dp and 10 for 5dp, square icons would start at 0, 44 and
        // 88.
        for (int i = 0; i < total; i++) {

            NotificationEntity entity = log.get(i);
            String msg = ": pkgName= " + entity.packageName;
            try {

                // If the loader returns a drawable that is not a BitmapDrawable, or null, the
                // exception is caught. That slot is then skipped without moving left, so no empty
                // gap appears.
                BitmapDrawable bd = (BitmapDrawable) AppIconLoader.load(entity.packageName);
                Bitmap newBp = resizeBitmap(context, bd.getBitmap());
                canvas.drawBitmap(newBp, left, 0, null);

                msg = "left= " + left + ", width=" + newBp.getWidth();
                left = left + newBp.getWidth();
                left = left + DensityUtil.dpToPx(context, 5);


            } catch (Exception e) {
                // 图标加载失败时跳过该应用
            }

        }

        // The strip is handed to the view once, after all icons are drawn.
        contentView.setImageViewBitmap(R.id.icons_view, bitmap);
        return contentView;
    }

    /**
     * 缩放图片
     */
    private  Bitmap resizeBitmap(Context context, Bitmap origin) {

        // Keeps the aspect ratio at a fixed 17dp height, using integer division: a 96x48 icon with
        // a 34 px target height gets width 34*96/48 = 68. A zero-height origin throws
        // ArithmeticException, which buildCountView catches by skipping that icon.
        int oldWidth = origin.getWidth();
        int oldHeight = origin.getHeight();

        int height = DensityUtil.dpToPx(context, 17);
        int width = height * oldWidth / oldHeight;

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / oldWidth);
        float scaleHeight = ((float) height / oldHeight);
        matrix.postScale(scaleWidth, scaleHeight);

        String msg = "oldWidth= " + oldWidth + ", oldHeight=" + oldHeight
                + ", newHeight=" + height + ", newWidth=" + width;

        // Passing true turns on bitmap filtering, which smooths the downscaled icon.
        return Bitmap.createBitmap(
                origin,
                0,
                0,
                oldWidth,
                oldHeight,
                matrix,
                true);
    }

    @Override
    public void onNotificationChanged(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }


    /**
     * A SecurityException from notify is swallowed, so a rejected post is dropped without notice.
     */
    public void notifySafely(NotificationManager nMgr, int id , Notification notification) {
        try {
            nMgr.notify(id, notification);
        } catch (SecurityException ignore) {
        }
    }
    private void postNotification(RemoteViews contentView, boolean isContent) {
        final Context context = AppComponents.getInstance().getContext();
        final NotificationManager nMgr = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = buildNotification(context, nMgr);
        // Replaces all flags with auto-cancel only, so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

            // These legacy fields are set directly on the built notification. contentView carries
            // the icon strip.
            notification.icon = R.drawable.notification_clean_icon;
            notification.tickerText = "";
            notification.contentView = contentView;

        final Intent intent = new Intent(context, NotificationManagerActivity.class);
        notification.contentIntent =
                PendingIntent.getActivity(context, 0, intent, 0);

        // Uses one fixed id for every post, so each new post replaces the previous one instead of
        // stacking.
        notifySafely(nMgr, android.R.raw.nodomain, notification);
    }

    /**
     * On O and later, a low-importance channel with no sound or vibration and public lock-screen
     * visibility is created on every call, and the notification is built against it. Before O, the
     * builder only gets public visibility, from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private Notification buildNotification(Context context, NotificationManager nMgr) {

        Notification notification;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_msg_box", "notification_channel_msg_box",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            final Notification.Builder b = new Notification.Builder(context, "notification_channel_msg_box");
            nMgr.createNotificationChannel(notificationChannel);
            notification = b.build();
        } else {
            final Notification.Builder b = new Notification.Builder(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                b.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
            notification = b.build();
        }
        // defaults = 0 clears the default sound, vibration and lights on versions without
        // channels.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = 0;
        // Tries to raise prominence: on O and later it sets high importance on the channel object
        // read back from the manager; before O it reflectively sets the priority field to 2, the
        // value of PRIORITY_MAX. Any failure is ignored and the notification keeps its earlier
        // settings.
        try {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                nMgr.getNotificationChannel("notification_channel_msg_box").setImportance(NotificationManager.IMPORTANCE_HIGH);
            } else {
                Notification.class.getField("priority").setInt(notification, 2);
            }
        } catch (Exception ignore) {
        }
        return notification;
    }

    /**
     * Looks up the package's icon and converts it to an ARGB bitmap. It then scales the bitmap to
     * a 50dp square and returns an immutable copy. Any failure, such as an uninstalled package,
     * prints the stack trace and returns null.
     */
    private Bitmap loadAppIcon(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable iconDrawable = pm.getApplicationIcon(pkg);
            int iconSize = dpToPx(context, 50);
            Bitmap scaleIconDrawable = scaleBitmap(drawableToBitmap(iconDrawable, true), iconSize, iconSize);
            return scaleIconDrawable == null || scaleIconDrawable.isRecycled() ? null : scaleIconDrawable.copy(
                    scaleIconDrawable.getConfig(), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5, truncated to
     * 138.
     */
    public int dpToPx(final Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A BitmapDrawable reuses its own bitmap. Any other drawable is drawn into a new bitmap at its
     * intrinsic size. That bitmap is RGB_565 only when the drawable is opaque and newBitmap is
     * false; otherwise it is ARGB_8888. Drawables with no intrinsic size report -1, which makes
     * createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean newBitmap) {
        if (drawable == null) {
            return null;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();


        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(intrinsicWidth,
                    intrinsicHeight,
                    drawable.getOpacity() != PixelFormat.OPAQUE || newBitmap ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            drawable.draw(canvas);
        }

        // Returns null for a missing or recycled bitmap. If the bitmap already matches the
        // intrinsic size, or both intrinsic sizes are 0, it returns an immutable copy. Otherwise
        // it returns the bitmap rescaled to the intrinsic size.
        return bitmap == null || bitmap.isRecycled() ? null : bitmap.getWidth() == intrinsicWidth && bitmap.getHeight() == intrinsicHeight || intrinsicWidth == 0 && intrinsicHeight == 0 ? bitmap.copy(bitmap.getConfig(), false) : Bitmap.createScaledBitmap(bitmap, intrinsicWidth, intrinsicHeight, false);
    }

    /**
     * Scales width and height independently to hit the exact target size, so the aspect ratio can
     * change. Filtering is off.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        return newBM;
    }
}
