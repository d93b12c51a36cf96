/*
 * Creates the app's single notification channel, keyed by CHANNEL_ID and named after the app,
 * before anything posts to it. Below Android 8.0 there are no channels, so it does nothing there.
 * An existing channel is left unchanged, so calling it before every notification is harmless.
 */
package com.cydanix.library.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.cydanix.library.R;

public class NotificationChannelManager {

	public static final String CHANNEL_ID = "Default";

	public void createDefaultNotificationChannel(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The system keeps channels across launches, so a channel found here was made by an
		// earlier call and need not be rebuilt.
		if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) {
			return;
		}

		NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT);
		notificationChannel.enableLights(true);
		notificationChannel.setLightColor(Color.BLUE);
		notificationChannel.enableVibration(true);

		notificationManager.createNotificationChannel(notificationChannel);
	}
}
