/*
 * Maps the raw notifications answer onto app models: each notification DTO is checked and
 * converted on its own, those that cannot be shown are dropped, and the rest keep their order
 * beside the status code and the next-page link. The content type is resolved first because the
 * notification type of an upvote depends on it.
 */
package com.cydanix.api.transformer.notifications;

import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.model.notifications.NotificationDTO;
import com.cydanix.api.response.notifications.NotificationsResponse;
import com.cydanix.api.response.notifications.NotificationsResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the on-site-notifications answer into {@link Notification}s. A notification of a type the app
 * does not show ({@code type} other than discussion-reply / discussion-upvote, or {@code refersTo.type}
 * other than discussion-post / discussion-reply) is left out.
 */
public class NotificationsDTOTransformer {
    private static final String TYPE_REPLY = "discussion-reply";
    private static final String TYPE_UPVOTE = "discussion-upvote";
    private static final String CONTENT_POST = "discussion-post";
    private static final String CONTENT_REPLY = "discussion-reply";

    public NotificationsResponse transform(NotificationsResponseDTO dto) {
        List<Notification> notifications = new ArrayList<>();
        // A missing notifications array gives an empty list rather than failing.
        if (dto.notifications != null) {
            for (NotificationDTO notificationDTO : dto.notifications) {
                Notification notification = transform(notificationDTO);
                if (notification != null) {
                    notifications.add(notification);
                }
            }
        }
        // Without links, or without links.next, there is no next page and the result carries null.
        String nextPage = dto.links != null ? dto.links.next : null;
        return new NotificationsResponse(dto.getStatusCode(), notifications, nextPage);
    }

    private Notification transform(NotificationDTO dto) {
        // Without referred content or a latest event date there is nothing to link to or to date,
        // so the DTO is skipped before any of these fields are dereferenced below.
        if (dto.referredContent == null || dto.event == null || dto.event.latestEvent == null
                || dto.event.latestEvent.date == null) {
            return null;
        }
        Notification.ReferredContentType contentType = toContentType(dto.referredContent.type);
        Notification.NotificationType type = toNotificationType(dto.type, contentType);
        // Both must be checked: with an unknown content type an upvote still maps to UPVOTE_POST,
        // so a non-null type alone does not prove the notification is usable.
        if (contentType == null || type == null) {
            return null;
        }
        NotificationDTO.LatestEvent latestEvent = dto.event.latestEvent;
        // The event's latest actor takes priority, the latest event's own actor is the fallback,
        // and with neither the notification carries no actor.
        NotificationDTO.Actor actorDTO = dto.event.latestActor != null ? dto.event.latestActor : latestEvent.actor;
        Notification.Actor actor = actorDTO != null
                ? new Notification.Actor(actorDTO.id, actorDTO.name, actorDTO.avatarUrl) : null;
        Notification.Community community = dto.community != null
                ? new Notification.Community(dto.community.id, dto.community.name) : null;
        Notification.ReferredContent referredContent = new Notification.ReferredContent(contentType,
                dto.referredContent.creatorId, dto.referredContent.uri, dto.referredContent.title,
                dto.referredContent.snippet);

        return new Notification(latestEvent.uri, actor, latestEvent.date, toInt(dto.event.totalUniqueActors),
                community, type, referredContent, dto.read);
    }

    private static Notification.ReferredContentType toContentType(String type) {
        if (CONTENT_POST.equals(type)) {
            return Notification.ReferredContentType.POST;
        } else if (CONTENT_REPLY.equals(type)) {
            return Notification.ReferredContentType.REPLY;
        }
        return null;
    }

    private static Notification.NotificationType toNotificationType(String type,
                                                                    Notification.ReferredContentType contentType) {
        if (TYPE_REPLY.equals(type)) {
            return Notification.NotificationType.REPLY;
        } else if (TYPE_UPVOTE.equals(type)) {
            // What was upvoted decides the type: REPLY content gives an upvote of a reply, any
            // other content an upvote of a post.
            return contentType == Notification.ReferredContentType.REPLY
                    ? Notification.NotificationType.UPVOTE_REPLY : Notification.NotificationType.UPVOTE_POST;
        }
        return null;
    }

    private static int toInt(String value) {
        try {
            // A null or non-numeric value, e.g. "many", gives 0, since parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
