/*
 * Handles reply push actions "dis/<site>/reply/<thread>/<post>" through three entry points. The
 * default intent opens the parent thread, while getUpvoteIntent and getReplyScreenIntent build
 * PushHelperActivity intents that carry the push payload. All three reuse the parent's domain
 * lookup by site id and fall back to the error intent when no domain is found.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.push.PushPayload;
import com.cydanix.singlewikia.ui.PushHelperActivity;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class ReplyAction extends PostDetailAction {
    /**
     * All ids are digits, and any suffix after the post id is accepted and ignored:
     * "dis/12/reply/34/56/x" gives site "12", thread "34" and post "56".
     */
    private static final Pattern REPLY_PATTERN = Pattern.
            compile("dis/([0-9]+)/reply/([0-9]+)/([0-9]+)(/.*)?");

    /**
     * These constants are separate from the parent's private ones, but site and thread use the
     * same group numbers.
     */
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;
    private static final int GROUP_POST_ID = 3;

    public ReplyAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        super(modulesHelper, inviteFriendsBridge);
    }

    @Override
    public boolean isPushAction(@NotNull String action) {
        return REPLY_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));

        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);

        // Only site and thread are used, and the result is returned without the invite-friends
        // marking that PostDetailAction applies.
        return getPostDetailIntent(context, siteId, threadId);
    }

    public Intent getUpvoteIntent(@NotNull Context context, @NotNull String action, PushPayload payload) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));

        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String postId = matcher.group(GROUP_POST_ID);

        String domain = getDiscussionDomain(siteId);
        if (!Strings.isNullOrEmpty(domain)) {
            Intent upvoteIntent = PushHelperActivity.getUpvoteReply(context, payload, domain, siteId, threadId, postId);
            // The package is the fixed application id string, not the context's package name.
            upvoteIntent.setPackage("com.cydanix.singlewikia.subnautica");
            return upvoteIntent;
        } else {
            return getErrorIntent(context);
        }
    }

    public Intent getReplyScreenIntent(@NotNull Context context, @NotNull String action, PushPayload payload) {
        Matcher matcher = PatternUtil.checkMatcher(REPLY_PATTERN.matcher(action));

        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);
        String replyId = matcher.group(GROUP_POST_ID);

        String domain = getDiscussionDomain(siteId);
        if (!Strings.isNullOrEmpty(domain)) {
            // The post id group is passed on as the reply id.
            Intent openReplyIntent = PushHelperActivity.getOpenReplyIntent(
                    context,
                    payload,
                    domain,
                    siteId,
                    threadId,
                    replyId
            );
            openReplyIntent.setPackage("com.cydanix.singlewikia.subnautica");

            return openReplyIntent;
        } else {
            return getErrorIntent(context);
        }
    }
}
