/*
 * Mirrors the notification JSON with plain public mutable fields, where @SerializedName tells Gson
 * which JSON key fills a field whose Java name differs. The outer object holds a type string, the
 * community, the referred content under refersTo, the event data under events and a read flag.
 * Event nests the latest actor and a LatestEvent, which holds the timestamp, actor, URI, type and
 * snippet. Nothing here validates or converts values: type stays a raw string and counts stay
 * text.
 */
package com.cydanix.api.model.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class NotificationDTO
{

        public String type;

        public Community community;

        @SerializedName("refersTo")
        public ReferredContent referredContent;

        /**
         * The JSON key is plural, yet the field holds a single Event object.
         */
        @SerializedName("events")
        public Event event;

        public boolean read;

        public NotificationDTO(
                final String type,
                final Community community,
                final ReferredContent referredContent,
                final Event event,
                final boolean read)
        {
                this.type = type;
                this.community = community;
                this.referredContent = referredContent;
                this.event = event;
                this.read = read;
        }

        public static class Actor
        {

                public String id;

                public String name;

                public String avatarUrl;

                public Actor(final String id, final String name, final String avatarUrl)
                {
                        this.id = id;
                        this.name = name;
                        this.avatarUrl = avatarUrl;
                }
        }

        public static class Community
        {

                public String id;

                public String name;

                public Community(final String id, final String name)
                {
                        this.id = id;
                        this.name = name;
                }
        }

        public static class Event
        {

                /**
                 * Both counts are kept as strings, for example "3" rather than 3; nothing in this
                 * class parses them.
                 */
                public String total;

                public String totalUniqueActors;

                public Actor latestActor;

                public LatestEvent latestEvent;

                public Event(
                        final String total,
                        final String totalUniqueActors,
                        final Actor latestActor,
                        final LatestEvent latestEvent)
                {
                        this.total = total;
                        this.totalUniqueActors = totalUniqueActors;
                        this.latestActor = latestActor;
                        this.latestEvent = latestEvent;
                }
        }

        public static class LatestEvent
        {

                /**
                 * The when key is read into a Date, so its text must be in a format the Gson
                 * instance in use can parse.
                 */
                @SerializedName("when")
                public Date date;

                /**
                 * causedBy maps to the same Actor shape used for Event.latestActor.
                 */
                @SerializedName("causedBy")
                public Actor actor;

                public String uri;

                public String type;

                public String snippet;

                public LatestEvent(
                        final Date date,
                        final Actor actor,
                        final String uri,
                        final String type,
                        final String snippet)
                {
                        this.date = date;
                        this.actor = actor;
                        this.uri = uri;
                        this.type = type;
                        this.snippet = snippet;
                }
        }

        public static class ReferredContent
        {

                public String uri;

                /**
                 * createdBy holds the creator's id as a plain string, not an Actor object.
                 */
                @SerializedName("createdBy")
                public String creatorId;

                /**
                 * The content type is free text here, unlike the enum used by the model class.
                 */
                public String type;

                public String title;

                public String snippet;

                public ReferredContent(
                    final String uri,
                    final String creatorId,
                    final String type,
                    final String title,
                    final String snippet)
                {
                        this.uri = uri;
                        this.creatorId = creatorId;
                        this.type = type;
                        this.title = title;
                        this.snippet = snippet;
                }
        }
}
