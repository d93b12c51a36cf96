/*
 * Handles two broadcast actions. One posts a Notification carried inside the intent and records a
 * "viewed" tracking event; the other opens HomeWikiActivity and records an "opened" event.
 * onReceive dispatches on the action string, and no state is kept between broadcasts.
 */
package com.cydanix.singlewikia.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class LanguageNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_NOTIFICATION = "LanguagePushReceiver.SHOW_NOTIFICATION";
    public static final String ACTION_OPEN_NOTIFICATION = "LanguagePushReceiver.OPEN_NOTIFICATION";
    public static final String EXTRA_NOTIFICATION = "notification";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action other than the two constants throws IllegalStateException.
        switch (action) {
            case ACTION_SHOW_NOTIFICATION:
                showNotification(context, intent);
                break;
            case ACTION_OPEN_NOTIFICATION:
                openNotificationContent(context);
                break;
            default:
                throw new IllegalStateException("Unsupported action by this receiver: " + action);
        }
    }

    private void showNotification(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is built elsewhere and arrives fully formed as a Parcelable extra under
        // EXTRA_NOTIFICATION.
        Notification notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
        // A missing id falls back to 0. Posting with an id that is already shown replaces that
        // notification.
        int id = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);

        notificationManager.notify(id, notification);
        TrackerUtil.langugageNotificationViewed();
    }

    private void openNotificationContent(Context context) {
        Intent intent = new Intent(context, HomeWikiActivity.class);
        intent.setPackage(context.getPackageName());
        // NEW_TASK is required because the start comes from a receiver's context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        TrackerUtil.languageNotificationOpened();
    }
}
