/*
 * Opens a single discussion thread from a push action "dis/<site id>/post/<thread id>". The site
 * id is mapped to a forum domain through ModulesHelper. With a domain, the thread intent comes
 * from IntentUtils; without one, the base error intent is used. The resulting intent is then
 * marked by InviteFriendsBridge with a modal action. getPostDetailIntent and getDiscussionDomain
 * are protected so ReplyAction can reuse them.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostDetailAction extends DiscussionAction {
    /**
     * The lazy last group still takes the rest of the string, because matches() must cover all of
     * it: "dis/12/post/345" gives site "12" and thread "345". The thread group may be empty, as in
     * "dis/12/post/".
     */
    private static final Pattern POST_PATTERN = Pattern.compile("dis/([0-9]+)/post/(.*?)");
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_THREAD_ID = 2;

    private final ModulesHelper modulesHelper;

    private final InviteFriendsBridge inviteFriendsBridge;

    public PostDetailAction(ModulesHelper modulesHelper, InviteFriendsBridge inviteFriendsBridge) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
    }

    @Override
    public boolean isPushAction(@NonNull String action) {
        return POST_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(POST_PATTERN.matcher(action));
        String siteId = matcher.group(GROUP_SITE_ID);
        String threadId = matcher.group(GROUP_THREAD_ID);

        Intent postDetailIntent = getPostDetailIntent(context, siteId, threadId);
        return inviteFriendsBridge.markIntentWithModalAction(postDetailIntent);
    }

    protected Intent getPostDetailIntent(@NonNull Context context, @NonNull String siteId, @NonNull
                                         String threadId) {
        // All three arguments are checked before any lookup, and siteId and threadId also go
        // through the project's checkNotEmpty.
        Preconditions.checkNotNull(context);
        com.cydanix.api.util.Preconditions.checkNotEmpty(siteId);
        com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);

        String domain = getDiscussionDomain(siteId);
        if (!Strings.isNullOrEmpty(domain)) {
            return IntentUtils.getIndividualThreadIntent(context, domain, siteId, threadId, null);
        } else {
            return getErrorIntent(context);
        }
    }

    @Nullable
    protected String getDiscussionDomain(@NotNull String siteId) {
        WikiConfigurationResponse.ForumPayload payload = modulesHelper.getForumPayloadForSiteId(siteId);
        // Null when no forum payload exists for the site id.
        return payload != null ? payload.getDomain() : null;
    }

    @Override
    public String getType() {
        return "post";
    }
}
