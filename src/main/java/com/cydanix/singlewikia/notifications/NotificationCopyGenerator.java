/*
 * Builds the HTML line shown for a notification: the bold, escaped actor name with a count of
 * other actors, then the bold, escaped title or snippet of the referred content. The two upvote
 * types are filled into fixed English patterns and trimmed. Every other type goes to the
 * user_replied_to_thread_titled string resource with the same two arguments.
 */
package com.cydanix.singlewikia.notifications;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.singlewikia.R;

import java.util.Locale;

/**
 * The text of a notification in the list, as HTML: who did what to which post.
 */
public final class NotificationCopyGenerator {

    private static final String BOLD = "<b>%s</b>";
    private static final String AND_OTHERS = "%s and %d others";
    private static final String AND_ONE_OTHER = "%s and 1 other";
    private static final String UPVOTED_POST = "%s upvoted your post %s";
    private static final String UPVOTED_REPLY = "%s upvoted your reply %s";

    private NotificationCopyGenerator() {
    }

    public static String generateCopy(Resources resources, Notification notification) {
        final String actors = getActors(notification);
        // An absent subject becomes an empty string, so the upvote patterns end in a space that
        // trim() removes.
        final String subject = bold(getSubject(notification));

        final Notification.NotificationType type = notification.getNotificationType();
        if (type == Notification.NotificationType.UPVOTE_POST) {
            return String.format(Locale.getDefault(), UPVOTED_POST, actors, subject).trim();
        } else if (type == Notification.NotificationType.UPVOTE_REPLY) {
            return String.format(Locale.getDefault(), UPVOTED_REPLY, actors, subject).trim();
        }
        return resources.getString(R.string.user_replied_to_thread_titled, actors, subject);
    }

    private static String getActors(Notification notification) {
        final Notification.Actor actor = notification.getActor();
        final String name = bold(actor != null ? actor.getName() : null);
        // The actor count includes the named actor. A count of 3 gives the bold name plus " and 2
        // others", 2 gives " and 1 other", and 1 or less gives the name alone.
        final int others = notification.getUniqueActorCount() - 1;
        if (others == 1) {
            return String.format(Locale.getDefault(), AND_ONE_OTHER, name);
        } else if (others > 1) {
            return String.format(Locale.getDefault(), AND_OTHERS, name, others);
        }
        return name;
    }

    private static String getSubject(Notification notification) {
        final Notification.ReferredContent content = notification.getReferredContent();
        if (content == null) {
            return null;
        }
        // Falls back to the snippet when the title is null or empty; the snippet may itself be
        // null.
        return !Strings.isNullOrEmpty(content.getTitle()) ? content.getTitle() : content.getSnippet();
    }

    private static String bold(String text) {
        // The text is HTML-escaped before wrapping, so characters such as < in a name show as
        // text. Null or empty gives "" rather than empty bold tags.
        return Strings.isNullOrEmpty(text) ? "" : String.format(BOLD, TextUtils.htmlEncode(text));
    }
}
