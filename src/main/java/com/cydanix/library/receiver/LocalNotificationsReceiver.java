/*
 * Posts a local notification that opens resultIntent when tapped and is dismissed on tap.
 * Subclasses supply only the small icon. Before posting, it makes sure the default channel exists.
 * It then clears the notifications with ids 2 and 4, so a new reminder replaces any earlier two-
 * or four-week one.
 */
package com.cydanix.library.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cydanix.library.push.NotificationChannelManager;

public abstract class LocalNotificationsReceiver extends BroadcastReceiver {

	/**
	 * These keys and tracking ids are public so other code can use the same intent extras and
	 * notification ids.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_COPY = "copy";
	public static final int TRACKING_ID_TWO_WEEK = 2;
	public static final int TRACKING_ID_FOUR_WEEK = 4;

	private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

	protected void invokeNotification(Context context, int requestCode, String title, String message, Intent resultIntent) {
		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						context,
						requestCode,
						resultIntent,
						0
				);
		// The channel must exist before the notification is posted. The builder's channel id
		// "Default" equals NotificationChannelManager.CHANNEL_ID.
		notificationChannelManager.createDefaultNotificationChannel(context);
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context, "Default")
						.setSmallIcon(getIconResource())
						.setContentTitle(title)
						.setContentText(message)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
						.setContentIntent(resultPendingIntent)
						.setAutoCancel(true);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Remove previous 2 week and 4 week notifications
		manager.cancel(TRACKING_ID_TWO_WEEK);
		manager.cancel(TRACKING_ID_FOUR_WEEK);
		// requestCode is both the PendingIntent request code and the notification id. If it is 2
		// or 4, the notification is posted again right after the cancel.
		manager.notify(requestCode, mBuilder.build());
	}

	public abstract int getIconResource();

}
