/*
 * Pulls site, thread and post ids out of notification URIs with two regular expressions, and
 * derives a normalized key for comparing URIs. find() matches anywhere in the string, so any
 * scheme, host or prefix may come before /discussion/. Each id stops at the next '/', '?' or '#'.
 */
package com.cydanix.singlewikia.notifications;

import com.google.common.base.Strings;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the URIs the notifications service gives: the discussion service's
 * ".../discussion/{siteId}/threads/{threadId}" and ".../discussion/{siteId}/posts/{postId}".
 */
public class NotificationsUrlHelper {

    private static final Pattern THREAD_PATTERN = Pattern.compile("/discussion/([^/?#]+)/threads/([^/?#]+)");
    private static final Pattern POST_PATTERN = Pattern.compile("/discussion/([^/?#]+)/posts/([^/?#]+)");

    @Inject
    public NotificationsUrlHelper() {
    }

    @Nullable
    public String getThreadId(@Nullable String uri) {
        // Group 2 is the id, so "/discussion/12/threads/345?sort=new" gives "345".
        return findGroup(THREAD_PATTERN, uri, 2);
    }

    @Nullable
    public String getPostId(@Nullable String uri) {
        return findGroup(POST_PATTERN, uri, 2);
    }

    @Nullable
    public String getSiteId(@Nullable String uri) {
        final String siteId = findGroup(THREAD_PATTERN, uri, 1);
        // A thread match wins; the post pattern is tried only when no thread segment matches.
        return siteId != null ? siteId : findGroup(POST_PATTERN, uri, 1);
    }

    /**
     * The same content has the same key whatever the scheme, query or trailing slash of its URI.
     */
    public String getKey(@Nullable String uri) {
        if (Strings.isNullOrEmpty(uri)) {
            return "";
        }
        String key = uri.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[?#].*$", "");
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key.toLowerCase(Locale.US);
    }

    @Nullable
    private static String findGroup(Pattern pattern, @Nullable String uri, int group) {
        if (uri == null) {
            return null;
        }
        final Matcher matcher = pattern.matcher(uri);
        return matcher.find() ? matcher.group(group) : null;
    }
}
