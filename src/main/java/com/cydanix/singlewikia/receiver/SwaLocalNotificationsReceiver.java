/*
 * Turns a local-notification broadcast into a visible notification that opens HomeWikiActivity,
 * using the inherited invokeNotification and the icon from getIconResource. The intent is
 * validated first. Its "copy" text and "id" are then copied into the notification's launch intent,
 * and certain ids trigger tracking and a launch-count reset.
 */
package com.cydanix.singlewikia.receiver;

import android.content.Context;
import android.content.Intent;

import com.cydanix.library.receiver.LocalNotificationsReceiver;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notification.NotificationPreferences;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.tracker.logger.ErrorLogger;

public class SwaLocalNotificationsReceiver extends LocalNotificationsReceiver {
    private static final String TAG = SwaLocalNotificationsReceiver.class.getSimpleName();

    @Override
    public int getIconResource() {
        return R.drawable.ic_fandom_notification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first: it throws before any notification is built when the action or the copy
        // extra is wrong.
        checkIntent(context, intent);

        String copy = intent.getStringExtra("copy");
        // Defaults to -1 when the extra is absent, and that value is still used as the
        // notification id.
        int id = intent.getIntExtra("id", -1);
        String appName = context.getString(R.string.app_name_full);
        Intent intentForNotification = getIntentForNotification(context, copy, id);
        invokeNotification(context, id, appName, copy, intentForNotification);

        // Id 2 only reports a tracking event. Id 4 also sets the stored launch count back to 0
        // before reporting with the copy text. Any other id posts the notification with no
        // follow-up.
        if (id == 2) {
            TrackerUtil.twoWeeksNotificationViewed();
        } else if (id == 4) {
            new NotificationPreferences(context).setLaunchCount(0);
            TrackerUtil.fourWeeksNotificationViewed(copy);
        }
    }

    private void checkIntent(Context context, Intent intent) {
        // The action comparison ignores case. Each failure is logged through ErrorLogger and then
        // the same exception is thrown.
        if (!IntentActions.openLocalNotification(context).equalsIgnoreCase(intent.getAction())) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException(intent.getAction() + " action is not supported");
            ErrorLogger.get().log(TAG, illegalArgumentException);
            throw illegalArgumentException;
        }
        if (!intent.hasExtra("copy")) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Intent should contain copy argument.");
            ErrorLogger.get().log(TAG, illegalArgumentException);
            throw illegalArgumentException;
        }
    }

    private Intent getIntentForNotification(Context context, String copy, int id) {
        return new Intent(context, HomeWikiActivity.class)
                .putExtra("id", id)
                .putExtra("copy", copy);
    }
}
