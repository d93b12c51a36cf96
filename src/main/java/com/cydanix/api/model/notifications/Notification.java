/*
 * Models one notification feed entry: the last actor, when it happened, how many distinct actors
 * took part, the community, the kind of event and the content it refers to, plus a read flag. The
 * nested classes Actor, Community and ReferredContent, and two enums, describe those parts, and
 * each nested class compares all its fields with null-tolerant Objects.equal. The outer class
 * copies its Date on the way in and on the way out. Its hash doubles as the adapter id, so that id
 * follows the content rather than a fixed key.
 */
package com.cydanix.api.model.notifications;

import com.google.common.base.Objects;
import com.cydanix.api.adapter.AdapterItem;

import java.util.Date;

/**
 * Entity representing one notification item in the notification feed.
 */
public class Notification implements AdapterItem
{
        /**
         * Identifies the notification but takes no part in equals or hashCode, so two
         * notifications with different URIs and otherwise equal fields are equal.
         */
        private final String uri;

        private final Actor actor;

        private final Date date;

        /**
         * The distinct-actor count is stored as given; nothing checks that it is positive or in
         * any range.
         */
        private final int uniqueActorCount;

        private final Community community;

        private final NotificationType notificationType;

        private final ReferredContent referredContent;

        /**
         * Counts toward equality and hashing, so a read copy of a notification is unequal to the
         * unread one and usually gets a different adapter id.
         */
        private final boolean isRead;

        public Notification(
                final String uri,
                final Actor actor,
                final Date date,
                final int uniqueActorCount,
                final Community community,
                final NotificationType notificationType,
                final ReferredContent referredContent,
                final boolean isRead)
        {
                this.uri = uri;
                this.actor = actor;
                // Copies the date so later changes to the caller's Date do not reach this object;
                // a null date fails here with NullPointerException, so a non-null date is a
                // precondition.
                this.date = new Date(date.getTime());
                this.uniqueActorCount = uniqueActorCount;
                this.community = community;
                this.notificationType = notificationType;
                this.referredContent = referredContent;
                this.isRead = isRead;
        }

        public String getUri()
        {
                return uri;
        }

        public Actor getActor()
        {
                return actor;
        }

        public Date getDate()
        {
                // Returns a fresh copy on each call, so a caller changing the result cannot alter
                // the stored date.
                return new Date(date.getTime());
        }

        public int getUniqueActorCount()
        {
                return uniqueActorCount;
        }

        public Community getCommunity()
        {
                return community;
        }

        public NotificationType getNotificationType()
        {
                return notificationType;
        }

        public ReferredContent getReferredContent()
        {
                return referredContent;
        }

        public boolean isRead()
        {
                return isRead;
        }

        @Override
        public boolean equals(Object o)
        {
                if (this == o) {
                        return true;
                }
                if (o == null || getClass() != o.getClass()) {
                        return false;
                }

                Notification that = (Notification) o;

                // Primitives are compared first, and the notification type is compared by
                // reference, which is exact because enum constants are singletons; uri is never
                // compared.
                if (uniqueActorCount != that.uniqueActorCount) {
                        return false;
                }
                if (isRead != that.isRead) {
                        return false;
                }
                if (!Objects.equal(actor, that.actor)) {
                        return false;
                }
                if (!Objects.equal(date, that.date)) {
                        return false;
                }
                if (!Objects.equal(community, that.community)) {
                        return false;
                }
                if (notificationType != that.notificationType) {
                        return false;
                }
                return Objects.equal(referredContent, that.referredContent);
        }

        @Override
        public int hashCode() {
                // Hashes the same seven fields that equals compares and leaves uri out, so equal
                // notifications always hash alike.
                return Objects.hashCode(
                        actor,
                        date,
                        uniqueActorCount,
                        community,
                        notificationType,
                        referredContent,
                        isRead);
        }

        @Override
        public int getAdapterId()
        {
                // The adapter id is the content hash: equal notifications share an id, a change to
                // any compared field such as isRead usually changes it, and two unequal
                // notifications can still collide because it is only an int hash.
                return hashCode();
        }

        /**
         * The person behind the latest action; id, name and avatarUrl all count for equality, and
         * any of them may be null.
         */
        public static class Actor
        {

                private final String id;

                private final String name;

                private final String avatarUrl;

                public Actor(final String id, final String name, final String avatarUrl)
                {
                        this.id = id;
                        this.name = name;
                        this.avatarUrl = avatarUrl;
                }

                public String getId()
                {
                        return id;
                }

                public String getName()
                {
                        return name;
                }

                public String getAvatarUrl()
                {
                        return avatarUrl;
                }

                @Override
                public boolean equals(Object o)
                {
                        if (this == o) {
                                return true;
                        }
                        if (o == null || getClass() != o.getClass()) {
                                return false;
                        }
                        Actor that = (Actor) o;
                        return Objects.equal(id, that.id)
                                && Objects.equal(name, that.name)
                                && Objects.equal(avatarUrl, that.avatarUrl);
                }

                @Override
                public int hashCode()
                {
                        return Objects.hashCode(id, name, avatarUrl);
                }
        }

        /**
         * The community the notification belongs to, compared by id and name together.
         */
        public static class Community
        {

                private final String id;

                private final String name;

                public Community(final String id, final String name)
                {
                        this.id = id;
                        this.name = name;
                }

                public String getId()
                {
                        return id;
                }

                public String getName()
                {
                        return name;
                }

                @Override
                public boolean equals(Object o)
                {
                        if (this == o) {
                                return true;
                        }
                        if (o == null || getClass() != o.getClass()) {
                                return false;
                        }
                        Community that = (Community) o;
                        return Objects.equal(id, that.id)
                                && Objects.equal(name, that.name);
                }

                @Override
                public int hashCode()
                {
                        return Objects.hashCode(id, name);
                }
        }

        /**
         * The post or reply the notification is about; creatorId holds an id string rather than an
         * Actor.
         */
        public static class ReferredContent
        {

                private final ReferredContentType referredContentType;

                private final String creatorId;

                private final String uri;

                private final String title;

                private final String snippet;

                public ReferredContent(
                    final ReferredContentType referredContentType,
                    final String creatorId,
                    final String uri,
                    final String title,
                    final String snippet)
                {
                        this.referredContentType = referredContentType;
                        this.creatorId = creatorId;
                        this.uri = uri;
                        this.title = title;
                        this.snippet = snippet;
                }

                public ReferredContentType getReferredContentType()
                {
                        return referredContentType;
                }

                public String getCreatorId()
                {
                        return creatorId;
                }

                public String getUri()
                {
                        return uri;
                }

                public String getTitle()
                {
                        return title;
                }

                public String getSnippet()
                {
                        return snippet;
                }

                @Override
                public boolean equals(Object o)
                {
                        if (this == o) {
                                return true;
                        }
                        if (o == null || getClass() != o.getClass()) {
                                return false;
                        }
                        ReferredContent that = (ReferredContent) o;
                        // The content type is compared by reference as an enum, and the four
                        // strings go through Objects.equal, so two nulls match.
                        return referredContentType == that.referredContentType
                                && Objects.equal(creatorId, that.creatorId)
                                && Objects.equal(uri, that.uri)
                                && Objects.equal(title, that.title)
                                && Objects.equal(snippet, that.snippet);
                }

                @Override
                public int hashCode()
                {
                        return Objects.hashCode(referredContentType, creatorId, uri, title, snippet);
                }
        }

        /**
         * Each constant carries a lowercase snake_case tracking name; for example, UPVOTE_REPLY
         * maps to upvote_reply.
         */
        public enum NotificationType
        {
                REPLY("reply"),
                UPVOTE_POST("upvote_post"),
                UPVOTE_REPLY("upvote_reply");

                private String trackingName;

                NotificationType(final String trackingName)
                {
                        this.trackingName = trackingName;
                }

                public String getTrackingName()
                {
                        return trackingName;
                }
        }

        /**
         * The kind of content referred to; this REPLY is a separate constant from
         * NotificationType.REPLY.
         */
        public enum ReferredContentType
        {
                REPLY,
                POST
        }
}
