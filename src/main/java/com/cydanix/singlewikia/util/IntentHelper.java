/*
 * Chooses where a discussion thread list opens. When the forum configured for the domain uses the
 * same language, it opens inside this app's HomeWikiActivity; otherwise the discussions library
 * builds the intent. The short overload passes null for sort type, list type and thread ids.
 * shouldOpenHome builds a ModulesHelper from the context and looks up the forum payload for the
 * domain. It then compares the payload's language with the requested one exactly, case included.
 */
package com.cydanix.singlewikia.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.HomeWikiActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IntentHelper {

    private IntentHelper() {
        //prevents from instantiating
    }
    
    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String language,
                                              @NotNull String domain,
                                              @NotNull String categoryName) {
        return getThreadListsIntent(context, language, domain, categoryName, null, null, null);
    }

    public static Intent getThreadListsIntent(@NotNull Context context,
                                              @NotNull String language,
                                              @NotNull String domain,
                                              @NotNull String categoryName,
                                              @Nullable ThreadListRequest.SortType sortType,
                                              @Nullable ThreadPagerAdapter.ThreadListType threadListType,
                                              @Nullable List<String> threadIds) {

        // Both branches receive the same arguments; language only drives this decision and is not
        // passed into either intent.
        if (shouldOpenHome(context, language, domain)) {
            return HomeWikiActivity.getThreadListsIntent(context, domain, categoryName, sortType,
                    threadListType, threadIds);
        } else {
            return IntentUtils.getThreadListsIntent(context, domain, categoryName, sortType,
                    threadListType, threadIds);
        }
    }

    @VisibleForTesting
    public static boolean shouldOpenHome(Context context, String language, String domain) {
        ModulesHelper modulesHelper = new ModulesHelper(context);
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(domain);
        // Example: payload language "en" with "en" requested opens home, while "EN" requested or
        // no payload for the domain opens the library screen. A payload whose language is null
        // throws NullPointerException here.
        return forumPayload != null && forumPayload.getLanguage().equals(language);
    }
}
