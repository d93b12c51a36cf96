/*
 * Reports lightbox analytics events to the EventTracker singleton, each with a fixed parameter map
 * naming the lightbox context and content type; callers supply only the opened-context values and
 * article details. ImmutableMap rejects null values, so a null domain, title, context or type
 * throws instead of sending an event.
 */
package com.cydanix.commons.ui.lightbox;

import com.google.common.collect.ImmutableMap;
import com.cydanix.tracker.EventTracker;

import java.util.Map;

public class LightboxTrackerUtil {

    /**
     * Public context and type values for callers to pass into lightboxOpened.
     */
    public static final String CONTEXT_HOME = "home";
    public static final String CONTEXT_POST_LIST = "post list";
    public static final String CONTEXT_INDIVIDUAL = "individual post";
    public static final String CONTEXT_PROFILE = "profile";
    public static final String TYPE_POST = "post";
    public static final String TYPE_REPLY = "reply";

    private static final String CONTEXT = "context";
    private static final String TYPE = "type";
    private static final String TYPE_IMAGE = "image";
    private static final String CONTEXT_LIGHTBOX = "lightbox";
    private static final String DOMAIN = "domain";
    private static final String TITLE = "title";


    private LightboxTrackerUtil() {
    }

    public static void articleViewed(String domain, String title){
        onEvent("ArticleViewed", ImmutableMap.of(DOMAIN, domain,
                TITLE, title,
                CONTEXT, CONTEXT_LIGHTBOX,
                TYPE, TYPE_IMAGE));
    }

    public static void userTapped(){
        onEvent("UserTapped", ImmutableMap.of(CONTEXT, CONTEXT_LIGHTBOX));
    }

    public static void lightboxShared(){
        onEvent("LightboxShared", ImmutableMap.of(CONTEXT, CONTEXT_LIGHTBOX,
                TYPE, TYPE_IMAGE));
    }

    public static void lightboxOpened(String context, String type){
        onEvent("LightboxOpened", ImmutableMap.of(CONTEXT, context,
                TYPE, type));
    }

    /**
     * Gets the tracker again on every event rather than caching it.
     */
    private static void onEvent(String eventName, Map<String, String> eventParameters) {
        final EventTracker tracker = EventTracker.get();

        tracker.onEvent(eventName, eventParameters);
    }
}
