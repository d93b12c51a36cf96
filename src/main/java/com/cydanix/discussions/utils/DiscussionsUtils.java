/*
 * Static helpers for finding a post by id in thread or post lists, and for the
 * community-guidelines notice, whose dismissal is a boolean in the default shared preferences.
 */
package com.cydanix.discussions.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;

import java.util.List;

public class DiscussionsUtils {

    public static final String ANONYMOUS_USER = "Anonymous";

    public static final String KEY_COMMUNITY_GUIDELINES_CLOSED = "community_discussion_guidelines_closed";

    private static final String COMMUNITY_GUIDELINES_URL = "%s/d/g";

    private DiscussionsUtils() {
    }

    /**
     * Linear scan returning the index of the first thread whose post id equals postId. For
     * example, ids [a, b, c] and c give 2, and -1 is returned when there is no match. A null
     * postId throws.
     */
    public static int getPostPositionInThreadList(final List<Thread> threads, final String postId) {
        int result = 0;

        for (final Thread thread : threads) {
            if (postId.equals(thread.getPostId())) {
                return result;
            }

            ++result;
        }

        return -1;
    }

    /**
     * Same scan over posts, but equals is called on each post's id, so here a post with a null id
     * throws instead.
     */
    public static int getPostPositionInPostList(final List<Post> posts, final String postId) {
        int result = 0;

        for (final Post post : posts) {
            if (post.getPostId().equals(postId)) {
                return result;
            }

            ++result;
        }

        return -1;
    }

    /**
     * The notice is shown until the flag is stored, since a missing key reads as false.
     */
    public static boolean isShowCommunityGuidelines(final Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_COMMUNITY_GUIDELINES_CLOSED, false);
    }

    /**
     * apply writes asynchronously, though reads from these preferences see true at once.
     */
    public static void disableCommunityGuidelines(final Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_COMMUNITY_GUIDELINES_CLOSED, true)
                .apply();
    }

    /**
     * Appends /d/g to the domain, e.g. domain D yields D/d/g.
     */
    public static String getCommunityGuidelinesUrl(final String discussionDomain) {
        return String.format(COMMUNITY_GUIDELINES_URL, discussionDomain);
    }

}
