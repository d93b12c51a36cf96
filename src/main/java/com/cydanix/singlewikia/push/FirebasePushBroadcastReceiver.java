package com.cydanix.singlewikia.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.library.push.NotificationChannelManager;
import com.cydanix.singlewikia.BuildConfig;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.actions.PushAction;
import com.cydanix.singlewikia.actions.ReplyAction;
import com.cydanix.singlewikia.actions.factory.PushActionFactory;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

/**
 * Shows the notification of a push message that WikiaFirebaseMessagingService received: tapping it opens
 * the screen of the message's action; a reply message also offers Reply and Upvote.
 */
public class FirebasePushBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_DISPLAY_NOTIFICATION = "com.cydanix.singlewikia.push.DISPLAY_NOTIFICATION";
    private static final String KEY_PUSH_PAYLOAD = "pushPayload";
    private static final String KEY_LARGE_ICON = "largeIcon";
    private static final String ACTION_REPLY = "Reply";
    private static final String ACTION_UPVOTE = "Upvote";

    private final NotificationChannelManager notificationChannelManager = new NotificationChannelManager();

    public static Intent getDisplayNotificationAction(PushPayload payload) {
        return new Intent(ACTION_DISPLAY_NOTIFICATION)
                .setComponent(new ComponentName(BuildConfig.APPLICATION_ID, FirebasePushBroadcastReceiver.class.getName()))
                .putExtra(KEY_PUSH_PAYLOAD, payload);
    }

    public static Intent getDisplayNotificationActionWithLargeIcon(PushPayload payload, Bitmap largeIcon) {
        return getDisplayNotificationAction(payload)
                .putExtra(KEY_LARGE_ICON, largeIcon);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_DISPLAY_NOTIFICATION.equals(intent.getAction())) {
            return;
        }
        final PushPayload payload = (PushPayload) intent.getSerializableExtra(KEY_PUSH_PAYLOAD);
        if (payload == null) {
            return;
        }
        final Bitmap largeIcon = intent.getParcelableExtra(KEY_LARGE_ICON);

        final InviteFriendsBridge inviteFriendsBridge = SingleWikiaApplication.get(context).appComponent().inviteFriendsBridge();
        final PushAction pushAction = new PushActionFactory(context, inviteFriendsBridge).createAction(payload.getAction());
        final int id = payload.getId();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_fandom_notification)
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.getText()))
                .setContentIntent(getContentIntent(context, id, pushAction.getPushActivityIntent(context, payload.getAction())))
                .setAutoCancel(true);

        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (pushAction instanceof ReplyAction) {
            final ReplyAction replyAction = (ReplyAction) pushAction;
            builder.addAction(0, ACTION_REPLY, PendingIntent.getActivity(context, id + 1,
                    replyAction.getReplyScreenIntent(context, payload.getAction(), payload), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.addAction(0, ACTION_UPVOTE, PendingIntent.getActivity(context, id + 2,
                    replyAction.getUpvoteIntent(context, payload.getAction(), payload), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        notificationChannelManager.createDefaultNotificationChannel(context);
        NotificationManagerCompat.from(context).notify(id, builder.build());

        new PushEventTracker(LaunchRequester.get(context)).trackPushReceived(payload);
    }

    private PendingIntent getContentIntent(Context context, int id, Intent targetIntent) {
        final ComponentName target = targetIntent.getComponent();
        if (target != null && HomeWikiActivity.class.getName().equals(target.getClassName())) {
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return PendingIntent.getActivity(context, id, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        final Intent homeIntent = new Intent(context, HomeWikiActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivities(context, id, new Intent[]{homeIntent, targetIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
