/*
 * Invisible relay activity started by notification actions on discussion replies. The two static
 * factories build explicit intents that carry the push payload and the discussion domain, site,
 * thread and post ids under an action name. onStart reads the action back, then tracks the open,
 * cancels the notification and launches the target screen over the home screen. It finishes right
 * away.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.push.LaunchRequester;
import com.cydanix.singlewikia.push.PushEventTracker;
import com.cydanix.singlewikia.push.PushPayload;

import org.jetbrains.annotations.NotNull;

public class PushHelperActivity extends AppCompatActivity {

    /**
     * The action names are the only thing that separates the two flows; an intent with any other
     * action just finishes.
     */
    private static final String ACTION_OPEN_REPLY = "PushTrackingActivity.ACTION_OPEN_REPLY";
    private static final String ACTION_UPVOTE_REPLY = "PushTrackingActivity.ACTION_UPVOTE_REPLY";
    private static final String KEY_PUSH_PAYLOAD = "pushPayload";
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private PushEventTracker pushEventTracker;

    /**
     * The payload is read back with getSerializable, so the object stored here must come back as a
     * PushPayload. The four string ids are passed through unchanged to the discussion intent.
     */
    public static Intent getOpenReplyIntent(Context context,
                                            PushPayload pushPayload,
                                            @NotNull String discussionDomain,
                                            @NotNull String siteId,
                                            @NotNull String threadId,
                                            @NotNull String postId) {

        return new Intent(context, PushHelperActivity.class)
                .setAction(ACTION_OPEN_REPLY)
                .putExtra(KEY_PUSH_PAYLOAD, pushPayload)
                .putExtra(KEY_DISCUSSION_DOMAIN, discussionDomain)
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_POST_ID, postId);
    }

    public static Intent getUpvoteReply(Context context,
                                        PushPayload pushPayload,
                                        @NotNull String discussionDomain,
                                        @NotNull String siteId,
                                        @NotNull String threadId,
                                        @NotNull String postId) {
        return new Intent(context, PushHelperActivity.class)
                .setAction(ACTION_UPVOTE_REPLY)
                .putExtra(KEY_PUSH_PAYLOAD, pushPayload)
                .putExtra(KEY_DISCUSSION_DOMAIN, discussionDomain)
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_POST_ID, postId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each start builds a fresh tracker from the LaunchRequester for this context.
        pushEventTracker = new PushEventTracker(LaunchRequester.get(this));
        String action = getIntent().getAction();
        if (ACTION_OPEN_REPLY.equals(action)) {
            openReply(getIntent().getExtras());
        } else if (ACTION_UPVOTE_REPLY.equals(action)) {
            upvoteReply(getIntent().getExtras());
        }
        // Runs on every start, whatever the action, so this activity never stays on the back stack
        // after relaying.
        finish();
    }

    private void openReply(Bundle extras) {
        // Expects the extras written by getOpenReplyIntent; the payload must be present because
        // its id is read below to cancel the notification.
        PushPayload pushPayload = (PushPayload) extras.getSerializable(KEY_PUSH_PAYLOAD);
        String discussionDomain = extras.getString(KEY_DISCUSSION_DOMAIN);
        String siteId = extras.getString(KEY_SITE_ID);
        String threadId = extras.getString(KEY_THREAD_ID);
        String postId = extras.getString(KEY_POST_ID);

        pushEventTracker.trackPushOpenFromAction(pushPayload, "reply");
        // Dismisses the notification posted under the payload's id, since its action has now been
        // used.
        cancelNotification(pushPayload.getId());
        startPushActivity(IntentUtils.getPushExactPostReplyIntent(this, discussionDomain, siteId, threadId, postId));
    }

    private void upvoteReply(Bundle extras) {
        // Reads the same extras as openReply; only the target intent built below differs.
        PushPayload pushPayload = (PushPayload) extras.getSerializable(KEY_PUSH_PAYLOAD);
        String discussionDomain = extras.getString(KEY_DISCUSSION_DOMAIN);
        String siteId = extras.getString(KEY_SITE_ID);
        String threadId = extras.getString(KEY_THREAD_ID);
        String postId = extras.getString(KEY_POST_ID);

        pushEventTracker.trackPushOpenFromAction(pushPayload, "reply");
        cancelNotification(pushPayload.getId());
        startPushActivity(IntentUtils.getPushExactPostUpvoteIntent(this, discussionDomain, siteId, threadId, postId));
    }

    private void cancelNotification(int id) {
        // Cancels by id only, with no tag, so it matches only a notification that was posted
        // without a tag.
        NotificationManagerCompat.from(this).cancel(id);
    }

    private void startPushActivity(Intent pushTargetIntent) {
        // startActivities stacks the intents in array order and shows the last one. Back from the
        // reply screen therefore lands on HomeWikiActivity instead of leaving the app.
        startActivities(new Intent[]{new Intent(this, HomeWikiActivity.class), pushTargetIntent});
    }
}
