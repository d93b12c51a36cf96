/*
 * Opens the list of all discussion threads for a forum, reached either from a push action or from
 * a discussions deeplink URL. Both paths work out a sort type and optional category ids. They find
 * the forum payload through ModulesHelper, by site id for pushes and by the DomainHelper wiki
 * domain for deeplinks. Both then meet in getActivityIntent, which uses the language code stored
 * in WikiPreferences and falls back to the error intent when no payload was found. Push intents
 * are also marked by InviteFriendsBridge with a modal action.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.model.WikiData;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.invitefriends.InviteFriendsBridge;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.deeplink.DomainHelper;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.util.IntentHelper;
import com.cydanix.singlewikia.util.PatternUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ThreadListAction extends DiscussionAction implements DeeplinkAction {
    private static final String DISCUSSION_LATEST_SORT_TYPE = "latest";

    private static final Pattern DEEPLINK_URL_PATTERN = Pattern.compile("(http(s)?://)?[a-zA-Z0-9.-]+"
            + ".wikia.com/?(bg|cs|da|de|el|es|fr|ko|hr|it|la|hu|nl|ja|no|pl|pr|pr-br|ro|ru|sl|sr|fi|sv|tr|zh)?/d(/f)?/?(\\?.+)?");
    /**
     * Group 3 is the whole "/cat/..." part, so the ids are in group 4: "dis/42/tab/latest/cat/7,9"
     * gives site "42", tab "latest" and ids "7,9".
     */
    private static final Pattern PUSH_PATTERN =
            Pattern.compile("dis/([0-9]+)/tab/(trending|latest)(/cat/([0-9,]+))?", Pattern.CASE_INSENSITIVE);
    private static final int GROUP_SITE_ID = 1;
    private static final int GROUP_TAB = 2;
    private static final int GROUP_CATEGORY_IDS = 4;

    private final ModulesHelper modulesHelper;

    private final InviteFriendsBridge inviteFriendsBridge;

    private final DomainHelper domainHelper;

    public ThreadListAction(
            ModulesHelper modulesHelper,
            InviteFriendsBridge inviteFriendsBridge,
            DomainHelper domainHelper
    ) {
        this.modulesHelper = modulesHelper;
        this.inviteFriendsBridge = inviteFriendsBridge;
        this.domainHelper = domainHelper;
    }

    @Override
    public boolean isDeeplinkAction(@NotNull String deeplinkUrl) {
        return DEEPLINK_URL_PATTERN.matcher(deeplinkUrl).matches();
    }

    @Override
    public boolean isPushAction(@NotNull String action) {
        return PUSH_PATTERN.matcher(action).matches();
    }

    @Override
    public Intent getDeeplinkActivityIntent(@NotNull Context context, @NotNull String deeplinkUrl) {
        HttpUrl httpUrl = HttpUrl.parse(deeplinkUrl);
        if (httpUrl == null) {
            httpUrl = HttpUrl.parse("http://" + deeplinkUrl);
        }
        ThreadListRequest.SortType sortType = getSortType(httpUrl.queryParameter("sort"));
        String categoryIdsString = httpUrl.queryParameter("catId");

        // For "catId=1,2" the list is ["1", "2"]; a missing or empty parameter gives an empty
        // list, which is passed on as null.
        List<String> categoryIds = !TextUtils.isEmpty(categoryIdsString)
                ? ImmutableList.copyOf(categoryIdsString.split(",")) : Collections.<String>emptyList();

        // The domain lookup uses the URL as given, not the reparsed one.
        WikiData wikiData = domainHelper.getWikiDataForUrl(deeplinkUrl);
        WikiConfigurationResponse.ForumPayload payload = modulesHelper.getForumPayloadForDomain(wikiData.getDomain());

        return getActivityIntent(context, payload, sortType, categoryIds.isEmpty() ? null : categoryIds);
    }

    @Override
    public Intent getPushActivityIntent(@NotNull Context context, @NotNull String action) {
        Matcher matcher = PatternUtil.checkMatcher(PUSH_PATTERN.matcher(action));

        String sortTypeString = matcher.group(GROUP_TAB);
        ThreadListRequest.SortType sortType = getSortType(sortTypeString);
        String siteId = matcher.group(GROUP_SITE_ID);
        String categoryIdsString = matcher.group(GROUP_CATEGORY_IDS);
        // A missing category group gives null, matching the deeplink path's empty case.
        List<String> categoryIds = !Strings.isNullOrEmpty(categoryIdsString)
                ? Arrays.asList(categoryIdsString.split(",")) : null;

        WikiConfigurationResponse.ForumPayload payload = modulesHelper.getForumPayloadForSiteId(siteId);
        Intent activityIntent = getActivityIntent(context, payload, sortType, categoryIds);

        return inviteFriendsBridge.markIntentWithModalAction(activityIntent);
    }

    private Intent getActivityIntent(
            @NotNull Context context,
            @Nullable WikiConfigurationResponse.ForumPayload payload,
            @Nullable ThreadListRequest.SortType sortType,
            @Nullable List<String> categoryIds
    ) {
        if (payload != null) {
            WikiPreferences wikiPreferences = new WikiPreferences(context);
            // The language comes from the stored current wiki, not from the forum payload.
            String langCode = wikiPreferences.getWikiData().getLangCode();

            return IntentHelper
                    .getThreadListsIntent(
                            context,
                            langCode,
                            payload.getDomain(),
                            payload.getSiteId(),
                            sortType,
                            ThreadPagerAdapter.ThreadListType.ALL,
                            categoryIds
                    );
        } else {
            return getErrorIntent(context);
        }
    }

    private ThreadListRequest.SortType getSortType(String sortTypeString) {
        // The comparison ignores case, so "LATEST" maps to creation-date order; any other value,
        // including null for a missing sort parameter, gives TRENDING.
        if (DISCUSSION_LATEST_SORT_TYPE.equalsIgnoreCase(sortTypeString)) {
            return ThreadListRequest.SortType.CREATION_DATE;
        } else {
            return ThreadListRequest.SortType.TRENDING;
        }
    }

    @Override
    public String getType() {
        return "discussion";
    }
}
