/*
 * Posts one-off notifications and per-id progress notifications through a lazily created
 * NotificationManager, on the "bc_feed" channel from Android O. ensureNotificationManager fetches
 * the manager and creates the channel the first time a show method runs; the cancel methods use
 * whatever manager exists by then. Progress builders are cached in builders by id so each update
 * changes the same notification, and cancelling removes them. Each show and cancel method returns
 * early when enabled is false, and logs any error instead of throwing.
 */
package app.events;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.base.lib.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {

	/**
	 * Null until the first show call; a cancel issued before that only clears cached builders.
	 */
	public NotificationManager notificationManager;
	/**
	 * Checked at the start of each show and cancel method; nothing in this class sets it to false.
	 */
	public boolean enabled = true;

	/**
	 * Builders kept per notification id between progress updates, dropped on cancel or cancelAll.
	 */
	public Map<Integer,NotificationCompat.Builder> builders = new HashMap<>();



	/**
	 * Holder for the shared instance, created when this class is first used.
	 */
	public static class NotificationHelperHolder {
		public static NotificationHelper instance = new NotificationHelper();

		public static NotificationHelper getInstance() {
			return instance;
		}
	}

	public static NotificationHelper getInstance() {
		return NotificationHelper.NotificationHelperHolder.instance;
	}

	public void cancelNotification(int notificationId) {
		try {

			if (!enabled) return;

			if (notificationManager != null) notificationManager.cancel(notificationId);

			builders.remove(notificationId);
			Logger.info("NotificationHelper cancel notificationId:" + notificationId);
		} catch(Throwable e) {
			Logger.error("cancel,notificationId:" + notificationId, e);
		}
	}

	public void cancelAll() {
		try {
			if (!enabled) return;
			if (notificationManager != null) notificationManager.cancelAll();

			builders.clear();
			Logger.info("NotificationHelper cancel all");
		} catch(Throwable e) {
			Logger.error("cancel", e);
		}
	}


	private Intent buildLaunchIntent(Context context) {
		// getLaunchIntentForPackage returns null when the package has no launcher activity; the
		// notification then gets no click action.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	/**
	 * 通知通知栏
	 */
	public void showNotification(Context context, int notificationId, String notificationTitle, String notificationContent) {
		try {

			if (!enabled) return;

			Logger.info("NotificationHelper showNotification notificationId:" + notificationId + " title: " + notificationTitle + " summary:" + notificationContent);


			NotificationManager notificationManager = ensureNotificationManager(context);
			NotificationCompat.Builder builder =
					new NotificationCompat.Builder(context)
							.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.stat_sys_download_done))
							.setSmallIcon(android.R.drawable.stat_sys_download_done)
							.setTicker(notificationTitle)
							.setContentTitle(notificationTitle)
							.setContentText(notificationContent)
							.setWhen(System.currentTimeMillis())
							.setPriority(Notification.PRIORITY_DEFAULT)
							.setAutoCancel(true)
							.setOngoing(false);

			// 设置点击动作
			Intent launchIntent = buildLaunchIntent(context);
			if (launchIntent != null) {
				// FLAG_CANCEL_CURRENT cancels any existing PendingIntent matching this request
				// code and intent before creating the new one.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 4, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				builder.setContentIntent(pendingIntent);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// the channel is set on the built notification (withChannel)
			}

			Notification notification = withChannel(context, builder.build());

			// Posting with an id already shown replaces that notification.
			notificationManager.notify(notificationId, notification);
		} catch(Throwable e) {
			Logger.error("showNotification,notificationId:" + notificationId + " title:" + notificationTitle + " summary: " + notificationContent, e);
		}
	}



	/**
	 * 下载文件进度
	 */
	public void showProgressNotification(Context context, int notificationId,String notificationTitle, int progress) {
		try {
			if (!enabled) return;

			Logger.info("NotificationHelper showProgressNotification notificationId:" + notificationId + " title: " + notificationTitle + " progress:" + progress);


			NotificationManager notificationManager = ensureNotificationManager(context);

			// The first call for an id builds an ongoing, silent progress builder; later calls
			// only update progress and title and keep the other settings.
			NotificationCompat.Builder builder = builders.get(notificationId);

			if (null == builder) {
				builder = new NotificationCompat.Builder(context)
						.setSmallIcon(android.R.drawable.stat_sys_download)
						.setContentTitle(notificationTitle)
						.setShowWhen(true)
						.setOngoing(true)
						.setProgress(100, progress, false)
						.setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
						.setAutoCancel(false)
						.setVibrate(new long[] { 0 })
						.setSound(null);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// the channel is set on the built notification (withChannel)
				}

			} else {
				builder.setProgress(100, progress, false);
				builder.setContentTitle(notificationTitle);
			}
			// Progress is shown against a maximum of 100: 42 gives a bar at 42 and the text "42%";
			// the value is not clamped.
			builder.setContentText("" + progress + "%");
			builders.put(notificationId,builder);

			Notification notification = withChannel(context, builder.build());

			notificationManager.notify(notificationId, notification);
		} catch(Throwable e) {
			Logger.error("showProgressNotification,notificationId:" + notificationId + " title:" + notificationTitle + " progress: " + progress, e);
		}
	}



	public NotificationHelper() {
	}


	private NotificationManager ensureNotificationManager(Context context) {


		// Runs once: later calls, even with another context, reuse the stored manager, so the
		// channel is created only on the first call.
		if(null == notificationManager) {

			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

				// Low importance, with lights, vibration, sound and badge turned off, keeps
				// progress updates quiet.
				NotificationChannel notificationChannel = new NotificationChannel("bc_feed","bc_feed", NotificationManager.IMPORTANCE_LOW);

				notificationChannel.enableLights(false);
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel.setShowBadge(false);
				notificationChannel.enableVibration(false);
				notificationChannel.setVibrationPattern(new long[]{ 0 });
				notificationChannel.setSound(null,null);

				notificationManager.createNotificationChannel(notificationChannel);

			}

			Logger.info("NotificationHelper NotificationManager create");
		}

		return notificationManager;
	}




	/** puts the notification on the "bc_feed" channel (the support library's builder has no channels) */
	private static Notification withChannel(Context context, Notification notification) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// recoverBuilder rebuilds a framework Notification.Builder from the built notification
			// so the channel id can be set on it.
			return Notification.Builder.recoverBuilder(context, notification).setChannelId("bc_feed").build();
		}
		return notification;
	}
}
