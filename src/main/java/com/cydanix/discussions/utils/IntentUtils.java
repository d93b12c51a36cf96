/*
 * Builds the Intents that open discussion screens inside this app. Each builder uses one of the
 * action strings below and pins the Intent to the calling context's package, so only this app's
 * components receive it. Arguments go under the key constants, which the receiving screens must
 * read by the same names. The thread builders are layered: getIndividualThreadIntent sets the
 * shared extras, getExactPostIntent adds a post id, and the push variants add flags on top, so a
 * change to the base method reaches all of them.
 */
package com.cydanix.discussions.utils;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.ui.lightbox.LightboxActivity;
import com.cydanix.commons.ui.lightbox.LightboxMode;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntentUtils {

    /**
     * Extra keys shared with the screens that read them; writer and reader must agree on the
     * value, so renaming one is safe only where every reader goes through these constants.
     */
    public static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_THREAD_ID = "threadId";
    public static final String KEY_THREAD_TITLE = "thread_title";
    public static final String KEY_JUST_ADDED_REPLY = "just_added_reply";
    public static final String KEY_POST_ID = "postId";
    public static final String KEY_REPLY = "reply";
    public static final String KEY_EDIT = "edit";
    public static final String KEY_FROM_PUSH = "fromPush";
    public static final String KEY_UPVOTE = "upvote";
    public static final String KEY_OPEN_SORT_TYPE = "sortType";
    public static final String KEY_THREAD_LIST_TYPE = "threadListType";
    /**
     * Actions are matched against intent filters, with resolution confined to this app by
     * setPackage.
     */
    public static final String ACTION_THREADS_LIST = "com.cydanix.discussions.ui.VIEW_THREADS";
    public static final String ACTION_INDIVIDUAL_THREAD = "com.cydanix.discussions.ui.VIEW_INDIVIDUAL_THREAD";
    public static final String ACTION_DEEPLINK_INDIVIDUAL_THREAD =
            "com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD";
    public static final String KEY_SELECTED_CATEGORY_IDS = "selectedCategories";

    private IntentUtils() {

    }

    /**
     * The NotNull arguments are not checked here, unlike in getIndividualThreadIntent. A null sort
     * type, list type or category list is stored as a null extra. Category ids are copied into a
     * new ArrayList because putStringArrayListExtra takes that type, so later changes to the
     * caller's list do not reach the Intent.
     */
    public static Intent getThreadListsIntent(@NotNull final Context context,
                                              @NotNull final String discussionDomain,
                                              @NotNull final String siteId,
                                              @Nullable final ThreadListRequest.SortType sortType,
                                              @Nullable final ThreadPagerAdapter.ThreadListType threadListType,
                                              @Nullable final List<String> selectedCategoryIds) {
        return new Intent(ACTION_THREADS_LIST)
                .setPackage(context.getPackageName())
                .putExtra(KEY_DISCUSSION_DOMAIN, discussionDomain)
                .putExtra(KEY_SITE_ID, siteId)
                .putExtra(KEY_OPEN_SORT_TYPE, sortType)
                .putExtra(KEY_THREAD_LIST_TYPE, threadListType)
                .putStringArrayListExtra(KEY_SELECTED_CATEGORY_IDS,
                        selectedCategoryIds != null ? new ArrayList<>(selectedCategoryIds) : null);
    }

    /**
     * Domain, site and thread ids go through Preconditions, so a null throws NullPointerException
     * while the Intent is built rather than in the receiving screen; a null title is allowed and
     * stored as null.
     */
    public static Intent getIndividualThreadIntent(@NotNull final Context context,
                                                   @NotNull final String discussionDomain,
                                                   @NotNull final String siteId,
                                                   @NotNull final String threadId,
                                                   @Nullable final String threadTitle) {
        return new Intent(ACTION_INDIVIDUAL_THREAD)
                .setPackage(context.getPackageName())
                .putExtra(KEY_DISCUSSION_DOMAIN, Preconditions.checkNotNull(discussionDomain))
                .putExtra(KEY_SITE_ID, Preconditions.checkNotNull(siteId))
                .putExtra(KEY_THREAD_ID, Preconditions.checkNotNull(threadId))
                .putExtra(KEY_THREAD_TITLE, threadTitle);
    }

    /**
     * Opens the thread with no title and flags that the user has just added a reply.
     */
    public static Intent getIndividualThreadAfterAddedReplyIntent(@NotNull final Context context,
                                                                  @NotNull final String discussionDomain,
                                                                  @NotNull final String siteId,
                                                                  @NotNull final String threadId) {
        return getIndividualThreadIntent(context, discussionDomain, siteId, threadId, null)
                .putExtra(KEY_JUST_ADDED_REPLY, true);
    }

    /**
     * Adds the post to jump to; postId itself is not null-checked, unlike the thread arguments.
     */
    public static Intent getExactPostIntent(@NotNull final Context context,
                                            @NotNull final String discussionDomain,
                                            @NotNull final String siteId,
                                            @NotNull final String threadId,
                                            @NotNull final String postId) {
        return getIndividualThreadIntent(context, discussionDomain, siteId, threadId, null)
                .putExtra(KEY_POST_ID, postId);
    }

    /**
     * Chains through getExactPostIntent, so the result carries domain, site, thread and post ids
     * plus the reply and push-origin flags.
     */
    public static Intent getPushExactPostReplyIntent(@NotNull final Context context,
                                                     @NotNull final String discussionDomain,
                                                     @NotNull final String siteId,
                                                     @NotNull final String threadId,
                                                     @NotNull final String postId) {
        return getExactPostIntent(context, discussionDomain, siteId, threadId, postId)
                .putExtra(KEY_REPLY, true)
                .putExtra(KEY_FROM_PUSH, true);
    }

    /**
     * Same chain as the reply variant, with the upvote flag in place of the reply flag.
     */
    public static Intent getPushExactPostUpvoteIntent(@NotNull final Context context,
                                                      @NotNull final String discussionDomain,
                                                      @NotNull final String siteId,
                                                      @NotNull final String threadId,
                                                      @NotNull final String postId) {
        return getExactPostIntent(context, discussionDomain, siteId, threadId, postId)
                .putExtra(KEY_UPVOTE, true)
                .putExtra(KEY_FROM_PUSH, true);
    }

    /**
     * Share text is the string resource, a space and the post URL; e.g. domain D and post 42 give
     * D/d/p/42. The lightbox opens in NO_METADATA mode with the three arguments between image and
     * share text left null.
     */
    public static Intent getLightboxIntent(@NotNull final Context context,
                                           @NotNull final String discussionDomain,
                                           @NotNull final String postId,
                                           @NotNull final ContentImage image) {
        final String postUrl = discussionDomain + "/d/p/" + postId;
        final String postShareText = context.getString(R.string.post_share_text) + " " + postUrl;

        return LightboxActivity.getLightboxIntent(LightboxMode.NO_METADATA, context, discussionDomain,
                image, null, null, null, postShareText);
    }
}
